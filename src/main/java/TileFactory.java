public class TileFactory {
  /**
   * Returns null for any unlisted type nibble, and each branch must read exactly its own nibbles
   * to keep the stream aligned.
   */
  public static Interactive createTile(NibbleReader bar, TextTable blip) {
    switch (bar.readNibble()) {
      case 0: // Grouping item
        Item bazinga = new Item(bar.readNibble(), bar.readNibble());
        int foo2;
        ItemGroup zap = new ItemGroup(bazinga);
        // Members are read until a terminating 0xf nibble; each is x, y, then type.
        while ((foo2 = bar.readNibble()) != 0xf) {
          zap.addByType(new Item(foo2, bar.readNibble()), bar.readNibble());
        }
        return zap;
      case 4: // Floor switch
        return new FloorSwitch(new Item(bar.readNibble(), bar.readNibble()));
      case 5: // Gate
        Item foo = new Item(bar.readNibble(), bar.readNibble());
        return new Gate(foo, bar.readNibble());
      case 6: // Sign
        Item quux = new Item(bar.readNibble(), bar.readNibble());
        // The sign text index is a whole byte, not a nibble.
        String bar2 = TextTable.lookup(bar.readByte());
        return new Sign(quux, bar2);
      case 7: // Conveyor belt
        return new Conveyor(new Item(bar.readNibble(), bar.readNibble()), bar.readNibble(), bar.readNibble(),
            new Item(bar.readNibble(), bar.readNibble()), bar.readNibble());
    }
    return null;
  }
}
