import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tracks every level's progress in one MoveRecord each, indexed in the order the level data is
 * read, and keeps the one Stage being played in static fields.
 */
public class GameController implements Runnable {
  public static int xOffset = 8;
  public static int yOffset = 8;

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
    int bar = reader.position;
    int baz;
    Item quux;
    // A nibble of 15 ends the level list; each entry is an x nibble, a y nibble and a required
    // nibble followed by the level body that Stage consumes.
    while ((baz = reader.readNibble()) != 15) {
      // Raw nibbles 0..14 are shifted by the offsets, so with offset 8 a nibble of 3 gives
      // coordinate -5.
      quux = new Item(baz - GameController.xOffset, reader.readNibble() - GameController.yOffset);
      baz = reader.readNibble();
      boolean blip = baz > 0;

      // The byte span from this entry's start to its end is stored as steps so loadLevel can skip
      // straight to a level later.
      addState(new Stage(listener, reader, stringTable), quux, blip, reader.position - bar);
      bar = reader.position;
    }

    // currentLevel was set to -1 just above, so this load of level 0 always runs.
    loadLevel(0, new Move(null));
  }

  private void addState(Scene stage, Item quux, boolean blip, int steps) {
    MoveRecord foo = new MoveRecord();
    foo.position = new Item(quux);
    foo.required = blip;
    foo.done = false;
    foo.moved = false;
    foo.direction = -1;
    foo.destination = null;
    foo.undoDirection = -1;
    foo.origin = null;
    foo.flags = null;
    foo.steps = steps;

    // The preview is twice the stage size in both directions, matching the 2 * width and 2 *
    // height cell spacing in drawStates.
    foo.image = Image.createImage(stage.getWidth() * 2, stage.getHeight() * 2);
    stage.map.paintMinimap(foo.image.getGraphics(), foo.done);
    this.states.addElement(foo);
  }

  public byte[] serializeState(int foo) {
    MoveRecord bar = this.getState(foo);
    return bar.toBytes();
  }

  public void deserializeState(int foo, byte[] bar) {
    MoveRecord baz = this.getState(foo);
    baz.fromBytes(bar);
  }

  /**
   * Get translated level/coordinates
   */
  private static String formatPosition(Item quux) {
    String foo = "";
    if (quux.y >= 0) {
      foo = quux.y + "S ";
    } else if (quux.y < 0) {
      foo = (-quux.y) + "N ";
    }
    if (quux.x >= 0) {
      foo += quux.x + "E";
    } else if (quux.x < 0) {
      foo += (-quux.x) + "W";
    }
    return foo;
  }

  public MoveRecord getState(int foo) {
    return (MoveRecord) this.states.elementAt(foo);
  }

  public int getStateCount() {
    return this.states.size();
  }

  public static Scene getCurrentScene() {
    return GameController.currentScene;
  }

  /**
   * The move is stored as both the forward and the undo point, and the current done flags are
   * captured as this level's snapshot.
   */
  public void recordMove(int baz, Move bar) {
    this.loadLevel(baz, bar);
    this.getState(baz).moved = true;
    this.getState(baz).direction = bar.getFacing();
    this.getState(baz).destination = new Item(bar.getPosition());
    this.getState(baz).undoDirection = bar.getFacing();
    this.getState(baz).origin = new Item(bar.getPosition());

    this.saveCellFlags();
  }

  /**
   * Does nothing when the level is already current, so a reload keeps the live scene.
   */
  private void loadLevel(int level, Move bar) {
    if (GameController.currentLevel != level) {
      GameController.currentLevel = level;
      this.reader.reset();
      // Skips past the header and then each earlier level's stored span; the final skip of 3
      // passes this level's own position and required nibbles before Stage reads the body.
      this.reader.skip(4);
      for (int meta = 0; meta < level; meta++) {
        this.reader.skip(this.getState(meta).steps);
      }
      this.reader.skip(3);
      Scene.resetState();
      GameController.currentState = this.getState(GameController.currentLevel);
      GameController.currentLabel = formatPosition(this.getState(level).position);
      GameController.currentScene = new Stage(listener, reader, stringTable);
      GameController.currentScene.start(bar);
      this.checkCompletion();
      // Once every required level is done, allCleared stays set, so levelComplete never returns to
      // false.
      GameController.levelComplete = allCleared;
    }
  }

  public void run() {
  }

  /**
   * When done is set, every level's done flag is reset from this level's snapshot before loading,
   * and the player goes back to the entry point; otherwise the player goes to the last recorded
   * destination.
   */
  public void rewindTo(int foo, Move bar, boolean done) {
    MoveRecord quux = this.getState(foo);
    if (done) {
      // Restore previous done-flags
      for (int meta = 0; meta < this.getStateCount(); meta++) {
        // Assumes flags holds one entry per level; a level with no recorded move has null flags
        // here.
        boolean moveno = ((Boolean) quux.flags.elementAt(meta)).booleanValue();
        this.getState(meta).done = moveno;
      }
    }
    // Rewinding the current level reloads it too.
    GameController.currentLevel = -1;
    this.loadLevel(foo, bar);
    if (done) {
      bar.setPosition(new Item(quux.origin));
      bar.facing = quux.undoDirection;
    } else {
      bar.setPosition(new Item(quux.destination));
      bar.facing = quux.direction;
    }
  }

  /**
   * Moves to the neighbouring level in the exit direction and returns false if no level lies
   * there.
   */
  public boolean tryMove(Move quux) {
    int foo = quux.getExitEdge();
    int bar = this.indexOfPosition(Direction.move(this.getState(currentLevel).position, foo));
    if (bar >= 0) {
      int blip = this.getCurrentScene().getHeight();
      int baz = this.getCurrentScene().getWidth();
      Item zig = Direction.move(quux.getPosition(), foo);
      // Wraps the player to the opposite edge; adding the size before taking the modulus keeps -1
      // at 0 from going negative, so on a width of 10 it gives 9.
      Item zag = new Item((zig.x + baz) % baz, (zig.y + blip) % blip);
      this.getCurrentScene().leave();
      quux.setPosition(zag);
      this.loadLevel(bar, quux);
      this.getState(currentLevel).moved = true;
      this.getState(currentLevel).direction = quux.getFacing();
      this.getState(currentLevel).destination = new Item(quux.getPosition());
      // The entry point and done snapshot are taken only on the first visit, so later visits keep
      // the original undo state.
      if (this.getState(currentLevel).flags == null) {
        this.getState(currentLevel).undoDirection = quux.getFacing();
        this.getState(currentLevel).origin = new Item(quux.getPosition());
        this.saveCellFlags();
      }
      return true;
    }
    return false;
  }

  private void saveCellFlags() {
    Vector bar = new Vector();
    for (int foo = 0; foo < this.getStateCount(); foo++) {
      bar.addElement(new Boolean(this.getState(foo).done));
    }
    this.getState(currentLevel).flags = bar;
  }

  public int indexOfPosition(Item bar) {
    for (int baz = 0; baz < this.getStateCount(); baz++) {
      Item quux = this.getState(baz).position;
      if ((quux.x == bar.x) && (quux.y == bar.y)) {
        return baz;
      }
    }
    return -1;
  }

  public Item getPosition(int foo) {
    return this.getState(foo).position;
  }

  private void checkCompletion() {
    if (this.allCleared) {
      return;
    }
    this.allCleared = true;
    for (int foo = 0; foo < this.getStateCount(); foo++) {
      if (this.getState(foo).required && !this.getState(foo).done) {
        this.allCleared = false;
        break;
      }
    }
    if (this.allCleared) {
      this.getCurrentScene().showMessage(new Message("Exit Level", 0x5050ff, 0xa0a0ff, 50));
    }
  }

  /**
   * Draws a map of visited levels centred on the selected one; when zap is true each frame shows
   * the snapshot flags, otherwise the live done flags.
   */
  public void drawStates(Graphics bar, int bar2, boolean zap) {
    int blip = this.currentScene.getWidth();
    int bazinga = this.currentScene.getHeight();

    Item quux = new Item(this.getState(bar2).position);
    quux.x *= 2 * blip;
    quux.y *= 2 * bazinga;

    // Centres the selected cell in the clip, and the translate at the end reverses it.
    bar.translate((bar.getClipWidth() / 2) - quux.x - blip, (bar.getClipHeight() / 2) - quux.y - bazinga);

    Vector flugel = this.getState(bar2).flags;

    for (int meta = 0; meta < this.getStateCount(); meta++) {
      if (this.getState(meta).moved) {
        Item cell = new Item(this.getState(meta).position);
        cell.x *= 2 * blip;
        cell.y *= 2 * bazinga;
        // Reads the selected level's snapshot and therefore needs non-null flags with one entry
        // per level.
        boolean baz = ((Boolean) flugel.elementAt(meta)).booleanValue();
        if (!zap) {
          baz = getState(meta).done;
        }
        bar.drawImage(this.getState(meta).image, cell.x, cell.y, 20);
        // A done level gets a green border and an undone one a red border; the selected level also
        // gets a yellow inner border.
        bar.setColor((baz ? 0 : 255), (baz ? 255 : 0), 0);
        bar.drawRect(cell.x, cell.y, 2 * blip - 1, 2 * bazinga - 1);
        if (meta == bar2) {
          bar.setColor(255, 255, 0);
          bar.drawRect(cell.x + 1, cell.y + 1, 2 * blip - 3, 2 * bazinga - 3);
        }
      }
    }

    bar.translate((-bar.getClipWidth() / 2) + quux.x + blip, (-bar.getClipHeight() / 2) + quux.y + bazinga);
  }

  public void persist() {
    this.reader.close();
  }
}
