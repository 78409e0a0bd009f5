import javax.microedition.lcdui.Graphics;

public class FloorSwitch extends Interactive {
  private boolean pressed = false;

  public FloorSwitch(Item bar) {
    super(bar);
  }

  public Copyable copy() {
    FloorSwitch quux = new FloorSwitch(new Item(this.position));
    quux.pressed = this.pressed;
    return quux;
  }

  public boolean canPass(Item quux, int bar, int foo) {
    return true;
  }

  public void onLeave(Item quux) {
  }

  /**
   * Triggers only when something first steps onto the switch; any enter elsewhere re-arms it.
   */
  public void onEnter(Item foo) {
    if (foo.isAt(this.getPosition())) {
      if (!this.pressed) {
        this.game.triggered = true;
        this.pressed = true;
      }
    } else {
      this.pressed = false;
    }
  }

  public void draw(Graphics foo) {
    Tiles.drawOverlay(foo, this.position.x, this.position.y, 169);
  }
}
