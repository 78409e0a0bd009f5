/*
 * Stepping onto a sign puts its text in one static message shared by all signs until clearMessage.
 * Its own cell blocks movers whose type shares a bit with 0x598; any other cell is always
 * passable.
 */
import javax.microedition.lcdui.Graphics;

public class Sign extends Interactive
{
	private String text;
	public static String message = "";

	public Sign(Item position, String text)
	{
		super(position);
		this.text = text;
	}

	public Copyable copy()
	{
		return new Sign(new Item(position), text);
	}

	public boolean canPass(Item newPos, int type, int direction)
	{
		if (!newPos.isAt(position))
			return true;

		return (type & 0x598) <= 0;
	}

	public void onLeave(Item position) {}

	public static void clearMessage()
	{
		message = "";
	}

	public void onEnter(Item position)
	{
		if (position.isAt(getPosition()))
		{
			message = text;
		}
	}

	public static String getMessage()
	{
		return message;
	}

	public void draw(Graphics g)
	{
		Tiles.drawOverlay(g, position.x, position.y, 179);
	}
}
