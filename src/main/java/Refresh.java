/**
 * An overlay shown for a few ticks on a group item that has just acted.
 */
public class Refresh extends RemovalEffect
{
	public Refresh(Item position)
	{
		super(position.x, position.y);
		// Only the overlay changes; the three ticks come from RemovalEffect.
		tile = 183;
	}
}
