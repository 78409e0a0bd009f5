/*
 * Checks the game saved in the record store named Game: its record count after exiting, loading it
 * after a restart, and load giving null for stores it cannot use.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Exit saves the game, and Continue Game loads it after a restart.
 */
public class SaveTest extends MidletHarness {
	@Test
	public void exitSavesAndContinueGameLoadsTheSaveAfterARestart() throws Exception {
		newGame();
		walkEastTo(1);
		press(KEY_E, KEY_E);
		midlet.commandAction(MobileDROD.MAIN_MENU_COMMAND, null);
		// Main menu entry 2 exits, which writes the store.
		select((MainMenu) awaitChange(current()), 2);

		RecordStore store = RecordStore.openRecordStore("Game", false);
		assertEquals("name, level and one record a room", 2 + 4, store.getNumRecords());
		store.closeRecordStore();

		restart();
		select((MainMenu) current(), 0);
		awaitCurrent(MainCanvas.class);
		assertEquals(1, GameController.currentLevel);
		// The game resumes at room 1's entry, not where the player stood after the two steps east.
		assertTrue("the room's entry", at(player(), 0, 7));
		assertEquals(2, player().getFacing());
		assertTrue(game().getLevel().getState(0).moved);
	}

	@Test
	public void aStoreThatCannotBeLoadedIsClosedAgain() throws Exception {
		start();
		RecordStore.openRecordStore("Game", true).closeRecordStore();
		assertNull("empty", Level.load(midlet, new Move(midlet)));
		// Each case deletes the store, so later tests start without it.
		RecordStore.deleteRecordStore("Game");

		RecordStore store = RecordStore.openRecordStore("Game", true);
		store.addRecord(new byte[] { 1 }, 0, 1);
		store.closeRecordStore();
		assertNull("no level record", Level.load(midlet, new Move(midlet)));
		RecordStore.deleteRecordStore("Game");
	}
}
