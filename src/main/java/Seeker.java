/*
 * Steps along the direction the scene's findDirection gives for its type; when that is -1 it heads
 * straight for the target instead, and stays put if that is -1 too.
 */
import javax.microedition.lcdui.Graphics;

public class Seeker extends Mover
{
	public Seeker() {}
	public Seeker(int x, int y)
	{
		super(x, y);
	}

	public Seeker(int x, int y, int facing)
	{
		super(x, y, facing);
	}

	public Copyable copy()
	{
		return new Seeker(getPosition().x, getPosition().y, facing);
	}

	public void update()
	{
		int end = GameController.getCurrentScene().findDirection(position, getType());

		if (end == -1)
			wander();
		else
			step(end);
	}

	public void wander()
	{
		int end = GameController.getCurrentScene().getTarget().directionFrom(position);

		if (end == -1)
			return;

		step(end);
	}

	public void draw(Graphics g)
	{
		Tiles.drawOverlay(g, position.x, position.y, Tiles.playerTiles[facing]);
	}
}
