import java.util.Vector;

public class MoverFactory {
  /**
   * Returns null for any unlisted type nibble, 15 ending the list; like TileFactory, each branch
   * reads exactly its own nibbles.
   */
  public static Mover createMover(NibbleReader reader) {
    // Java evaluates arguments left to right, so each constructor gets its nibbles in the order
    // they are stored.
    switch (reader.readNibble()) {
      case 0:
        return new Seeker(reader.readNibble(), reader.readNibble(), reader.readNibble());
      case 1:
        return new Hunter(reader.readNibble(), reader.readNibble(), reader.readNibble());
      case 2:
        return new Hero(reader.readNibble(), reader.readNibble(), reader.readNibble());
      case 3:
        return new Door(reader.readNibble(), reader.readNibble());
      case 4: // Terrain: its cells as x, y pairs until a 0xf nibble
        // Only an x nibble of 0xf ends the list, so x stays within 0 to 14 here.
        short[][] cells = new short[15][15];
        int x;
        while ((x = reader.readNibble()) != 0xf) {
          // The x nibble was read in the loop condition; this reads its y.
          cells[x][reader.readNibble()] = 1;
        }
        return new Terrain(cells);
      case 5: // Markers: x, y pairs until a 0xf nibble
        Vector items = new Vector();
        int markerX;
        while ((markerX = reader.readNibble()) != 0xf) {
          // The x nibble was read in the loop condition; this reads its y.
          items.addElement(new Item(markerX, reader.readNibble()));
        }
        return new Markers(items);
    }
    return null;
  }
}
