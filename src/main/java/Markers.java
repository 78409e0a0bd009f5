/*
 * A mover holding a list of marker squares that can be tested, removed one at a time and drawn; it
 * never blocks sight and does nothing on enter, leave or step.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Markers extends Mover {
	private Vector items = new Vector();

	/**
	 * Only the references are copied here, so the Item objects stay shared with the caller's
	 * Vector.
	 */
	public Markers(Vector items) {
		for (int i = 0; i < items.size(); i++) {
			this.items.addElement(items.elementAt(i));
		}
	}

	public Copyable copy() {
		// The constructor's shared references are then replaced by fresh Item copies, so changes
		// to the copy leave this object's squares unchanged.
		Markers copy = new Markers(items);
		copy.items = new Vector();
		for (int i = 0; i < items.size(); i++) {
			copy.items.addElement(new Item((Item)items.elementAt(i)));
		}
		return copy;
	}
	
	public void onEnter() {
	}

	public void onLeave() {
	}
	
	public int getType() {
		return 16;
	}

	public boolean isVisibleAt(Item position) {
		return false;
	}

	public void onStep(Item position, int facing) {
	}

	/**
	 * Only the first entry at that square is removed, and the inherited empty flag is refreshed
	 * after the removal.
	 */
	public void removeItem(Item position) {
		for (int i = 0; i < items.size(); i++) {
			Item currentPosition = (Item) items.elementAt(i);
			if (currentPosition.x == position.x
					&& currentPosition.y == position.y) {
				items.removeElementAt(i);
				empty = items.size() == 0;
				return;
			}
		}
	}

	public boolean containsAt(int x, int y) {
		for (int i = 0; i < items.size(); i++) {
			Item currentPosition = (Item) items.elementAt(i);
			if (currentPosition.x == x && currentPosition.y == y) {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isEmpty() {
		return items.size() == 0;
	}

	public void draw(Graphics g) {
		for (int i = 0; i < items.size(); i++) {
			Item position = (Item) items.elementAt(i);
			// The overlay tile depends on the current scene's room type.
			if (GameController.getCurrentScene().getRoomType() == 19)
				Tiles.drawOverlay(g, position.x, position.y, 73);
			else
				Tiles.drawOverlay(g, position.x, position.y, 105);
		}
	}
}
