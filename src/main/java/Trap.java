/*
 * Abstract facing object that turns, reports the square ahead of it and can be activated when its
 * own square is named. canEnter accepts only the square ahead, and draw marks that square with a
 * letter tile when the scene reports it free.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Trap extends Copyable {
	public boolean activated = false;

	public Trap() {
		super();
	}

	public Trap(int x, int y, int facing) {
		super(x, y, facing);
	}

	/**
	 * Turns are relative and wrap: facing 6 turned by 2 becomes 0.
	 */
	public void turn(int direction) {
		this.facing = Direction.addDirections(facing, direction);
	}

	public Item getAhead() {
		return Direction.move(position, getFacing());
	}

	public boolean canEnter(Item position, int type, int direction) {
		// these types are also blocked when the square lies in their direction of travel
		if (type == 512 || type == 1) {
			// For a trap at (3,3) facing 2, a type 1 mover reaching (4,3) by direction 2 is
			// refused, since that is also one step from the trap in the direction of travel.
			return getAhead().isAt(position)
					&& !Direction.move(getPosition(), direction)
							.isAt(position);
		}

		return getAhead().isAt(position);
	}

	public void activateAt(Item position) {
		if (position.isAt(this.position)) {
			this.activated = true;
		}
	}

	public boolean getActivated() {
		return activated;
	}

	public void draw(Graphics g) {
		if (GameController.getCurrentScene().isFree(getAhead())) {
			Tiles.drawOverlay(g, getAhead().x, getAhead().y,
					Tiles.letterTiles[facing]);
		}
	}
}
