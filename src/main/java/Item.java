/**
 * A square of the room grid.
 */
public class Item {
	public int x;
	public int y;

	public Item() {
	}

	public Item(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Item(Item other) {
		this(other.x, other.y);
	}

	public boolean isAt(Item other) {
		return x == other.x && y == other.y;
	}

	/**
	 * This counts king steps: diagonal steps count as one.
	 */
	public int distance(Item other) {
		// Example: from (2, 3) to (5, 4) the distance is max(3, 1) = 3.
		return Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
	}
}
