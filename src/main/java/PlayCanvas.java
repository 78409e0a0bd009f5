import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

public class PlayCanvas extends FullCanvas {
  private CommandListener listener;
  public Level level;

  private int selectedIndex = 0;
  private boolean showHidden = false;

  public PlayCanvas(CommandListener listener) {
    this.listener = listener;
  }

  public void setLevel(Level foo) {
    this.level = foo;
    this.selectedIndex = GameController.currentLevel;
  }

  public void setShowHidden(boolean quux) {
    this.showHidden = quux;
  }

  public boolean isShowHidden() {
    return this.showHidden;
  }

  /**
   * In map mode the arrows move the selection, with the direction codes 6, 0, 2 and 4 for left,
   * up, right and down; the soft keys always run.
   */
  public void keyPressed(int quux) {
    if (this.showHidden) {
      switch (this.getGameAction(quux)) {
        case Canvas.LEFT:
          this.moveSelection(6);
          break;
        case Canvas.UP:
          this.moveSelection(0);
          break;
        case Canvas.RIGHT:
          this.moveSelection(2);
          break;
        case Canvas.DOWN:
          this.moveSelection(4);
          break;
      }
      this.repaint();
    }
    switch (quux) {
      case FullCanvas.KEY_SOFTKEY2:
        this.listener.commandAction(MobileDROD.GAME_MENU_COMMAND, this);
        break;

      case FullCanvas.KEY_SOFTKEY1:
        this.listener.commandAction(MobileDROD.CONTINUE_COMMAND, this);
        break;
    }
  }

  /**
   * Moves the selection only onto a neighbouring level that has been visited.
   */
  private void moveSelection(int foo) {
    Item bar = Direction.move(this.level.getLevel().getPosition(this.selectedIndex), foo);
    int baz = this.level.getLevel().indexOfPosition(bar);
    if (baz > -1) {
      if (this.level.getLevel().getState(baz).moved) {
        this.selectedIndex = baz;
      }
    }
  }

  public int getSelectedIndex() {
    return this.selectedIndex;
  }

  public void paint(Graphics quux) {
    quux.setColor(0);
    quux.fillRect(0, 0, Tiles.screenWidth, Tiles.screenHeight);

    if (this.level.getLevel() != null) {
      this.level.getLevel().drawStates(quux, this.selectedIndex, this.showHidden);
    }

    Tiles.drawOverlayAt(quux, 0, Tiles.screenHeight - Tiles.tileSize, 176);
    Tiles.drawOverlayAt(quux, Tiles.screenWidth - Tiles.tileSize, Tiles.screenHeight - Tiles.tileSize, 177);
  }
}
