import java.util.Vector;

/**
 * The checkpoints of the room being played, newest last, and the one state that undo goes back to.
 */
public class UndoHistory {
	private Vector checkpoints = new Vector();
	private Scene undoState;

	public void push(Scene scene) {
		checkpoints.addElement(scene);
	}

	/**
	 * This gives the newest checkpoint and removes it, or null when there is none.
	 */
	public Scene pop() {
		if (checkpoints.isEmpty()) {
			return null;
		}
		Scene scene = (Scene) checkpoints.lastElement();
		// Checkpoints leave newest first, so each pop gives the one pushed before it.
		checkpoints.removeElementAt(checkpoints.size() - 1);
		return scene;
	}

	public void saveUndo(Scene scene) {
		// Only one undo state is kept: each save replaces it, so undo goes back a single step.
		undoState = scene;
	}

	public Scene peek() {
		return undoState;
	}

	public void clear() {
		checkpoints.removeAllElements();
		// After clear, pop and peek both give null.
		undoState = null;
	}
}
