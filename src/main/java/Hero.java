import javax.microedition.lcdui.Graphics;

/**
 * Stays inactive until its scan sees the target in a straight passable line; after that it follows
 * the scene's path, falling back to heading toward the target.
 */
public class Hero extends Mover {
  private boolean active = false;
  private static int trailColor = 0x00f80cfa;

  public Hero() {
    super();
  }

  public Hero(int quux, int bar, int foo) {
    super(quux, bar, foo);
  }

  public Copyable copy() {
    Hero baz = new Hero(this.getPosition().x, this.getPosition().y, this.facing);
    baz.active = this.active;
    return baz;
  }

  public void update() {
    this.scanTrail();
    if (this.active) {
      int baz = GameController.getCurrentScene().findDirection(this.position, this.getType());
      // With no path direction, it steps straight toward the target instead.
      if (baz == -1) {
        this.wander();
      } else {
        this.step(baz);
      }
    }
  }

  public void wander() {
    this.scanTrail();
    if (this.active) {
      int foo = GameController.getCurrentScene().getTarget().directionFrom(this.position);
      if (foo == -1) {
        return;
      }
      this.step(foo);
    }
  }

  private void scanTrail() {
    Item quux = Direction.move(this.position, this.facing);
    // Checks every passable tile in the facing direction, so the line of sight stops at the first
    // blocked tile.
    while (GameController.getCurrentScene().canPass(quux, 4, -1)) {
      if (!this.active && GameController.getCurrentScene().getTarget().isAt(quux)) {
        this.active = true;
        GameController.getCurrentScene().addEffect(
            new TrailLine(Direction.move(this.getPosition(), this.facing), quux, trailColor, 3));
      }
      quux = Direction.move(quux, this.facing);
    }
  }

  public void draw(Graphics quux) {
    if (this.active) {
      Tiles.drawOverlay(quux, this.position.x, this.position.y, 88);
    } else {
      Tiles.drawOverlay(quux, this.position.x, this.position.y, Tiles.arrowTiles[this.facing]);
    }
  }
}
