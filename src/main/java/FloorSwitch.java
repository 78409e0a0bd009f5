/*
 * A floor tile that never blocks movement and sets the game's triggered flag once per press: a
 * mover entering its square fires it, and entering any other square re-arms it.
 */
import javax.microedition.lcdui.Graphics;

public class FloorSwitch extends Interactive {
  private boolean pressed = false;

  public FloorSwitch(Item position) {
    super(position);
  }

  public Copyable copy() {
    FloorSwitch copy = new FloorSwitch(new Item(this.position));
    // The pressed state carries over, so a copy of a held switch does not fire again.
    copy.pressed = this.pressed;
    return copy;
  }

  public boolean canPass(Item position, int type, int direction) {
    return true;
  }

  public void onLeave(Item position) {
  }

  public void onEnter(Item position) {
    if (position.isAt(this.getPosition())) {
      if (!this.pressed) {
        this.game.triggered = true;
        this.pressed = true;
      }
    } else {
      this.pressed = false;
    }
  }

  public void draw(Graphics g) {
    Tiles.drawOverlay(g, this.position.x, this.position.y, 169);
  }
}
