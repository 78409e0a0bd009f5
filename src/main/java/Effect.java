/*
 * Base for timed effects that count ticks down and stay active while positive.
 */
import javax.microedition.lcdui.Graphics;

abstract public class Effect
{
	public int ticks;

	public boolean isActive()
	{
		return (ticks > 0);
	}

	public void tick()
	{
		--ticks;
	}

	abstract public void paint(Graphics g);
}
