/*
 * Checks rules at the byte level and the room level: MoveRecord round trips through its bytes,
 * NibbleReader counts in nibbles, and a new game finds rooms by position and handles diagonal
 * exits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * The rules that rooms, levels and saving rest on.
 */
public class LevelRulesTest extends MidletHarness {
	@Test
	public void moveRecordsRoundTripThroughTheirBytes() {
		MoveRecord record = new MoveRecord();
		record.done = true;
		record.moved = true;
		record.direction = 6;
		record.destination = new Item(14, 7);
		record.undoDirection = 2;
		record.origin = new Item(0, 7);
		record.flags = new Vector();
		record.flags.addElement(Boolean.TRUE);
		record.flags.addElement(Boolean.FALSE);

		MoveRecord copy = new MoveRecord();
		copy.fromBytes(record.toBytes());
		assertTrue(copy.done && copy.moved);
		assertEquals(6, copy.direction);
		assertTrue(copy.destination.isAt(new Item(14, 7)));
		assertEquals(2, copy.undoDirection);
		assertTrue(copy.origin.isAt(new Item(0, 7)));
		assertEquals(record.flags, copy.flags);

		// A default record round trips to not done, not moved and null flags.
		MoveRecord unvisited = new MoveRecord();
		unvisited.fromBytes(new MoveRecord().toBytes());
		assertFalse(unvisited.done || unvisited.moved);
		assertEquals(null, unvisited.flags);
	}

	@Test
	public void nibbleReaderSkipsAndReadsBytesOnTheNibbleCount() {
		NibbleReader whole = new NibbleReader("/stdhold0.lvl");
		int[] nibbles = new int[40];
		for (int i = 0; i < nibbles.length; i++) {
			nibbles[i] = whole.readNibble();
		}

		NibbleReader reader = new NibbleReader("/stdhold0.lvl");
		reader.readNibble();
		reader.skip(3);
		assertEquals(nibbles[4], reader.readNibble());
		// Nibble 0 was read and three were skipped, so nibble 4 came next; four more skipped leave
		// the position at 9.
		reader.skip(4);
		assertEquals(9, reader.position);
		assertEquals(nibbles[9], reader.readNibble());
		assertEquals(nibbles[10], reader.readNibble());
		// After nibbles 9 and 10, readByte drops the pending nibble 11 and joins 12 and 13, which
		// leaves the position at 14.
		assertEquals("a pending low nibble is dropped", nibbles[12] << 4 | nibbles[13], reader.readByte());
		assertEquals(14, reader.position);

		reader.reset();
		reader.skip(7);
		assertEquals(nibbles[7], reader.readNibble());
	}

	@Test
	public void roomsAreFoundByPositionAndADiagonalExitKeepsTheRow() {
		newGame();
		GameController rooms = game().getLevel();
		assertEquals(4, rooms.getStateCount());
		// Room 3 lies at position (3,0), and no room lies at (0,1).
		assertEquals(3, rooms.indexOfPosition(new Item(3, 0)));
		assertEquals(-1, rooms.indexOfPosition(new Item(0, 1)));

		// A NE step from (14,7) facing 2 leaves east into room 1 and lands at (0,7), in the same
		// row.
		place(14, 7, 2);
		press(KEY_NE);
		assertEquals(1, GameController.currentLevel);
		assertTrue(at(player(), 0, 7));
	}
}
