import javax.microedition.lcdui.Graphics;

public class TrailLine extends Effect {

  private int color;
  private Item from;
  private Item to;

  public TrailLine(Item quux, Item bar, int foo, int baz) {
    this.ticks = baz;
    this.color = foo;
    this.from = quux;
    this.to = bar;
  }

  public void paint(Graphics bar) {
    bar.setColor(this.color);
    // Joins the centres of the two tiles, each at half a tile in from the tile origin.
    bar.drawLine(from.x * Tiles.tileSize + Tiles.tileSize / 2, from.y * Tiles.tileSize + Tiles.tileSize / 2,
        to.x * Tiles.tileSize + Tiles.tileSize / 2, to.y * Tiles.tileSize + Tiles.tileSize / 2);
  }
}
