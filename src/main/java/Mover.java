/**
 * This is the base of everything that acts on its own each turn; a mover whose empty flag is set
 * leaves the room.
 */
public abstract class Mover extends Copyable {
	public boolean empty = false;

	public Mover() {
		super();
	}

	public Mover(int x, int y) {
		super(x, y);
	}

	public Mover(int x, int y, int facing) {
		super(x, y, facing);
	}

	public int getType() {
		return 2;
	}

	/**
	 * This is the turn while the player can see the mover.
	 */
	public void update() {
	}

	/**
	 * This is the turn while the player cannot see the mover.
	 */
	public void wander() {
	}

	public void step(int direction) {
		// -1 means no direction: the mover keeps its facing and stays where it is.
		if (direction != -1) {
			facing = direction;
			tryMoveOrSide(direction);
		}
	}

	public boolean isOpen() {
		return false;
	}

	public boolean isOccupied(Item item) {
		// An open mover never occupies a square, so it stops no step and kills no player.
		return isAt(item) && !isOpen();
	}

	public boolean blocks(Item item) {
		return isOccupied(item);
	}

	/**
	 * The player's sword is at item: a mover there is killed.
	 */
	public void collide(Item item, int facing) {
		if (isAt(item)) {
			// This only marks the mover; the scene drops finished movers later in the turn.
			empty = true;
		}
	}

	public boolean isFinished() {
		return empty;
	}
}
