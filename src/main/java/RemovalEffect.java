import javax.microedition.lcdui.Graphics;

/**
 * An overlay shown for a few ticks on a square whose tar was removed.
 */
public class RemovalEffect extends Effect
{
	private int x;
	private int y;
	/**
	 * Protected so that a subclass can show another overlay for the same ticks.
	 */
	protected int tile = 104;

	public RemovalEffect(int x, int y)
	{
		this.x = x;
		this.y = y;
		// The overlay lasts three ticks.
		this.ticks = 3;
	}

	public void paint(Graphics g)
	{
		Tiles.drawOverlay(g, x, y, tile);
	}
}
