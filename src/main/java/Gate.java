/*
 * A one-way gate on a square: some mover types may never stand on it, and others are blocked when
 * entering or leaving it in a direction behind its facing.
 */
import javax.microedition.lcdui.Graphics;

public class Gate extends Interactive {
	public Gate(Item position, int facing) {
		super(position);
		this.facing = facing;
	}

	public Copyable copy() {
		return new Gate(new Item(position), facing);
	}

	public boolean canPass(Item position, int type, int direction) {
		// these mover types may not stand on the gate at all
		if ((type & 0x598) > 0 && position.isAt(getPosition())) {
			return false;
		}

		// these mover types ignore the gate's direction
		if ((type & 0x24) > 0 || direction == -1) {
			return true;
		}

		// With facing 2, moves in direction 6, 5 or 7 are refused both onto the gate square and,
		// by the check below, off it into the next square.
		if (position.isAt(getPosition())) {
			return !Direction.isBehind(direction, facing);
		}

		// Here the destination is one step past the gate in the direction of travel, meaning the
		// mover is stepping off the gate square.
		if (position.isAt(Direction.move(getPosition(), direction))) {
			return !Direction.isBehind(direction, facing);
		}

		return true;
	}

	public void onLeave(Item position) {
	}

	public void onEnter(Item position) {
	}

	public void draw(Graphics g) {
		Tiles.drawOverlay(g, position.x,
				position.y, Tiles.floorTiles[facing]);
	}
}
