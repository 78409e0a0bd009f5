import javax.microedition.lcdui.Graphics;

/**
 * Anything may pass; the player whose turn ends on it is taken to the given level, room and square,
 * facing the given way.
 */
public class Conveyor extends Interactive {
	private int level;
	private int room;
	private Item to;

	public Conveyor(Item at, int level, int room, Item to, int facing) {
		super(at);
		this.level = level;
		this.room = room;
		this.to = to;
		this.facing = facing;
	}

	public Copyable copy() {
		return new Conveyor(new Item(position), level, room, to, facing);
	}

	/**
	 * Nothing is ever refused here; the only effect of a conveyor is the exit that onEnter sets.
	 */
	public boolean canPass(Item position, int type, int direction) {
		return true;
	}

	public void onLeave(Item position) {
	}

	public void onEnter(Item position) {
		// Every tile's onEnter gets the player's square, so only the conveyor under the player
		// sets the exit.
		if (position.isAt(getPosition())) {
			// The mover gets its own Item, so later changes to the exit square leave this
			// conveyor's target alone.
			game.getMover().setExit(level, room, new Item(to), facing);
		}
	}

	public void draw(Graphics g) {
		Tiles.drawOverlay(g, position.x, position.y, 182);
	}
}
