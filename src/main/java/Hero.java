/*
 * A mover that stays idle, shown as an arrow for its facing, until an open straight line ahead
 * reaches the scene's target. It then becomes active and moves each update in the direction
 * findDirection returns, or straight toward the target when that returns -1.
 */
import javax.microedition.lcdui.Graphics;

public class Hero extends Mover {
  private boolean active = false;
  private static int trailColor = 0x00f80cfa;

  public Hero() {
    super();
  }

  public Hero(int x, int y, int facing) {
    super(x, y, facing);
  }

  public Copyable copy() {
    Hero copy = new Hero(this.getPosition().x, this.getPosition().y, this.facing);
    copy.active = this.active;
    return copy;
  }

  public void update() {
    this.scanTrail();
    if (this.active) {
      int direction = GameController.getCurrentScene().findDirection(this.position, this.getType());
      if (direction == -1) {
        this.wander();
      } else {
        this.step(direction);
      }
    }
  }

  public void wander() {
    this.scanTrail();
    if (this.active) {
      int direction = GameController.getCurrentScene().getTarget().directionFrom(this.position);
      if (direction == -1) {
        return;
      }
      this.step(direction);
    }
  }

  private void scanTrail() {
    Item square = Direction.move(this.position, this.facing);
    // Walk square by square in the facing direction until canPass fails. Activation happens at
    // most once and adds a three-tick trail from the next square to the target.
    while (GameController.getCurrentScene().canPass(square, 4, -1)) {
      if (!this.active && GameController.getCurrentScene().getTarget().isAt(square)) {
        this.active = true;
        GameController.getCurrentScene().addEffect(
            new TrailLine(Direction.move(this.getPosition(), this.facing), square, trailColor, 3));
      }
      square = Direction.move(square, this.facing);
    }
  }

  public void draw(Graphics g) {
    if (this.active) {
      Tiles.drawOverlay(g, this.position.x, this.position.y, 88);
    } else {
      Tiles.drawOverlay(g, this.position.x, this.position.y, Tiles.arrowTiles[this.facing]);
    }
  }
}
