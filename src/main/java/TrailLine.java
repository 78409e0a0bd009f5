/*
 * A timed effect that draws a one-colour line between the centres of two grid cells; the
 * constructor sets how many ticks it lasts.
 */
import javax.microedition.lcdui.Graphics;

public class TrailLine extends Effect {

  private int color;
  private Item from;
  private Item to;

  public TrailLine(Item from, Item to, int color, int ticks) {
    this.ticks = ticks;
    this.color = color;
    this.from = from;
    this.to = to;
  }

  public void paint(Graphics g) {
    g.setColor(this.color);
    g.drawLine(from.x * Tiles.tileSize + Tiles.tileSize / 2, from.y * Tiles.tileSize + Tiles.tileSize / 2,
        to.x * Tiles.tileSize + Tiles.tileSize / 2, to.y * Tiles.tileSize + Tiles.tileSize / 2);
  }
}
