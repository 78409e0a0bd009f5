import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ItemGroup extends Interactive {

  /**
   * Targets per action, filled by addByType and applied in onLeave: first is toggled, second
   * activated, third deactivated.
   */
  private Vector thirdGroup, firstGroup, secondGroup;
  private static int trailColor = 10130125;

  public ItemGroup(Item owner) {
    super(owner);
    thirdGroup = new Vector();
    firstGroup = new Vector();
    secondGroup = new Vector();
  }

  /**
   * The copy shares these same three Vector objects, so an item added to either group afterwards
   * shows up in both.
   */
  public ItemGroup(ItemGroup copy) {
    super(copy.getPosition());
    thirdGroup = copy.thirdGroup;
    firstGroup = copy.firstGroup;
    secondGroup = copy.secondGroup;
  }

  public Copyable copy() {
    return new ItemGroup(this);
  }

  /**
   * Any type other than 0, 1 or 2 is ignored.
   */
  public void addByType(Item target, int type) {
    switch (type) {
      case 0:
        firstGroup.addElement(target);
        break;
      case 1:
        secondGroup.addElement(target);
        break;
      case 2:
        thirdGroup.addElement(target);
        break;
    }
  }

  /**
   * The type and direction arguments are unused; passing is refused only while the traveler is at
   * this group's position.
   */
  public boolean canPass(Item traveler, int type, int direction) {
    return !traveler.isAt(getPosition());
  }

  public void onEnter(Item traveler) {}

  public void onLeave(Item traveler) {
    // Nothing happens unless the traveler is still at this position and a map exists.
    if (!traveler.isAt(getPosition()) || (game.map == null)) {
      return;
    }
    for (int i = 0; i < firstGroup.size(); i++) {
      game.map.toggle((Item) firstGroup.elementAt(i));
      game.addEffect(new TrailLine(getPosition(), (Item) firstGroup.elementAt(i), trailColor, 3));
    }
    for (int i = 0; i < secondGroup.size(); i++) {
      game.map.activate((Item) secondGroup.elementAt(i));
      game.addEffect(new TrailLine(getPosition(), (Item) secondGroup.elementAt(i), trailColor, 3));
    }
    for (int i = 0; i < thirdGroup.size(); i++) {
      game.map.deactivate((Item) thirdGroup.elementAt(i));
      game.addEffect(new TrailLine(getPosition(), (Item) thirdGroup.elementAt(i), trailColor, 3));
    }
    // A single Refresh is queued after all three groups are processed.
    game.addEffect(new Refresh(getPosition()));
  }

  public void draw(Graphics g) {
    Tiles.drawOverlay(g, position.x, position.y, 185);
  }

}
