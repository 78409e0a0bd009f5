/*
 * Holds a 15 by 15 grid of tile codes, loaded one nibble per cell, and answers movement and pickup
 * questions against it. Pickup methods rewrite cells in place, and collecting the last code-3 goal
 * clears every code-4 cell. The goal count is kept beside the grid and copied with it. Painting
 * runs in passes split by isSolid: non-solid cells, then a shared tile under each solid cell, then
 * the solid cells.
 */
import javax.microedition.lcdui.Graphics;

public class Board
{
	/**
	 * Indexed as cells[x][y]; loaded values are tile codes from 0 to 15.
	 */
	public short cells[][];
	private int goalCount = 0;

	public Board(NibbleReader stream)
	{
		int w = 15;
		int h = 15;

		cells = new short[w][h];

		// Reads row by row with x varying fastest, so the stream holds 225 nibbles in that order.
		for (int y = 0; y < h; ++y)
			for (int x = 0; x < w; ++x)
				cells[x][y] = (short)stream.readNibble();

		// Must follow loading, since goalCount starts at zero and collectGoal ignores goals while
		// it is zero.
		countGoals();
	}

	public Board(Board other)
	{
		// Copies every cell so changes to this board leave the source untouched; the goal count is
		// taken as is, not recounted.
		cells = new short[other.cells.length][other.cells[0].length];

		for (int x = 0; x < other.cells.length; ++x)
			for (int y = 0; y < other.cells[0].length; ++y)
				cells[x][y] = other.cells[x][y];

		goalCount = other.goalCount;
	}

	public int getWidth()
	{
		return cells[0].length;
	}

	public int getHeight()
	{
		return cells.length;
	}

	public void countGoals()
	{
		goalCount = 0;

		for (int y = 0; y < cells.length; ++y)
			for (int x = 0; x < cells[0].length; ++x)
				goalCount += (cells[x][y] == 3 ? 1 : 0);
	}

	public boolean isInside(Item item)
	{
		return (item.x >= 0 && item.y >= 0 && 
			item.x < getWidth() && item.y < getHeight());
	}

	public boolean canEnter(Item item, int flags)
	{
		// Codes 0 and 12 are always enterable; codes 2, 3, 6, 9 and 10 only when flags shares a
		// bit with that case's mask; any other code never. The item must already be inside the
		// board.
		switch(cells[item.x][item.y])
		{
			case 0:
			case 12:
				return true;
			case 3:
			case 6:
				return (flags & 0x1EF7) != 0;
			case 2:
				return (flags & 0x1044) != 0;
			case 9:
			case 10:
				return (flags & 0x225) != 0;
			default:
				return false;
		}
	}

	public boolean isExitAt(Item item)
	{
		return cells[item.x][item.y] == 12;
	}

	public boolean isToggleAt(Item item)
	{
		return cells[item.x][item.y] == 10;
	}

	public void clearBlock(Item item)
	{
		if (isInside(item) && cells[item.x][item.y] == 11)
			cells[item.x][item.y] = 0;
	}

	public boolean takeKey(Item item)
	{
		if (cells[item.x][item.y] == 9)
		{
			cells[item.x][item.y] = 0;
			return true;
		}

		return false;
	}

	public boolean takeGem(Item item)
	{
		if (cells[item.x][item.y] == 10)
		{
			cells[item.x][item.y] = 0;
			return true;
		}

		return false;
	}

	// Returns true if a goal square was collected at the given position
	public boolean collectGoal(Item item)
	{
		// Turns the goal into code 2; when this was the last one, with goalCount going from 1 to
		// 0, every code-4 cell is cleared too.
		if (goalCount > 0 && cells[item.x][item.y] == 3)
		{
			cells[item.x][item.y] = 2;
			--goalCount;

			if (goalCount == 0)
				clearRed();

			return true;
		}

		return false;
	}

	public void clearRed()
	{
		for (int y = 0; y < cells.length; ++y)
			for (int x = 0; x < cells[0].length; ++x)
				if (cells[x][y] == 4)
					cells[x][y] = 0;
	}

	public void clearGreen()
	{
		for (int y = 0; y < cells.length; ++y)
			for (int x = 0; x < cells[0].length; ++x)
				if (cells[x][y] == 5)
					cells[x][y] = 0;
	}

	public void activate(Item item)
	{
		if (isInside(item) && cells[item.x][item.y] == 7)
			cells[item.x][item.y] = 6;
	}

	public void deactivate(Item item)
	{
		if (isInside(item) && cells[item.x][item.y] == 6)
			cells[item.x][item.y] = 7;
	}

	public void toggle(Item item)
	{
		// Code 6 becomes 7; anything else goes to activate, which only turns code 7 into 6, so
		// other codes stay as they are.
		if (isInside(item) && cells[item.x][item.y] == 6)
			deactivate(item);
		else
			activate(item);
	}

	public void drawCell(Graphics g, int x, int y, boolean overlay)
	{
		int tile = cells[x][y];

		// Only draws the cell in the pass that matches whether its tile is solid
		if (isSolid(tile) != overlay)
			return;

		switch (tile)
		{
			case 0:
				// Floor alternates two tiles by the parity of x + y: at (2, 3) the sum is odd, so
				// offset 7 is used.
				if (((x + y) & 1) == 0)
					Tiles.drawTile(g, x, y, 6 + Tiles.scale * 16);
				else
					Tiles.drawTile(g, x, y, 7 + Tiles.scale * 16);
				break;
			case 12:
				Tiles.drawTile(g, x, y, 8 + Tiles.scale * 16);
				break;
			case 1:
				// A wall whose cell below is on the board and is neither code 1 nor 11 uses offset
				// 2; on the bottom row or above another code 1 or 11 it uses offset 0.
				if (y + 1 < 15 && cells[x][y + 1] != 1 && cells[x][y + 1] != 11)
					Tiles.drawTile(g, x, y, 2 + Tiles.scale * 16);
				else
					Tiles.drawTile(g, x, y, 0 + Tiles.scale * 16);
				break;
			case 11:
				if (y + 1 < 15 && cells[x][y + 1] != 1 && cells[x][y + 1] != 11)
					Tiles.drawTile(g, x, y, 3 + Tiles.scale * 16);
				else
					Tiles.drawTile(g, x, y, 1 + Tiles.scale * 16);
				break;
			case 13:
				Tiles.drawTile(g, x, y, 0 + Tiles.scale * 16);
				break;
			case 2:
				// Code 2 looks at the cell above instead: offset 5 unless it is on the top row or
				// under another code 2 or 3.
				if (y > 0 && cells[x][y - 1] != 2 && cells[x][y - 1] != 3)
					Tiles.drawTile(g, x, y, 5 + Tiles.scale * 16);
				else
					Tiles.drawTile(g, x, y, 4 + Tiles.scale * 16);
				break;
			case 3: // goal square
				Tiles.drawTile(g, x, y, 47);
				break;
			case 9: // key
			case 10: // gem
				if (((x + y) & 1) == 0)
					Tiles.drawTile(g, x, y, 6 + Tiles.scale * 16);
				else
					Tiles.drawTile(g, x, y, 7 + Tiles.scale * 16);

				if (tile == 9)
					Tiles.drawOverlay(g, x, y, 181);
				else
					Tiles.drawOverlay(g, x, y, 180);
				break;
			case 8:
				drawEdges(g, x, y, Tiles.stairTiles, 8);
				break;
			case 7:
				drawEdges(g, x, y, Tiles.cornerTiles, 7);
				break;
			case 6:
				drawEdges(g, x, y, Tiles.pillarTiles, 6);
				break;
			case 5:
				drawEdges(g, x, y, Tiles.edgeTiles, 5);
				break;
			case 4:
				drawEdges(g, x, y, Tiles.doorTiles, 4);
				break;
			default:
				Tiles.drawTile(g, x, y, 6 + Tiles.scale * 16);
				break;
		}
	}

	// Draws each quarter of the cell, choosing the tile by which adjacent
	// cells on that side have the same type
	public void drawEdges(Graphics g, int x, int y, int[] tiles, int tileType)
	{
		// Each index adds 1 when the horizontal neighbour on that corner's side (x-1 or x+1) has
		// the same type and 2 when the vertical one (y-1 or y+1) does, so tiles[3] means both
		// match and tiles[0] neither; cells beyond the edge never match.
		Tiles.drawCorner(g, x, y, true, true,
			tiles[(x > 0 && cells[x - 1][y] == tileType ? 1 : 0) +
				(y > 0 && cells[x][y - 1] == tileType ? 2 : 0)]);

		Tiles.drawCorner(g, x, y, true, false,
			tiles[((x + 1 < 15 && cells[x + 1][y] == tileType) ? 1 : 0) +
				((y > 0 && cells[x][y - 1] == tileType) ? 2 : 0)]);

		Tiles.drawCorner(g, x, y, false, true,
			tiles[(x > 0 && cells[x - 1][y] == tileType ? 1 : 0) +
				((y + 1 < 15 && cells[x][y + 1] == tileType) ? 2 : 0)]);

		Tiles.drawCorner(g, x, y, false, false,
			tiles[((x + 1 < 15 && cells[x + 1][y] == tileType) ? 1 : 0) +
				((y + 1 < 15 && cells[x][y + 1] == tileType) ? 2 : 0)]);
	}

	// Sets the colour for drawing a cell on the mini map
	public void setCellColor(Graphics g, int x, int y)
	{
		switch (cells[x][y])
		{
			case 1:
			case 13:
				g.setColor(210, 50, 180);
				break;
			case 8:
				g.setColor(0, 0, 200);
				break;
			case 7:
			case 6:
				g.setColor(180, 180, 0);
				break;
			case 2:
				g.setColor(0, 0, 0);
				break;
			case 11:
				g.setColor(210, 50, 180);
				break;
			case 3: // goal square
				g.setColor(128, 0, 0);
				break;
			case 4:
				g.setColor(255, 0, 0);
				break;
			case 5:
				g.setColor(0, 255, 0);
				break;
			default:
				g.setColor(255, 255, 255);
				break;
		}
	}

	// Whether a tile is drawn in the overlay pass
	public static boolean isSolid(int tile)
	{
		switch(tile)
		{
			case 1:
			case 4:
			case 5:
			case 7:
			case 8:
			case 11:
			case 13:
				return true;
			case 9: // key
			case 10: // gem
			case 12:
			case 2:
			case 0:
			case 3: // goal square
			case 6:
				return false;
			default:
				return false;
		}
	}

	public void paint(Graphics g)
	{
		// Solid cells go last so they are painted over tile 41, which the middle pass draws at
		// each solid cell.
		for (int y = 0; y < getHeight(); ++y)
			for (int x = 0; x < getWidth(); ++x)
				drawCell(g, y, x, false);

		for (int y = 0; y < getHeight(); ++y)
			for (int x = 0; x < getWidth(); ++x)
				if (isSolid(cells[y][x]))
					Tiles.drawOverlayAt(g, y * Tiles.tileSize + Tiles.overlayInset,
						x * Tiles.tileSize + Tiles.overlayInset, 41);

		for (int y = 0; y < getHeight(); ++y)
			for (int x = 0; x < getWidth(); ++x)
				drawCell(g, y, x, true);
	}

	public void paintMinimap(Graphics g, boolean drawCoins)
	{
		// Each cell fills a 2 by 2 pixel square, so the 15 by 15 board takes 30 by 30 pixels from
		// the origin.
		for (int y = 0; y < getHeight(); ++y)
			for (int x = 0; x < getWidth(); ++x)
			{
				setCellColor(g, y, x);
				g.fillRect(y * 2,
					x * 2,
					2, 2);
			}
	}
}
