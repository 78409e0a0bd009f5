import javax.microedition.lcdui.Graphics;

public class Seeker extends Mover
{
	public Seeker() {}
	public Seeker(int x, int y)
	{
		super(x, y);
	}

	public Seeker(int x, int y, int frame)
	{
		super(x, y, frame);
	}

	public Copyable copy()
	{
		return new Seeker(getPosition().x, getPosition().y, frame);
	}

	/**
	 * Falls back to wandering when the scene finds no direction toward a target.
	 */
	public void update()
	{
		int end = GameController.getCurrentScene().findDirection(position, getTypeFlag());

		if (end == -1)
			wander();
		else
			step(end);
	}

	public void wander()
	{
		int end = GameController.getCurrentScene().getMap().nextStep(position);

		// -1 means there is no next step, so the seeker stays put.
		if (end == -1)
			return;

		step(end);
	}

	public void paint(Graphics g)
	{
		Tiles.drawOverlay(g, position.x, position.y, Tiles.playerTiles[frame]);
	}
}
