/*
 * Reads the text resource into messages line by line, and lookup gives a line by its index.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The game's messages, one a line of the text resource.
 */
public class TextTable
{
	public static Vector messages = new Vector();

	public static void load(InputStream stream)
	{
		messages = new Vector();
		StringBuffer line = new StringBuffer();

		try
		{
			int c;
			while ((c = stream.read()) != -1)
			{
				// Each byte becomes one char, '\r' is dropped, and a last line with no '\n' is
				// still kept.
				if (c == '\n')
				{
					messages.addElement(line.toString());
					line.setLength(0);
				}
				else if (c != '\r')
					line.append((char)c);
			}
			stream.close();
		}
		catch (IOException e) {}

		if (line.length() > 0)
			messages.addElement(line.toString());
	}

	public static String lookup(int index)
	{
		return (String)messages.elementAt(index);
	}
}
