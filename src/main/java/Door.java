/*
 * A mover drawn with a fixed overlay tile that counts as open whenever the current scene's mover
 * can see its square.
 */
import javax.microedition.lcdui.Graphics;

public class Door extends Mover {
	public Door(int x, int y) {
		super(x, y);
	}

	public Copyable copy() {
		return new Door(getPosition().x, getPosition().y);
	}

	public void onEnter() {
	}

	public void onLeave() {
	}

	public boolean isOpen() {
		return GameController.getCurrentScene().getMover().isVisibleAt(getPosition());
	}

	public void draw(Graphics g) {
		Tiles.drawOverlay(g, position.x,
				position.y, 8);
	}
}
