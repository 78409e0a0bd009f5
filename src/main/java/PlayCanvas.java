/*
 * A full-screen map of visited rooms, drawn by the level's GameController, with a selection that
 * starts at the current room. The soft keys send the menu and continue commands to the listener.
 * When showHidden is set, direction keys move the selection between neighbouring visited rooms,
 * and each frame shows its snapshot flags.
 */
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

  public void setLevel(Level level) {
    this.level = level;
    this.selectedIndex = GameController.currentLevel;
  }

  public void setShowHidden(boolean showHidden) {
    this.showHidden = showHidden;
  }

  public boolean isShowHidden() {
    return this.showHidden;
  }

  public void keyPressed(int keyCode) {
    if (this.showHidden) {
      switch (this.getGameAction(keyCode)) {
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
    // The soft keys are handled whatever showHidden is.
    switch (keyCode) {
      case FullCanvas.KEY_SOFTKEY2:
        this.listener.commandAction(MobileDROD.GAME_MENU_COMMAND, this);
        break;

      case FullCanvas.KEY_SOFTKEY1:
        this.listener.commandAction(MobileDROD.CONTINUE_COMMAND, this);
        break;
    }
  }

  private void moveSelection(int direction) {
    // Look up the grid neighbour; the selection moves only if a room exists there and has been
    // visited.
    Item position = Direction.move(this.level.getLevel().getPosition(this.selectedIndex), direction);
    int index = this.level.getLevel().indexOfPosition(position);
    if (index > -1) {
      if (this.level.getLevel().getState(index).moved) {
        this.selectedIndex = index;
      }
    }
  }

  public int getSelectedIndex() {
    return this.selectedIndex;
  }

  public void paint(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 0, Tiles.screenWidth, Tiles.screenHeight);

    if (this.level.getLevel() != null) {
      this.level.getLevel().drawStates(g, this.selectedIndex, this.showHidden);
    }

    // Draws the soft-key icons in the bottom corners.
    Tiles.drawOverlayAt(g, 0, Tiles.screenHeight - Tiles.tileSize, 176);
    Tiles.drawOverlayAt(g, Tiles.screenWidth - Tiles.tileSize, Tiles.screenHeight - Tiles.tileSize, 177);
  }
}
