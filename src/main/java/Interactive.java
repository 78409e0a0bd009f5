/**
 * Base for solid board objects that rule on passing and react to a position being entered or left,
 * keeping the scene given to setGame.
 */
public abstract class Interactive extends Copyable
{
	public Scene game;

	public Interactive(Item position)
	{
		super(position.x, position.y);
	}

	public void setGame(Scene game)
	{
		this.game = game;
	}

	abstract public boolean canPass(Item newPos, int type, int direction);
	abstract public void onLeave(Item position);
	abstract public void onEnter(Item position);

	public int getType()
	{
		return 0;
	}

	public boolean isSolid()
	{
		return true;
	}
}
