/*
 * Base class for objects that sit on a grid square with a facing, can be copied and drawn, and
 * move by asking the current scene. tryMove builds the neighbouring square and commits it only
 * when the scene's canPass accepts it for this object's getType() and the direction. tryMoveOrSide
 * falls back to the direction's vertical and then its horizontal component.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Copyable {
	public Item position;
	public int facing;

	public Copyable() {
		this.position = new Item();
		this.facing = 0;
	}

	public Copyable(int x, int y) {
		this.position = new Item(x, y);
		this.facing = 0;
	}

	public Copyable(int x, int y, int facing) {
		this.position = new Item(x, y);
		this.facing = facing;
	}

	public abstract Copyable copy();

	public abstract void draw(Graphics g);

	public int getX() {
		return position.x;
	}

	public int getY() {
		return position.y;
	}

	/**
	 * Compares coordinates only, so a different Item object at the same square still matches.
	 */
	public boolean isAt(Item position) {
		return position.x == getX() && position.y == getY();
	}

	public Item getPosition() {
		return position;
	}

	/**
	 * Stores the given Item itself, so later changes to that object move this one too.
	 */
	public void setPosition(Item position) {
		this.position = position;
	}

	/**
	 * Gives the direction from the given square toward this object, or -1 when both are on the
	 * same square.
	 */
	public int directionFrom(Item position) {
		return Direction.directionTo(position, this.position);
	}

	public int getFacing() {
		return facing;
	}

	public abstract int getType();

	public boolean tryMove(int direction) {
		Item newPosition = Direction.move(position, direction);
		if (GameController.getCurrentScene().canPass(newPosition, getType(), direction)) {
			position = newPosition;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * For 3 (south-east) this tries 3, then leftOf gives 4 (south), then rightOf gives 2 (east).
	 * For 0 it tries 0 twice, since leftOf(0) is 0 and rightOf(0) is -1.
	 */
	public boolean tryMoveOrSide(int direction) {
		if (direction == -1) {
			return false;
		}

		// forward
		if (tryMove(direction)) {
			return true;
		}

		// left
		if (Direction.leftOf(direction) != -1
				&& tryMove(Direction.leftOf(direction))) {
			return true;
		}

		// right
		if (Direction.rightOf(direction) != -1
				&& tryMove(Direction.rightOf(direction))) {
			return true;
		}

		return false;
	}

}
