/*
 * A per-room progress record: fixed level data, plus visit and undo state, with a byte encoding
 * for storage.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class MoveRecord {

  public Item position;
  public boolean required;
  public int steps;
  public Image image;

  public boolean done;

  public boolean moved;
  public int direction;
  public Item destination;
  public int undoDirection;
  public Item origin;
  public Vector flags;

  public byte[] toBytes() {
    int length = 0;
    if (this.flags != null) {
      length = this.flags.size();
    }

    // The layout is byte 0 done and byte 1 moved. Bytes 2-7 hold direction and destination x/y,
    // then undo direction and origin x/y, followed by one byte per snapshot flag. Values are cast
    // to byte, so they must fit -128..127.
    byte[] bar = new byte[8 + length];

    if (this.done) {
      bar[0] = 0x01;
    }

    if (this.moved) {
      bar[1] = 0x01;
      bar[2] = (byte) this.direction;
      bar[3] = (byte) this.destination.x;
      bar[4] = (byte) this.destination.y;
      bar[5] = (byte) this.undoDirection;
      bar[6] = (byte) this.origin.x;
      bar[7] = (byte) this.origin.y;
    }

    for (int baz = 0; baz < length; baz++) {
      if (((Boolean) this.flags.elementAt(baz)).booleanValue()) {
        bar[baz + 8] = 0x01;
      }
    }

    return bar;
  }

  public void fromBytes(byte[] quux) {
    if (quux[0] == 1) {
      this.done = true;
    }

    if (quux[1] == 1) {
      this.moved = true;
      this.direction = quux[2];
      this.destination = new Item();
      this.destination.x = quux[3];
      this.destination.y = quux[4];
      this.undoDirection = quux[5];
      this.origin = new Item();
      this.origin.x = quux[6];
      this.origin.y = quux[7];
    }

    // Flags are rebuilt only when bytes exist past the eighth. Zero bytes at 0 or 1 leave done and
    // moved unchanged.
    if (quux.length > 8) {
      this.flags = new Vector();

      for (int bar = 8; bar < quux.length; bar++) {
        this.flags.addElement(new Boolean(quux[bar] == 1));
      }
    }
  }
}
