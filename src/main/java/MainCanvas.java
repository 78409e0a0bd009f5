/*
 * A full-screen game canvas that paints the current Scene inside a scrollable viewport, overlays
 * timed Effect sprites and turns keypad presses into scene commands. A background thread runs only
 * while the canvas is shown; it ticks the sprites every 100 ms and drops expired ones. Keys are
 * routed in this order: the zero key first, then nothing but a repaint while the scene blocks,
 * then secondary actions or moves and rotations. Any other key falls through to game actions,
 * which scroll the map or the sign text.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class MainCanvas extends FullCanvas implements Runnable {
  private CommandListener listener;
  /**
   * Holds the keypad key opposite the last move or rotation, for example KEY_NUM8 after pressing
   * 2.
   */
  private static int lastKey = Canvas.KEY_NUM5;

  private Thread thread;

  private int offsetX = 0;
  private int offsetY = 0;
  private int maxOffsetX = 0;
  private int maxOffsetY = 0;
  private Vector sprites;

  private static Display display;

  public MainCanvas(Display display, CommandListener listener) {
    this.listener = listener;
    MainCanvas.display = display;
    this.sprites = new Vector();
    if (GameController.getCurrentScene() != null) {
      GameController.getCurrentScene().setCanvas(this);

      // The max offsets are the spare space, negative when the room overflows the viewport. Half
      // of it centres the room either way, so -10 starts at -5.
      this.maxOffsetX = Tiles.viewWidth - GameController.getCurrentScene().getWidth() * Tiles.tileSize;
      this.maxOffsetY = Tiles.panelY - GameController.getCurrentScene().getHeight() * Tiles.tileSize;
      this.offsetX = this.maxOffsetX / 2;
      this.offsetY = this.maxOffsetY / 2;
    }
  }

  public void addSprite(Effect effect) {
    this.sprites.addElement(effect);
  }

  private void updateSprites() {
    if (this.sprites.size() > 0) {
      // The loop runs backward so that removing an element does not skip the next one.
      for (int i = this.sprites.size() - 1; i >= 0; i--) {
        Effect effect = (Effect) this.sprites.elementAt(i);
        effect.tick();
        if (!effect.isActive()) {
          this.sprites.removeElementAt(i);
        }
      }
      // The canvas repaints only while sprites exist.
      this.repaint();
    }
  }

  public void paint(Graphics foo) {
    // The map area is cleared and clipped to viewWidth by panelY; the info panel is drawn after
    // translating back.
    foo.setClip(0, 0, Tiles.viewWidth, Tiles.panelY);
    foo.setColor(0x00000000);
    foo.fillRect(0, 0, Tiles.viewWidth, Tiles.panelY);

    foo.translate(this.offsetX, this.offsetY);
    GameController.getCurrentScene().draw(foo);
    // This clip is in translated coordinates and still covers only the viewport, so sprites cannot
    // spill onto the panel.
    foo.setClip(-this.offsetX, -this.offsetY, Tiles.viewWidth, Tiles.panelY);
    for (int quux = 0; quux < this.sprites.size(); quux++) {
      ((Effect) this.sprites.elementAt(quux)).paint(foo);
    }
    foo.translate(-this.offsetX, -this.offsetY);
    foo.setColor(0x00000000);
    foo.drawRect(0, 0, Tiles.viewWidth - 1, Tiles.panelY - 1);
    GameController.getCurrentScene().drawInfo(foo);
  }

  public void keyRepeated(int keyCode) {
    this.keyPressed(keyCode);
  }

  public void keyPressed(int keyCode) {
    // Key 0 works even while the scene is blocking.
    if (keyCode == Canvas.KEY_NUM0) {
      GameController.getCurrentScene().handleZeroKey();
      return;
    } else if (GameController.getCurrentScene().isBlocking()) {
      this.repaint();
      return;
    } else if (GameController.getCurrentScene().isSecondaryMode()) {
      switch (keyCode) {
        case FullCanvas.KEY_SOFTKEY2:
          this.listener.commandAction(MobileDROD.GAME_MENU_COMMAND, this);
          break;

        case FullCanvas.KEY_SOFTKEY1:
          this.listener.commandAction(MobileDROD.UNDO_COMMAND, this);
          break;

        // Directions number 0 for key 2 and go clockwise around the keypad to 7 for key 1; key 5
        // is the centre.
        case Canvas.KEY_NUM1:
          GameController.getCurrentScene().secondaryAction(7);
          break;
        case Canvas.KEY_NUM2:
          GameController.getCurrentScene().secondaryAction(0);
          break;
        case Canvas.KEY_NUM3:
          GameController.getCurrentScene().secondaryAction(1);
          break;
        case Canvas.KEY_NUM4:
          GameController.getCurrentScene().secondaryAction(6);
          break;
        case Canvas.KEY_NUM5:
          GameController.getCurrentScene().secondaryCenter();
          break;
        case Canvas.KEY_NUM6:
          GameController.getCurrentScene().secondaryAction(2);
          break;
        case Canvas.KEY_NUM7:
          GameController.getCurrentScene().secondaryAction(5);
          break;
        case Canvas.KEY_NUM8:
          GameController.getCurrentScene().secondaryAction(4);
          break;
        case Canvas.KEY_NUM9:
          GameController.getCurrentScene().secondaryAction(3);
          break;

        default:
          this.handleGameAction(keyCode);
          break;
      }
      this.repaint();
      return;
    }

    // These are players controls
    switch (keyCode) {
      case FullCanvas.KEY_SOFTKEY2:
        this.listener.commandAction(MobileDROD.GAME_MENU_COMMAND, this);
        break;

      case FullCanvas.KEY_SOFTKEY1:
        this.listener.commandAction(MobileDROD.UNDO_COMMAND, this);
        break;

      case Canvas.KEY_NUM1:
        GameController.getCurrentScene().move(7);
        lastKey = Canvas.KEY_NUM9;
        break;
      case Canvas.KEY_NUM2:
        GameController.getCurrentScene().move(0);
        lastKey = Canvas.KEY_NUM8;
        break;
      case Canvas.KEY_NUM3:
        GameController.getCurrentScene().move(1);
        lastKey = Canvas.KEY_NUM7;
        break;
      case Canvas.KEY_NUM4:
        GameController.getCurrentScene().move(6);
        lastKey = Canvas.KEY_NUM6;
        break;
      case Canvas.KEY_NUM5:
        // Key 5 passes -1, a move with no direction.
        GameController.getCurrentScene().move(-1);
        lastKey = Canvas.KEY_NUM5;
        break;
      case Canvas.KEY_NUM6:
        GameController.getCurrentScene().move(2);
        lastKey = Canvas.KEY_NUM4;
        break;
      case Canvas.KEY_NUM7:
        GameController.getCurrentScene().move(5);
        lastKey = Canvas.KEY_NUM3;
        break;
      case Canvas.KEY_NUM8:
        GameController.getCurrentScene().move(4);
        lastKey = Canvas.KEY_NUM2;
        break;
      case Canvas.KEY_NUM9:
        GameController.getCurrentScene().move(3);
        lastKey = Canvas.KEY_NUM1;
        break;

      case Canvas.KEY_POUND:
        // # rotates by +1 and * rotates by -1.
        GameController.getCurrentScene().rotate(1);
        lastKey = Canvas.KEY_STAR;
        break;
      case Canvas.KEY_STAR:
        GameController.getCurrentScene().rotate(-1);
        lastKey = Canvas.KEY_POUND;
        break;

      default:
        this.handleGameAction(keyCode);
        // This returns early, so there is no unconditional repaint; handleGameAction repaints only
        // when it acts.
        return;
    }
    this.repaint();
  }

  public void handleGameAction(int keyCode) {
    switch (this.getGameAction(keyCode)) {
      case Canvas.RIGHT:
        // While a sign message is shown, left and right scroll its text instead of the map; RIGHT
        // lowers messageScroll by a tile, never below 0.
        if (!Sign.message.equals("")) {
          GameController.getCurrentScene().messageScroll = Math.max(GameController.getCurrentScene().messageScroll - Tiles.tileSize, 0);
        } else if (this.maxOffsetX < 0) {
          this.offsetX = Math.min(this.offsetX + (Tiles.tileSize / 2), 0);
        }
        break;

      case Canvas.LEFT:
        if (!Sign.message.equals("")) {
          // LEFT raises messageScroll by a tile. It is capped at how far the text plus the info
          // start extends past the right button, and floored at 0.
          GameController.getCurrentScene().messageScroll = Math.max(
              Math.min(GameController.getCurrentScene().messageScroll + Tiles.tileSize,
                  Tiles.font.stringWidth(Sign.message) + Tiles.infoEnd - Tiles.rightButtonX), 0);
        } else if (this.maxOffsetX < 0) {
          this.offsetX = Math.max(this.offsetX - (Tiles.tileSize / 2), this.maxOffsetX);
        }
        break;

      case Canvas.UP:
        if (this.maxOffsetY < 0) {
          this.offsetY = Math.min(this.offsetY + (Tiles.tileSize / 2), 0);
        }
        break;

      case Canvas.DOWN:
        if (this.maxOffsetY < 0) {
          this.offsetY = Math.max(this.offsetY - (Tiles.tileSize / 2), this.maxOffsetY);
        }
        break;

      default:
        return;
    }
    this.repaint();
  }

  public void showNotify() {
    // Each show starts a new thread. hideNotify nulls the field, so the old thread's loop test
    // fails and run ends.
    this.thread = new Thread(this);
    this.thread.start();
  }

  public void hideNotify() {
    this.thread = null;
  }

  public void run() {
    while (this.thread == Thread.currentThread()) {
      this.updateSprites();
      try {
        Thread.sleep(100);
      } catch (InterruptedException ex) {
        ex.printStackTrace();
      }
    }
  }

}
