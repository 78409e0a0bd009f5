/**
 * Eight-way compass arithmetic on integers 0 to 7 running clockwise from north, used by movers and
 * gates. move returns a shifted copy of a square, directionTo picks the direction between two
 * squares by coordinate signs alone, and leftOf and rightOf split a direction into its north/south
 * and east/west parts, returning -1 where that part is missing. Sums and opposites wrap through "&
 * 7".
 */
public class Direction {
	public static final int[] DIRECTIONS = { 0, 1, 2, 3, 4, 5, 6, 7 };

	public static final int[] ORTHOGONAL_DIRECTIONS = { 0, 2, 4, 6 };

	/**
	 * Adding 8 before masking keeps small negative turns in range: 0 + -1 gives 7, and 7 + 1 gives
	 * 0.
	 */
	public static int addDirections(int a, int b) {
		return (a + b + 8) & 7;
	}
	
	// directions run clockwise in eighths, 0 being north (y decreasing)
	public static Item move(Item a, int direction) {
		// Any value outside 0 to 7, such as -1, falls through the switch and returns an unmoved
		// copy.
		Item moved = new Item(a);
		switch (direction) {
			case 0 : moved.y--; break;
			case 1 : moved.y--; moved.x++; break;
			case 2 : moved.x++; break;
			case 3 : moved.y++; moved.x++; break;
			case 4 : moved.y++; break;
			case 5 : moved.y++; moved.x--; break;
			case 6 : moved.x--; break;
			case 7 : moved.y--; moved.x--; break;
		}
		
		return moved;
	}
	
	public static int leftOf(int turn) {
		switch (turn) {
			case 0: return 0;
			case 1: return 0;
			case 2: return -1;
			case 3: return 4;
			case 4: return 4;
			case 5: return 4;
			case 6: return -1;
			case 7: return 0;
		}
		
		return -1;
	}
	
	public static int rightOf(int turn) {
		switch (turn) {
			case 0: return -1;
			case 1: return 2;
			case 2: return 2;
			case 3: return 2;
			case 4: return -1;
			case 5: return 6;
			case 6: return 6;
			case 7: return 6;
		}
		
		return -1;
	}
	
	public static int opposite(int direction) {
		return (direction + 4) & 7;
	}
	
	/**
	 * True for the opposite of turn and its two neighbours; for turn 0 that is 4, 3 and 5.
	 */
	public static boolean isBehind(int turn, int direction) {
		return  direction == ((turn + 4) & 7) 
			|| (direction == ((turn + 3) & 7)) 
			|| (direction == ((turn + 5) & 7));			
	}

	public static int directionTo (Item source, Item destination) {
		// A positive dy means the destination is above the source, so the result points north; for
		// source (2,5) and destination (4,1) it is 1.
		int dx = source.x - destination.x;
		int dy = source.y - destination.y;
		
		if (dy > 0) {
			if (dx > 0) {
				return 7;
			} else if (dx < 0) {
				return 1;
			} else {
				return 0;
			}
		} else if (dy < 0) {
			if (dx > 0) {
				return 5;
			} else if (dx < 0) {
				return 3;
			} else {
				return 4;
			}
		} else {
			if (dx > 0) {
				return 6;
			} else if (dx < 0) {
				return 2;
			} else {
				return -1;
			}
			
		}
	}

}
