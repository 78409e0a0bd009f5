/**
 * Builds one interactive tile from the nibble stream: a type nibble picks the kind, then x, y and
 * kind-specific fields follow. A grouping reads member entries of x, y and type until a nibble of
 * 15. Signs take their text from a byte index into TextTable. Unknown types return null after
 * consuming only the type nibble.
 */
public class TileFactory {
  public static Interactive createTile(NibbleReader stream, TextTable textTable) {
    switch (stream.readNibble()) {
      case 0: // Grouping item
        Item groupPosition = new Item(stream.readNibble(), stream.readNibble());
        int x;
        ItemGroup group = new ItemGroup(groupPosition);
        while ((x = stream.readNibble()) != 0xf) {
          group.addByType(new Item(x, stream.readNibble()), stream.readNibble());
        }
        return group;
      case 4: // Floor switch
        return new FloorSwitch(new Item(stream.readNibble(), stream.readNibble()));
      case 5: // Gate
        Item gatePosition = new Item(stream.readNibble(), stream.readNibble());
        return new Gate(gatePosition, stream.readNibble());
      case 6: // Sign
        Item signPosition = new Item(stream.readNibble(), stream.readNibble());
        String text = TextTable.lookup(stream.readByte());
        return new Sign(signPosition, text);
      case 7: // Conveyor belt
        return new Conveyor(new Item(stream.readNibble(), stream.readNibble()), stream.readNibble(), stream.readNibble(),
            new Item(stream.readNibble(), stream.readNibble()), stream.readNibble());
    }
    return null;
  }
}
