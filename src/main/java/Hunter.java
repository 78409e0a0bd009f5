import javax.microedition.lcdui.Graphics;

public class Hunter extends Mover
{
	public Hunter() {}
	public Hunter(int x, int y)
	{
		super(x, y);
	}

	public Hunter(int x, int y, int facing)
	{
		super(x, y, facing);
	}

	public Copyable copy()
	{
		return new Hunter(getPosition().x, getPosition().y, facing);
	}

	public int getType()
	{
		return 64;
	}

	public void update()
	{
		// Steps toward the player only when moveTo leaves the direction unchanged.
		moveTo(GameController.getCurrentScene().findDirection(getPosition(), getType()));
	}

	public void wander()
	{
		moveTo(GameController.getCurrentScene().getTarget().directionFrom(position));
	}

	// Within four steps of the player, the direction is reversed unless another
	// hunter is at a similar distance from the player and more than two steps
	// away from this one; exactly four steps away it stays put instead.
	private void moveTo(int direction)
	{
		int distance = position.distance(GameController.getCurrentScene().getTarget().getPosition());
		boolean unseen = true;

		if (distance <= 4)
		{
			for (int i = 0; i < GameController.getCurrentScene().getItems().size(); ++i)
			{
				Mover item = (Mover)GameController.getCurrentScene().getItems().elementAt(i);

				if (item instanceof Hunter && !(position.isAt(item.getPosition())))
				{
					// Another hunter counts only if its distance to the player is within 2 of this
					// one's and it is more than 2 steps from this hunter.
					final int CLOSE_ENOUGH_NOT_TO_RUN = 2;
					final int SEEN_BOTH = 3;

					int itemDistance = item.getPosition().distance(GameController.getCurrentScene().getTarget().getPosition());
					int distanceToMe = item.getPosition().distance(position);
					boolean otherSeen = Math.abs(itemDistance - distance) < SEEN_BOTH && distanceToMe > CLOSE_ENOUGH_NOT_TO_RUN;

					if (otherSeen)
					{
						unseen = false;
						break;
					}
				}
			}

			if (unseen)
			{
				if (distance == 4)
					direction = -1;
				else
					direction = Direction.opposite(direction);
			}
		}

		if (direction != -1)
			step(direction);
	}

	public void draw(Graphics g)
	{
		Tiles.drawOverlay(g, getPosition().x, getPosition().y, Tiles.goalTiles[facing]);
	}
}
