/*
 * Paints a black band with a row of 20 - frame tiles that shrinks as advance steps frame and wraps
 * it at 20; the row runs across in portrait and down at x = viewWidth in landscape.
 */
import javax.microedition.lcdui.Graphics;

public class Curtain
{
	public int frame = 0;
	public Curtain(int frame)
	{
		this.frame = frame;
	}

	public void advance()
	{
		++frame;

		if (frame >= 20)
			frame -= 20;
	}

	public void paint(Graphics g)
	{
		if (Tiles.portrait)
		{
			int top = Tiles.panelY + Tiles.infoTextX - Tiles.infoX;

			g.setColor(0);
			g.fillRect(0, top, Tiles.screenWidth, Tiles.screenHeight - top);

			for (int i = 0; i < 20 - frame; ++i)
			{
				// i = 0 lands at viewWidth - tileSize and uses the box tile; each higher i steps
				// toward 0 by a twentieth of that span.
				int x = ((Tiles.viewWidth - Tiles.tileSize) * (20 - i)) / 20;

				if (i == 0)
					Tiles.drawOverlayAt(g, x, top, Tiles.boxTiles[0]);
				else
					Tiles.drawOverlayAt(g, x, top, 192);
			}
		}
		else
		{
			int left = Tiles.viewWidth;

			g.setColor(0);
			g.fillRect(left, 0, Tiles.screenWidth - left, Tiles.panelY);

			for (int i = 0; i < 20 - frame; ++i)
			{
				int y = ((Tiles.panelY - Tiles.tileSize) * (20 - i)) / 20;

				if (i == 0)
					Tiles.drawOverlayAt(g, left, y, Tiles.boxTiles[0]);
				else
					Tiles.drawOverlayAt(g, left, y, 192);
			}
		}
	}
}
