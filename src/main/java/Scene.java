/*
 * Holds one room in play and runs its turn. A player action from move, rotate or secondaryAction
 * first saves an undo state through the listener, then endTurn applies the sword, the tiles, the
 * pickups and the movers in a fixed order and checks for death. The player, the secondary mode and
 * the dead flag are static, so every Scene shares them; the board, movers, tiles and effects
 * belong to each instance. Checkpoints are Scene objects made by copy and put back by restore, and
 * effects queued before a canvas exists reach it through setCanvas.
 */
import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

/**
 * The room being played: its board, its movers and tiles, and its turn. The player is one Move
 * shared by every scene.
 */
public class Scene
{
	public Board map;
	public int messageScroll = 0;
	public boolean triggered = false;

	/**
	 * Static, so setMover on any scene changes the player that getMover returns in every scene.
	 */
	private static Move mover;
	private static boolean secondaryMode = false;
	/**
	 * Set when a mover ends the turn on the player's square, and cleared by resetState and
	 * restore.
	 */
	private static boolean dead = false;

	private CommandListener listener;
	private Vector movers = new Vector();
	private Vector tiles = new Vector();
	private Vector effects = new Vector();
	private MainCanvas canvas;
	private Curtain curtain = new Curtain(0);
	// The player of a saved copy
	private Move savedMover;

	public Scene(CommandListener listener, Board map)
	{
		this.listener = listener;
		this.map = map;
	}

	public void add(Mover mover)
	{
		movers.addElement(mover);
	}

	public void addTerrain(Terrain terrain, Markers objects)
	{
		if (objects != null)
			terrain.setObjects(objects);

		movers.addElement(terrain);
	}

	public void add(Interactive tile)
	{
		tile.setGame(this);
		tiles.addElement(tile);
	}

	public void setMover(Move mover)
	{
		Scene.mover = mover;
	}

	public Move getMover()
	{
		return mover;
	}

	public Move getTarget()
	{
		return mover;
	}

	public static void resetState()
	{
		Sign.clearMessage();
		secondaryMode = false;
		dead = false;
	}

	public void start(Move entering)
	{
		entering.resetVisibility();
		Sign.clearMessage();
	}

	/**
	 * The room's entry is both the checkpoint and the undo state.
	 */
	public void start()
	{
		start(getMover());
		listener.commandAction(MobileDROD.SAVE_COMMAND, null);
		listener.commandAction(MobileDROD.SAVE_UNDO_COMMAND, null);
	}

	public void setCanvas(MainCanvas canvas)
	{
		this.canvas = canvas;

		// Effects added before a canvas was set were only stored, so the active ones are handed to
		// it now.
		for (int i = 0; i < effects.size(); ++i)
			if (((Effect)effects.elementAt(i)).isActive())
				canvas.addSprite((Effect)effects.elementAt(i));
	}

	public void addEffect(Effect effect)
	{
		effects.addElement(effect);

		// Without a canvas the effect waits in the list until setCanvas.
		if (canvas != null)
			canvas.addSprite(effect);
	}

	public int countActive()
	{
		int count = 0;

		for (int i = 0; i < effects.size(); ++i)
			if (((Effect)effects.elementAt(i)).isActive())
				++count;

		return count;
	}

	public void showMessage(Message message)
	{
		addEffect(message);
	}

	public int getWidth()
	{
		return map.getWidth();
	}

	public int getHeight()
	{
		return map.getHeight();
	}

	public Vector getItems()
	{
		return movers;
	}

	public int getRoomType()
	{
		return GameController.currentLevel;
	}

	public boolean isBlocking()
	{
		return dead;
	}

	public boolean isSecondaryMode()
	{
		return secondaryMode;
	}

	/**
	 * Whether a mover of the given type may step onto position going in direction; the square
	 * that the player's sword guards is refused.
	 */
	public boolean canPass(Item position, int type, int direction)
	{
		// The board test runs first, so off-board squares are refused before any tile or mover
		// sees them; findDirection relies on this to index its grid.
		if (!map.isInside(position) || !map.canEnter(position, type))
			return false;

		for (int i = 0; i < tiles.size(); ++i)
			if (!((Interactive)tiles.elementAt(i)).canPass(position, type, direction))
				return false;

		for (int i = 0; i < movers.size(); ++i)
			if (((Mover)movers.elementAt(i)).isOccupied(position))
				return false;

		return !getMover().canEnter(position, type, direction);
	}

	public boolean isFree(Item position)
	{
		if (!map.isInside(position) || Board.isSolid(map.cells[position.x][position.y]))
			return false;

		// Unlike canPass, this ignores tiles, the entering type and the player, and asks blocks
		// rather than isOccupied.
		for (int i = 0; i < movers.size(); ++i)
			if (((Mover)movers.elementAt(i)).blocks(position))
				return false;

		return true;
	}

	/**
	 * A step off the board leaves the room.
	 */
	public boolean canEnter(Item position, int direction)
	{
		return !map.isInside(position);
	}

	/**
	 * This gives the first step of a shortest path for that type from the given square to the
	 * player, or -1 when there is none.
	 */
	public int findDirection(Item from, int type)
	{
		// Breadth-first search: each reached square stores the first step out of from that led to
		// it, and -1 means not reached yet.
		int[][] firstStep = new int[getWidth()][getHeight()];
		for (int x = 0; x < getWidth(); ++x)
			for (int y = 0; y < getHeight(); ++y)
				firstStep[x][y] = -1;

		Vector queue = new Vector();
		queue.addElement(from);

		for (int i = 0; i < queue.size(); ++i)
		{
			Item square = (Item)queue.elementAt(i);

			for (int d = 0; d < Direction.DIRECTIONS.length; ++d)
			{
				Item next = Direction.move(square, Direction.DIRECTIONS[d]);

				// from is excluded because its entry stays -1 and it would otherwise be queued
				// again; the player's square is found only if canPass accepts it for this type.
				if (canPass(next, type, Direction.DIRECTIONS[d]) && !next.isAt(from) &&
					firstStep[next.x][next.y] == -1)
				{
					// Neighbours of from (i == 0) record their own direction, and every later
					// square inherits its parent's, so everything reached through the neighbour in
					// direction d carries d.
					firstStep[next.x][next.y] = (i == 0 ? Direction.DIRECTIONS[d] : firstStep[square.x][square.y]);

					// Queue order makes the first hit a shortest path in steps, and ties follow
					// the order of Direction.DIRECTIONS.
					if (next.isAt(getMover().getPosition()))
						return firstStep[next.x][next.y];

					queue.addElement(next);
				}
			}
		}

		return -1;
	}

	public void rememberPosition(Item left)
	{
		map.collectGoal(left);
	}

	/**
	 * The player stands on the exit square: the room is done and its green doors open.
	 */
	public void refresh()
	{
		GameController.currentState.done = true;
		map.clearGreen();
	}

	public void leave()
	{
		Sign.clearMessage();
	}

	public Scene copy()
	{
		Scene copy = new Scene(listener, map);
		copy.fill(this);
		// The static player is not part of fill, so the copy keeps its own copy of it for restore.
		copy.savedMover = (Move)getMover().copy();
		return copy;
	}

	public void restore(Scene saved)
	{
		// With no saved scene nothing changes, the dead flag included.
		if (saved == null)
			return;

		fill(saved);
		// The player is taken from saved.savedMover.copy() rather than from savedMover itself, so
		// the same saved scene can be restored again.
		setMover((Move)saved.savedMover.copy());
		dead = false;
	}

	// Takes copies of the board, movers and tiles of the given scene
	private void fill(Scene source)
	{
		// A new board and new vectors, so later turns here leave source untouched.
		map = new Board(source.map);
		movers = new Vector();
		tiles = new Vector();

		for (int i = 0; i < source.movers.size(); ++i)
			add((Mover)((Mover)source.movers.elementAt(i)).copy());

		// add(Interactive) points each copied tile at this scene through setGame.
		for (int i = 0; i < source.tiles.size(); ++i)
			add((Interactive)((Interactive)source.tiles.elementAt(i)).copy());
	}

	public void move(int direction)
	{
		// The undo state is saved before the action, so one undo returns to the start of this
		// turn; a direction of -1 still runs a turn without moving.
		listener.commandAction(MobileDROD.SAVE_UNDO_COMMAND, null);

		if (direction != -1)
			getMover().tryMove(direction);

		endTurn();
	}

	public void rotate(int direction)
	{
		listener.commandAction(MobileDROD.SAVE_UNDO_COMMAND, null);
		getMover().turn(direction);
		endTurn();
	}

	public void secondaryAction(int direction)
	{
		listener.commandAction(MobileDROD.SAVE_UNDO_COMMAND, null);
		getMover().facing = direction;
		endTurn();
	}

	public void handleZeroKey()
	{
		// While dead, the zero key undoes the fatal turn instead of toggling the mode.
		if (dead)
			listener.commandAction(MobileDROD.UNDO_COMMAND, null);
		else
			secondaryMode = !secondaryMode;
	}

	/**
	 * Restarts the room from its entry, which is kept for the next restart.
	 */
	public void secondaryCenter()
	{
		// Restoring first means the checkpoint saved afterwards is the restored entry, not the
		// state before the restart.
		listener.commandAction(MobileDROD.RESTORE_COMMAND, null);
		listener.commandAction(MobileDROD.SAVE_COMMAND, null);
		secondaryMode = false;
	}

	// The rest of the turn after the player's action
	private void endTurn()
	{
		// A room or level change happened inside the action.
		if (this != GameController.getCurrentScene())
			return;

		// ahead is the square in front of the player after its action: a breakable wall there is
		// cleared, movers there are hit, and tiles get onLeave for it.
		Move player = getMover();
		Item ahead = player.getAhead();

		map.clearBlock(ahead);

		for (int i = 0; i < movers.size(); ++i)
			((Mover)movers.elementAt(i)).collide(ahead, player.facing);

		for (int i = 0; i < tiles.size(); ++i)
			((Interactive)tiles.elementAt(i)).onLeave(ahead);

		// The position is read after the action, so tiles see where the player ended up, such as a
		// conveyor square.
		Item position = player.getPosition();
		// Compared by reference: a tile that sets a new Sign.message makes the test below restart
		// the scroll at 0.
		String shown = Sign.message;

		for (int i = 0; i < tiles.size(); ++i)
			((Interactive)tiles.elementAt(i)).onEnter(position);

		// If an onEnter, such as a conveyor's setExit, changed the current scene, the rest of this
		// room's turn is skipped.
		if (this != GameController.getCurrentScene())
			return;

		if (Sign.message != shown)
			messageScroll = 0;

		if (map.takeKey(position))
			map.clearRed();

		map.takeGem(position);

		// A trigger set during the turn toggles every cell once, then is cleared so it acts only
		// in this turn.
		if (triggered)
		{
			for (int x = 0; x < getWidth(); ++x)
				for (int y = 0; y < getHeight(); ++y)
					map.toggle(new Item(x, y));

			triggered = false;
		}

		// Movers finished this turn, such as those hit by the sword, are removed back to front so
		// that removeElementAt never shifts an unvisited element into the current index.
		for (int i = movers.size() - 1; i >= 0; --i)
			if (((Mover)movers.elementAt(i)).isFinished())
				movers.removeElementAt(i);

		for (int i = 0; i < movers.size(); ++i)
		{
			Mover other = (Mover)movers.elementAt(i);

			// Movers the player can see take their full turn, and the others only wander.
			if (player.isVisibleAt(other.getPosition()))
				other.update();
			else
				other.wander();
		}

		// The first mover found on the player's square kills it, and break keeps it to one death
		// message.
		for (int i = 0; i < movers.size(); ++i)
			if (((Mover)movers.elementAt(i)).isOccupied(player.getPosition()))
			{
				dead = true;
				showMessage(new Message("You are dead", 0xff5050, 0x800000, 30));
				break;
			}

		curtain.advance();
	}

	public void draw(Graphics g)
	{
		map.paint(g);

		for (int i = 0; i < tiles.size(); ++i)
			((Interactive)tiles.elementAt(i)).draw(g);

		for (int i = 0; i < movers.size(); ++i)
			((Mover)movers.elementAt(i)).draw(g);

		getMover().draw(g);
	}

	public void drawInfo(Graphics g)
	{
		int height = Tiles.screenHeight - Tiles.panelY;

		g.setClip(0, Tiles.panelY, Tiles.screenWidth, height);
		g.setColor(0);
		g.fillRect(0, Tiles.panelY, Tiles.screenWidth, height);

		Tiles.drawOverlayAt(g, 0, Tiles.panelY, 176);

		if (secondaryMode)
			Tiles.drawOverlayAt(g, Tiles.infoX, Tiles.panelY, 178);

		g.setFont(Tiles.font);
		g.setColor(0xffffff);
		// The label is clipped short of the right button; the message is then clipped to the band
		// from infoEnd to the right button and shifted left by messageScroll.
		g.setClip(0, Tiles.panelY, Tiles.rightButtonX, height);
		g.drawString(GameController.currentLabel, Tiles.infoTextX, Tiles.panelY, Graphics.TOP | Graphics.LEFT);
		g.setClip(Tiles.infoEnd, Tiles.panelY, Tiles.rightButtonX - Tiles.infoEnd, height);
		g.drawString(Sign.message, Tiles.infoEnd - messageScroll, Tiles.panelY, Graphics.TOP | Graphics.LEFT);

		Tiles.drawOverlayAt(g, Tiles.rightButtonX, Tiles.panelY, 177);

		g.setClip(0, Tiles.panelY, Tiles.screenWidth, height);
		curtain.paint(g);
	}
}
