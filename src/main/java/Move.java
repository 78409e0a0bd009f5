/*
 * The player's mover, type 1: on each move it records the square it left, refreshes on exit
 * squares and flips between full and limited visibility on toggle squares. When a move is refused
 * but the target square can be entered and lies past an edge, it records which edge and fires
 * LEAVE_ROOM_COMMAND to the listener. setExit instead fires LEAVE_LEVEL_COMMAND, after storing the
 * level and room the MIDlet reads back.
 */
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

public class Move extends Trap {
	/**
	 * Keeps the last edge crossed and is not reset when a later move stays inside the room.
	 */
	private int exitEdge = -1;
	private boolean fullVisibility = true;
	public boolean exited = false;

	private CommandListener listener;

	private int exitRoom = -1;
	private int exitLevel = -1;

	private Item startPosition = new Item();

	public Move(CommandListener listener) {
		this.listener = listener;
	}

	public Move(CommandListener listener, Item position, int facing) {
		super(position.x, position.y, facing);
		this.listener = listener;
	}

	/**
	 * Only position, facing, visibility and activation are carried over; exit fields and exited
	 * start at their defaults.
	 */
	public Copyable copy() {
		Move copy = new Move(listener, new Item(getPosition()), this.facing);
		copy.fullVisibility = this.fullVisibility;
		copy.activated = this.activated;
		return copy;
	}

	public void resetVisibility() {
		fullVisibility = true;
	}

	public boolean tryMove(int direction) {
		Item currentPosition = new Item(position);
		// Cleared on every call, so it is true only right after a move that left the room.
		exited = false;
		boolean moved = super.tryMove(direction);

		if (moved) {
			// The square left is handed to the scene only after the move succeeded.
			GameController.getCurrentScene().rememberPosition(currentPosition);
			if (GameController.getCurrentScene().map
					.isExitAt(position)) {
				GameController.getCurrentScene().refresh();
			}

			if (GameController.getCurrentScene().map
					.isToggleAt(position)) {
				toggleVisibility();
			}
		} else {
			if (!GameController.getCurrentScene().isFree(
					Direction.move(position, direction))
					&& GameController.getCurrentScene().canEnter(
							Direction.move(position, direction), direction)) {
				// Later checks overwrite earlier ones, so a diagonal step past a corner takes the
				// east or west edge: moving 7 from (0,0) sets 0 and then 6.
				if (Direction.move(position, direction).y < 0) {
					exitEdge = 0; // north
				}
				if (Direction.move(position, direction).y >= GameController.getCurrentScene()
						.getHeight()) {
					exitEdge = 4; // south
				}
				if (Direction.move(position, direction).x < 0) {
					exitEdge = 6; // west
				}
				if (Direction.move(position, direction).x >= GameController.getCurrentScene()
						.getWidth()) {
					exitEdge = 2; // east
				}
				exited = true;
				listener.commandAction(MobileDROD.LEAVE_ROOM_COMMAND, null);
			}
		}
		return moved;
	}

	/**
	 * position is taken over without copying, and facing becomes the edge.
	 */
	public void setExit(int level, int room, Item position, int exitEdge) {
		// These fields are set before the command fires because the handler reads them through
		// getExitLevel and getExitRoom.
		exitLevel = level;
		exitRoom = room;
		this.position = position;
		facing = exitEdge;
		listener.commandAction(MobileDROD.LEAVE_LEVEL_COMMAND, null);
	}

	public void activate() {
		this.activated = true;
	}

	public void toggleVisibility() {
		fullVisibility = !fullVisibility;
	}

	public boolean isVisibleAt(Item position) {
		if (fullVisibility) {
			return true;
		}

		// Limited view is a square window reaching 4 squares each way, 9 by 9 in all, around the
		// mover.
		return Math.abs(position.x - getPosition().x) <= 4
				&& Math.abs(position.y - getPosition().y) <= 4;
	}

	public int getType() {
		return 1;
	}

	public int getExitRoom() {
		return exitRoom;
	}

	public int getExitLevel() {
		return exitLevel;
	}

	public int getExitEdge() {
		return exitEdge;
	}

	public void draw(Graphics g) {
		if (!fullVisibility) {
			int x1 = position.x - 4;
			int y1 = position.y - 4;
			int x2 = position.x + 4;
			int y2 = position.y + 4;
			// Every square outside that window gets a dimming overlay; at (5,5) only x and y from
			// 1 to 9 stay clear.
			for (int x = 0; x < GameController.getCurrentScene().getWidth(); x++) {
				for (int y = 0; y < GameController.getCurrentScene().getHeight(); y++) {
					if (x < x1 || x > x2 || y < y1 || y > y2) {
						Tiles.drawOverlay(g, x, y, 184);
					}
				}
			}
		}
		super.draw(g);
		Tiles.drawOverlay(g, position.x,
				position.y, Tiles.digitTiles[facing]);
	}
}
