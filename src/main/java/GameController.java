/*
 * Keeps one MoveRecord per room of a level pack and swaps the active Scene as the mover crosses
 * room edges. The constructor walks the nibble stream once and records each room's grid position,
 * required flag and encoded size. loadLevel later rewinds the reader and skips those sizes to
 * rebuild one room's Stage. tryMove and recordMove mark rooms visited and save a snapshot of every
 * room's done flag, which rewindTo restores for undo. Static fields share the current room, its
 * label and its record with the other classes.
 */
import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameController implements Runnable {
  /**
   * These are subtracted from the stored nibbles so room coordinates can be negative; a nibble of
   * 3 becomes -5, and 0..15 maps to -8..7.
   */
  public static int xOffset = 8;
  public static int yOffset = 8;

  /**
   * -1 means no room is loaded, and it makes the next loadLevel call rebuild the scene.
   */
  public static int currentLevel = -1;
  public static String currentLabel = "";
  public static MoveRecord currentState = new MoveRecord();
  public static boolean levelComplete;

  private NibbleReader reader;
  private TextTable stringTable;
  private Vector states = new Vector();
  private static Scene currentScene;
  private boolean allCleared;

  private CommandListener listener;

  public GameController(CommandListener listener, NibbleReader reader, TextTable stringTable) {
    this.listener = listener;
    GameController.currentLevel = -1;
    this.states = new Vector();

    this.reader = reader;
    this.stringTable = stringTable;

    // Read the meta data of all levels
    int start = reader.position;
    int nibble;
    Item position;
    // A nibble of 15 ends the room list; otherwise it is the first of three header nibbles: x,
    // then y, then a nonzero-means-required flag.
    while ((nibble = reader.readNibble()) != 15) {
      position = new Item(nibble - GameController.xOffset, reader.readNibble() - GameController.yOffset);
      nibble = reader.readNibble();
      boolean required = nibble > 0;

      // Building the Stage consumes the room's body from the reader. Because start was taken
      // before the three header nibbles, steps covers the header plus the body, which lets
      // loadLevel skip whole rooms.
      addState(new Stage(listener, reader, stringTable), position, required, reader.position - start);
      start = reader.position;
    }

    // currentLevel was reset to -1 above, so this first load of room 0 is not skipped.
    loadLevel(0, new Move(null));
  }

  private void addState(Scene stage, Item position, boolean required, int steps) {
    MoveRecord state = new MoveRecord();
    state.position = new Item(position);
    state.required = required;
    state.done = false;
    state.moved = false;
    state.direction = -1;
    state.destination = null;
    state.undoDirection = -1;
    state.origin = null;
    state.flags = null;
    state.steps = steps;

    // The minimap is twice the room size in pixels; drawStates lays out its frames using the same
    // 2x factor.
    state.image = Image.createImage(stage.getWidth() * 2, stage.getHeight() * 2);
    stage.map.paintMinimap(state.image.getGraphics(), state.done);
    this.states.addElement(state);
  }

  public byte[] serializeState(int index) {
    return this.getState(index).toBytes();
  }

  public void deserializeState(int index, byte[] bytes) {
    this.getState(index).fromBytes(bytes);
  }

  /**
   * Get translated level/coordinates
   */
  private static String formatPosition(Item position) {
    String label = "";
    // y grows southward and zero counts as S or E, so x=3, y=-2 gives "2N 3E".
    if (position.y >= 0) {
      label = position.y + "S ";
    } else if (position.y < 0) {
      label = (-position.y) + "N ";
    }
    if (position.x >= 0) {
      label += position.x + "E";
    } else if (position.x < 0) {
      label += (-position.x) + "W";
    }
    return label;
  }

  public MoveRecord getState(int index) {
    return (MoveRecord) this.states.elementAt(index);
  }

  public int getStateCount() {
    return this.states.size();
  }

  public static Scene getCurrentScene() {
    return GameController.currentScene;
  }

  public void recordMove(int room, Move mover) {
    this.loadLevel(room, mover);
    // Unlike tryMove, this always replaces the undo origin and the flag snapshot, so the current
    // position becomes the room's undo point.
    this.getState(room).moved = true;
    this.getState(room).direction = mover.getFacing();
    this.getState(room).destination = new Item(mover.getPosition());
    this.getState(room).undoDirection = mover.getFacing();
    this.getState(room).origin = new Item(mover.getPosition());

    this.saveCellFlags();
  }

  private void loadLevel(int level, Move mover) {
    // Loading the room that is already current does nothing; rewindTo clears currentLevel first to
    // force a rebuild.
    if (GameController.currentLevel != level) {
      GameController.currentLevel = level;
      // Move the reader to the target room's body: 4 leading units, then each earlier room's
      // steps, then its own 3 header nibbles. For level 2 that is 4 + steps0 + steps1 + 3.
      this.reader.reset();
      this.reader.skip(4);
      for (int i = 0; i < level; i++) {
        this.reader.skip(this.getState(i).steps);
      }
      this.reader.skip(3);
      // Static scene state is cleared before the new Stage reads the stream.
      Scene.resetState();
      GameController.currentState = this.getState(GameController.currentLevel);
      GameController.currentLabel = formatPosition(this.getState(level).position);
      GameController.currentScene = new Stage(listener, reader, stringTable);
      GameController.currentScene.start(mover);
      this.checkCompletion();
      // allCleared stays true once reached, so levelComplete stays true for every later room.
      GameController.levelComplete = allCleared;
    }
  }

  public void run() {
  }

  public void rewindTo(int index, Move mover, boolean done) {
    MoveRecord state = this.getState(index);
    // With done set, the room's snapshot replaces every room's done flag and the mover returns to
    // the undo origin. Without it, flags stay as they are and the mover goes to the stored
    // destination.
    if (done) {
      // Restore previous done-flags
      for (int i = 0; i < this.getStateCount(); i++) {
        this.getState(i).done = ((Boolean) state.flags.elementAt(i)).booleanValue();
      }
    }
    // Rewinding the current level reloads it too.
    GameController.currentLevel = -1;
    this.loadLevel(index, mover);
    if (done) {
      mover.setPosition(new Item(state.origin));
      mover.facing = state.undoDirection;
    } else {
      mover.setPosition(new Item(state.destination));
      mover.facing = state.direction;
    }
  }

  public boolean tryMove(Move mover) {
    int edge = mover.getExitEdge();
    // The neighbour is found by grid position one step beyond the exit edge; an index of -1 means
    // no room lies there, and the move is refused.
    int room = this.indexOfPosition(Direction.move(this.getState(currentLevel).position, edge));
    if (room >= 0) {
      int height = this.getCurrentScene().getHeight();
      int width = this.getCurrentScene().getWidth();
      Item ahead = Direction.move(mover.getPosition(), edge);
      // Wrap the step past the edge onto the opposite side of the new room. With width 10, x=10
      // becomes 0 and x=-1 becomes 9.
      Item entry = new Item((ahead.x + width) % width, (ahead.y + height) % height);
      // leave runs on the old scene before loadLevel replaces it.
      this.getCurrentScene().leave();
      mover.setPosition(entry);
      this.loadLevel(room, mover);
      this.getState(currentLevel).moved = true;
      this.getState(currentLevel).direction = mover.getFacing();
      this.getState(currentLevel).destination = new Item(mover.getPosition());
      // Only the first entry (no snapshot yet) sets the undo origin and saves flags; later entries
      // update just the destination.
      if (this.getState(currentLevel).flags == null) {
        this.getState(currentLevel).undoDirection = mover.getFacing();
        this.getState(currentLevel).origin = new Item(mover.getPosition());
        this.saveCellFlags();
      }
      return true;
    }
    return false;
  }

  private void saveCellFlags() {
    Vector flags = new Vector();
    // The snapshot holds one entry per room in room order, indexed the same way as states.
    for (int i = 0; i < this.getStateCount(); i++) {
      flags.addElement(new Boolean(this.getState(i).done));
    }
    this.getState(currentLevel).flags = flags;
  }

  public int indexOfPosition(Item position) {
    for (int i = 0; i < this.getStateCount(); i++) {
      Item roomPosition = this.getState(i).position;
      if ((roomPosition.x == position.x) && (roomPosition.y == position.y)) {
        return i;
      }
    }
    return -1;
  }

  public Item getPosition(int index) {
    return this.getState(index).position;
  }

  private void checkCompletion() {
    // Once allCleared is true it is never checked again, so the exit message appears only once.
    if (this.allCleared) {
      return;
    }
    this.allCleared = true;
    for (int i = 0; i < this.getStateCount(); i++) {
      if (this.getState(i).required && !this.getState(i).done) {
        this.allCleared = false;
        break;
      }
    }
    if (this.allCleared) {
      this.getCurrentScene().showMessage(new Message("Exit Level", 0x5050ff, 0xa0a0ff, 50));
    }
  }

  /**
   * Draws a map of visited levels centred on the selected one; when showSnapshot is true each frame shows
   * the snapshot flags, otherwise the live done flags.
   */
  public void drawStates(Graphics g, int selected, boolean showSnapshot) {
    int width = this.currentScene.getWidth();
    int height = this.currentScene.getHeight();

    Item centre = new Item(this.getState(selected).position);
    // Rooms sit at their grid position times the 2x minimap size in pixels.
    centre.x *= 2 * width;
    centre.y *= 2 * height;

    // Shift the origin so the selected frame's centre lands at the clip centre; the translate at
    // the end undoes this exactly.
    g.translate((g.getClipWidth() / 2) - centre.x - width, (g.getClipHeight() / 2) - centre.y - height);

    // The selected room's snapshot is read for every frame, so it must hold an entry for each
    // room.
    Vector flags = this.getState(selected).flags;

    for (int i = 0; i < this.getStateCount(); i++) {
      // Only visited rooms are drawn. The border is green when the room is done and red otherwise,
      // and the selected room gets an extra yellow inner border.
      if (this.getState(i).moved) {
        Item cell = new Item(this.getState(i).position);
        cell.x *= 2 * width;
        cell.y *= 2 * height;
        boolean done = ((Boolean) flags.elementAt(i)).booleanValue();
        if (!showSnapshot) {
          done = getState(i).done;
        }
        g.drawImage(this.getState(i).image, cell.x, cell.y, Graphics.TOP | Graphics.LEFT);
        g.setColor((done ? 0 : 255), (done ? 255 : 0), 0);
        g.drawRect(cell.x, cell.y, 2 * width - 1, 2 * height - 1);
        if (i == selected) {
          g.setColor(255, 255, 0);
          g.drawRect(cell.x + 1, cell.y + 1, 2 * width - 3, 2 * height - 3);
        }
      }
    }

    g.translate((-g.getClipWidth() / 2) + centre.x + width, (-g.getClipHeight() / 2) + centre.y + height);
  }

  public void persist() {
    this.reader.close();
  }
}
