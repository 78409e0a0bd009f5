import javax.microedition.lcdui.Graphics;

/**
 * A text shown across the middle of the room, over a shade of its own, while its ticks last.
 */
public class Message extends Effect
{
	private String text;
	private int colour;
	private int shade;

	public Message(String text, int colour, int shade, int ticks)
	{
		this.text = text;
		this.colour = colour;
		this.shade = shade;
		this.ticks = ticks;
	}

	public void paint(Graphics g)
	{
		// The room's middle in pixels: half the board's width and height, each counted in tiles
		// times the tile size.
		int x = GameController.getCurrentScene().getWidth() * Tiles.tileSize / 2;
		int y = GameController.getCurrentScene().getHeight() * Tiles.tileSize / 2;

		// The tiles drawn before leave their own clip set, so the view's clip is set again.
		g.setClip(-g.getTranslateX(), -g.getTranslateY(), Tiles.viewWidth, Tiles.panelY);
		g.setFont(Tiles.font);
		// The shade goes one pixel down and right first, so the text in its colour is drawn over
		// it and stays readable on any floor.
		g.setColor(shade);
		g.drawString(text, x + 1, y + 1, Graphics.HCENTER | Graphics.BASELINE);
		g.setColor(colour);
		g.drawString(text, x, y, Graphics.HCENTER | Graphics.BASELINE);
	}
}
