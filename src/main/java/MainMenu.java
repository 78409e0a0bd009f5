/*
 * Full-screen menu that draws a background image with a scrolling item list below it, moves the
 * selection with up and down, and reports fire to the registered listener.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenu extends FullCanvas
{
	private String[] items;
	private int[] icons;

	private int selected;

	private CommandListener listener;
	/**
	 * Static, so the image loads once and is reused by every menu.
	 */
	private static Image background;

	public MainMenu(String[] items, int[] icons)
	{
		if (background == null)
			try { background = Image.createImage("/mainscreen.png"); }
			catch (IOException e) { e.printStackTrace(); }

		selected = 0;
		this.items = items;
		this.icons = icons;
	}

	public void paint(Graphics g)
	{
		int fontHeight = g.getFont().getHeight() + Tiles.overlayInset;

		g.setColor(0);
		g.fillRect(0, 0, Tiles.screenWidth, Tiles.screenHeight);
		g.drawImage(background, 0, 0,
			Graphics.TOP | Graphics.LEFT);

		// Scrolls the list up so that the selected item stays on screen
		int yScroll = Math.min(0, Tiles.screenHeight - background.getHeight() -
			(selected + 1) * fontHeight);

		for (int i = 0; i < items.length; ++i)
		{
			int y = 5 + background.getHeight() + fontHeight * i + yScroll;
			g.setClip(0, background.getHeight(), Tiles.screenWidth, Tiles.screenHeight);
			// The selected item is red, the others yellow; icons, when given, need an entry for
			// each item.
			g.setColor(255, i == selected ? 0 : 255, 0);
			g.drawString(items[i], 7 + Tiles.overlaySize,
				y + g.getFont().getBaselinePosition(),
				Graphics.LEFT | Graphics.BASELINE);

			if (icons != null)
				Tiles.drawOverlayAt(g, 5, y, icons[i]);
		}
	}

	public void keyPressed(int keyCode)
	{
		switch (getGameAction(keyCode))
		{
			// Wraps: with five items, UP from 0 gives (0 - 1 + 5) % 5 = 4.
			case UP: selected = (selected - 1 + items.length) % items.length;
					repaint();
					break;
			case DOWN: selected = (selected + 1) % items.length;
					repaint();
					break;
			// Needs setCommandListener to have been called first.
			case FIRE: listener.commandAction(MobileDROD.MENU_SELECT_COMMAND, this);
					break;
			default: break;
		}
	}

	public void setCommandListener(CommandListener listener)
	{
		this.listener = listener;
	}

	public int getSelected()
	{
		return selected;
	}

	public void setSelected(int index)
	{
		selected = index;
	}
}
