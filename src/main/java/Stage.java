/*
 * Builds a scene from one level stream: the board, then movers until the factory returns null,
 * then tiles until it returns null. A Terrain takes the next mover as its markers if that is a
 * Markers; otherwise that mover is added alone.
 */
import javax.microedition.lcdui.CommandListener;

public class Stage extends Scene
{
	public Stage(CommandListener listener, NibbleReader stream, TextTable textTable)
	{
		super(listener, new Board(stream));
		Mover mover;

		while (true)
		{
			mover = MoverFactory.createMover(stream);

			if (mover == null)
				break;

			if (!(mover instanceof Terrain))
				add(mover);
			else
			{
				Mover other = MoverFactory.createMover(stream);

				if (other == null)
				{
					addTerrain((Terrain)mover, null);
					break;
				}
				else if (other instanceof Markers)
					addTerrain((Terrain)mover, (Markers)other);
				else
				{
					add(other);
					addTerrain((Terrain)mover, null);
				}
			}
		}

		Interactive tile;

		while (null != (tile = TileFactory.createTile(stream, textTable)))
		{
			add(tile);
		}
	}
}
