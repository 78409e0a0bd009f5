/*
 * Reads a resource stream in 4-bit units, high half of each byte first, with position counting
 * nibbles consumed. Byte reads and skips first drop any pending low half so the stream stays byte
 * aligned.
 */
import java.io.IOException;
import java.io.InputStream;

public class NibbleReader
{
	public InputStream stream;
	public int position;
	private int highNibble;
	private int lowNibble;
	private boolean hasLowNibble = false;
	private String resourceName;

	public NibbleReader(String resourceName)
	{
		this.resourceName = resourceName;
		stream = getClass().getResourceAsStream(resourceName);
	}

	public int readNibble()
	{
		++position;

		if (hasLowNibble)
		{
			hasLowNibble = false;
			return lowNibble;
		}

		if (stream != null) try
		{
			int b = stream.read();
			// At end of stream read gives -1, so this yields -1 and the low half 15.
			highNibble = b >> 4;
			lowNibble = b & 0x0F;
			hasLowNibble = true;
		}
		catch (IOException e) {}

		return highNibble;
	}

	public int readByte()
	{
		if (hasLowNibble)
		{
			hasLowNibble = false;
			++position;
		}

		try
		{
			position += 2;
			return stream.read();
		}
		catch (IOException e)
		{
			return -1;
		}
	}

	public void close()
	{
		try { stream.close(); } catch (IOException e) {}
	}

	public void reset()
	{
		close();

		hasLowNibble = false;
		position = 0;

		stream = getClass().getResourceAsStream(resourceName);
	}

	public void skip(int numNibbles)
	{
		try
		{
			if (hasLowNibble)
			{
				hasLowNibble = false;
				--numNibbles;
				++position;
			}

			// Example: with a low half pending, skipping 4 takes one from that half, skips one
			// byte, then reads one nibble and leaves its low half pending.
			stream.skip(numNibbles / 2);
			position += (numNibbles / 2) * 2;

			if ((numNibbles & 1) == 1)
			{
				readNibble();
			}
		}
		catch (IOException e)
		{}
	}
}
