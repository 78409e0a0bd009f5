/*
 * Keeps its own grid where any positive cell is filled. On update, when the scene's countActive is
 * zero and the markers are not finished, each empty cell next to a filled one is filled if the
 * scene lets type 16 pass there. Unsupported cells without a marker are then removed with a
 * removal effect. Every filled cell is recoded as a corner mask that picks its tile.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Terrain extends Mover
{
	private short cells[][];
	private static int directions[];
	/**
	 * Starts as an empty Markers so wander and collide work before setObjects.
	 */
	private Markers objects = new Markers(new Vector());

	public Terrain(short[][] cells)
	{
		this.cells = cells;
		// Holds Direction.DIRECTIONS plus its first entry again at the end, so the neighbour scan in
		// removeUnsupported can wrap past the last direction; the array is static, so every new
		// Terrain rebuilds it.
		directions = new int[Direction.DIRECTIONS.length + 1];

		for (int i = 0; i < Direction.DIRECTIONS.length + 1; ++i)
			directions[i] = Direction.DIRECTIONS[i % Direction.DIRECTIONS.length];
	}

	public Copyable copy()
	{
		Terrain terrain = new Terrain(cells);
		// Replaces the shared grid with a deep copy so the two terrains change independently.
		terrain.cells = new short[cells.length][cells[0].length];

		for (int i = 0; i < cells.length; ++i)
			for (int j = 0; j < cells[0].length; ++j)
				terrain.cells[i][j] = cells[i][j];

		if (objects != null)
		{
			terrain.setObjects((Markers)objects.copy());
		}

		return terrain;
	}

	public void setObjects(Markers objects)
	{
		this.objects = objects;
	}

	public Markers getObjects()
	{
		return objects;
	}

	public void update()
	{
		wander();
	}

	public void wander()
	{
		if (GameController.getCurrentScene().countActive() == 0 && !objects.isFinished())
		{
			for (int i = 0; i < cells.length; ++i)
				for (int j = 0; j < cells[0].length; ++j)
				{
					Item start = new Item(i, j);

					if (cells[i][j] == 0)
					{
						for (int d = 0; d < Direction.DIRECTIONS.length; ++d)
						{
							Item neighbour = Direction.move(start, Direction.DIRECTIONS[d]);

							// Cells marked 100 in this sweep are not used as sources, so growth
							// spreads only one cell per update; 0x10 equals this class's type.
							if (isInside(neighbour) && cells[neighbour.x][neighbour.y] > 0 && cells[neighbour.x][neighbour.y] != 100 && GameController.getCurrentScene().canPass(start, 0x10, -1))
							{
								cells[i][j] = 100;
								break;
							}
						}
					}
				}

			removeUnsupported();
		}
	}

	public int getType()
	{
		return 16;
	}

	public boolean isOccupied(Item item)
	{
		if (item.x < 0 || item.x >= cells.length ||
			item.y < 0 || item.y >= cells[0].length)
			return false;

		return (cells[item.x][item.y] > 0);
	}

	public void removeUnsupported()
	{
		for (int i = 0; i < cells.length; ++i)
			for (int j = 0; j < cells[0].length; ++j)
			{
				Item pos = new Item(i, j);
				boolean supported = false;
				int solid = 0;
				
				// Three filled on-board neighbours in consecutive entries support the cell;
				// neighbours off the board are skipped without breaking the run.
				for (int d = 0; d < directions.length; ++d)
				{
					Item neighbour = Direction.move(pos, directions[d]);

					if (isInside(neighbour))
					{
						solid = ((cells[neighbour.x][neighbour.y] > 0) ? solid + 1 : 0);

						if (solid == 0)
						{
							// After an empty neighbour the scan resumes at the next even index:
							// from d = 2 or 3, d becomes 3 and the loop goes on to 4.
							d = (d / 2) * 2 + 1;
						}

						if (solid >= 3)
						{
							supported = true;
							break;
						}
					}
				}

				// Cells holding a marker stay even when unsupported.
				if (!supported && cells[pos.x][pos.y] > 0 && !objects.containsAt(pos.x, pos.y))
				{
					cells[pos.x][pos.y] = 0;
					GameController.getCurrentScene().addEffect(new RemovalEffect(pos.x, pos.y));
				}
			}

		computeMasks();
	}

	// Stores for each filled cell which of its corners are fully surrounded, used to pick its tile
	private void computeMasks()
	{
		for (int i = 0; i < cells.length; ++i)
			for (int j = 0; j < cells[0].length; ++j)
				if (cells[i][j] > 0)
				{
					Item pos = new Item(i, j);
					int mask = 0;
					
					// Bits 1, 2, 4 and 8 stand for the corners toward (i-1, j-1), (i+1, j-1),
					// (i+1, j+1) and (i-1, j+1). Example: only the three cells toward (i+1, j+1)
					// filled gives 4.
					if (isInside(new Item(i - 1, j - 1)))					
						mask += (cells[i - 1][j] > 0 && cells[i - 1][j - 1] > 0 && cells[i][j - 1] > 0 ? 1 : 0);

					if (isInside(new Item(i + 1, j - 1)))					
						mask += (cells[i][j - 1] > 0 && cells[i + 1][j - 1] > 0 && cells[i + 1][j] > 0 ? 2 : 0);

					if (isInside(new Item(i + 1, j + 1)))					
						mask += (cells[i + 1][j] > 0 && cells[i + 1][j + 1] > 0 && cells[i][j + 1] > 0 ? 4 : 0);

					if (isInside(new Item(i - 1, j + 1)))
						mask += (cells[i][j + 1] > 0 && cells[i - 1][j + 1] > 0 && cells[i - 1][j] > 0 ? 8 : 0);

					// Keeps at least 1 so a filled cell with no full corner still counts as
					// filled.
					cells[i][j] = (short)Math.max(mask, 1);
				}
	}

	private boolean isInside(Item item)
	{
		return (item.x >= 0 && item.x < cells.length &&
			item.y >= 0 && item.y < cells[0].length);
	}

	public boolean blocks(Item item)
	{
		return false;
	}

	public void collide(Item newPos, int step)
	{
		if (!isInside(newPos))
			return;

		// Code 15 has all four corners surrounded; such a cell keeps its marker.
		if (objects.containsAt(newPos.x, newPos.y) && cells[newPos.x][newPos.y] != 15)
		{
			cells[newPos.x][newPos.y] = 0;
			objects.removeItem(newPos);
		}

		// Masks 3, 6, 12 and 9 have exactly two adjacent corners set; stepping there empties the
		// cell.
		if (cells[newPos.x][newPos.y] == 3 ||
			cells[newPos.x][newPos.y] == 6 ||
			cells[newPos.x][newPos.y] == 12 ||
			cells[newPos.x][newPos.y] == 9)
			cells[newPos.x][newPos.y] = 0;
	}

	public boolean isFinished()
	{
		return false;
	}

	public int getTileIndex(int i, int j)
	{
		// Other mask values, such as 15, use tile 104.
		switch(cells[i][j])
		{
			case 8:
				return Tiles.blockTiles[1];
			case 9:
				return Tiles.blockTiles[2];
			case 1:
				return Tiles.blockTiles[3];
			case 3:
				return Tiles.blockTiles[4];
			case 2:
				return Tiles.blockTiles[5];
			case 6:
				return Tiles.blockTiles[6];
			case 4:
				return Tiles.blockTiles[7];
			case 12:
				return Tiles.blockTiles[0];
			default:
				return 104;
		}
	}

	public void draw(Graphics g)
	{
		for (int i = 0; i < cells.length; ++i)
			for (int j = 0; j < cells[0].length; ++j)
				if (cells[i][j] > 0)
					Tiles.drawOverlay(g, i, j, getTileIndex(i, j));

		if (objects != null)
			objects.draw(g);
	}
}
