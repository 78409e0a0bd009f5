/*
 * Plays whole features through the MIDlet's keys, each test from a new game: crossing room edges,
 * conveyors through the levels to the end screen, level completion, and the game menu's continue,
 * map, restore and change level entries. gameMenu opens that menu with the right soft key and
 * returns the screen the chosen entry shows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

/**
 * Rooms, levels and the menus, played through the MIDlet.
 */
public class LevelsTest extends MidletHarness {
	@Before
	public void enter() {
		newGame();
	}

	/** The right soft key, then that entry of the game menu; gives what it shows. */
	static Displayable gameMenu(int index) {
		Displayable canvas = current();
		press(-7);
		MainMenu menu = (MainMenu) awaitChange(canvas);
		select(menu, index);
		return awaitChange(menu);
	}

	@Test
	public void walkingOffAnEdgeEntersTheNeighbourOrStays() {
		// A step west out of room 0 finds no room there, so the player stays at (0,7).
		place(0, 7, 6);
		press(KEY_W);
		assertEquals(0, GameController.currentLevel);
		assertTrue(at(player(), 0, 7));

		place(14, 7, 2);
		press(KEY_E);
		assertEquals(1, GameController.currentLevel);
		assertEquals("0S 1E", GameController.currentLabel);
		assertTrue(at(player(), 0, 7));
		assertTrue(game().getLevel().getState(1).moved);

		// Back west from (0,7) in room 1, the player lands at (14,7) in room 0.
		press(KEY_W);
		assertEquals("wraps to the east edge", 0, GameController.currentLevel);
		assertTrue(at(player(), 14, 7));
	}

	@Test
	public void conveyorsLeadFromLevelToLevelToTheEndThenContinueGameStartsANewGame() {
		// In room 3, a step east from (12,2) takes the conveyor to level 1 at (7,7).
		walkEastTo(3);
		place(12, 2, 0);
		press(KEY_E);
		assertEquals(1, game().currentLevel);
		assertTrue(at(player(), 7, 7));

		for (int level = 2; level <= 6; level++) {
			takeTheConveyor();
			assertEquals(level, game().currentLevel);
		}
		// The conveyor of level 6 ends the game with a form showing the last line of the text
		// table.
		takeTheConveyor();
		Form end = (Form) awaitCurrent(Form.class);
		assertEquals("The End", end.getTitle());
		assertEquals(TextTable.messages.lastElement(), ((StringItem) end.get(0)).getText());

		midlet.commandAction(MobileDROD.MAIN_MENU_COMMAND, end);
		// After the end, Continue Game starts again at level 0, room 0, square (7,10).
		select((MainMenu) awaitCurrent(MainMenu.class), 0);
		awaitCurrent(MainCanvas.class);
		assertEquals(0, game().currentLevel);
		assertEquals(0, GameController.currentLevel);
		assertTrue(at(player(), 7, 10));
		press(KEY_N);
		assertTrue(at(player(), 7, 9));
	}

	@Test
	public void doneRequiredRoomsShowExitLevelOnEnteringARoom() {
		place(12, 12, 0);
		press(KEY_E);
		assertFalse(GameController.levelComplete);
		walkEastTo(1);
		assertTrue(GameController.levelComplete);
		// The step east from (12,12) finishes room 0, so entering room 1 marks the level complete,
		// and its message is the one active effect.
		assertEquals("the message", 1, scene().countActive());
	}

	@Test
	public void theGameMenuContinuesAndGoesToTheMainMenu() {
		press(KEY_E);
		assertTrue(gameMenu(0) instanceof MainCanvas);
		// Entry 4 leads to the main menu, whose first entry resumes the game in memory where the
		// player stood after one step east.
		MainMenu main = (MainMenu) gameMenu(4);
		select(main, 0);
		awaitChange(main);
		assertTrue("continued in memory", at(player(), 8, 10));
	}

	static int pixel(PlayCanvas map, int x, int y) {
		Image image = Image.createImage(Tiles.screenWidth, Tiles.screenHeight);
		// The canvas paints into an offscreen image, and one pixel is read with its alpha masked
		// off.
		map.paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	@Test
	public void theMapShowsVisitedRoomsDoneOnesGreen() {
		place(12, 12, 0);
		press(KEY_E);
		walkEastTo(1);
		PlayCanvas map = (PlayCanvas) gameMenu(1);
		// The current room is centred: each room is 30 pixels square.
		int x = Tiles.screenWidth / 2 - 15, y = Tiles.screenHeight / 2 - 15 + 5;
		// Rooms are 30 pixels apart, with room 0 left of the current room and room 2 right of it.
		assertEquals("room 0, done", 0x00ff00, pixel(map, x - 30, y));
		assertEquals("room 1", 0xff0000, pixel(map, x, y));
		assertEquals("room 2, not visited", 0, pixel(map, x + 30, y));

		press(-6);
		assertTrue(awaitChange(map) instanceof MainCanvas);
	}

	@Test
	public void restoreRewindsToTheEntryOfAVisitedRoom() {
		place(12, 12, 0);
		press(KEY_E);
		walkEastTo(1);
		gameMenu(2);
		// On the restore screen, right, then left, then the left soft key land on room 0's entry
		// with its done flag as it was then.
		press(RIGHT, LEFT, -6);
		awaitCurrent(MainCanvas.class);
		assertEquals(0, GameController.currentLevel);
		assertTrue(at(player(), 7, 10));
		assertFalse("done flags as at its entry", GameController.currentState.done);

		place(12, 12, 0);
		press(KEY_E);
		gameMenu(2);
		press(-6);
		awaitCurrent(MainCanvas.class);
		assertFalse("the current room", GameController.currentState.done);
		// Restoring the current room at once shuts its green door at cell (10,6) again.
		assertEquals("its green door shut again", 5, cell(10, 6));
	}

	@Test
	public void changeLevelListsSevenLevelsAndStartsTheChosenOne() {
		MainMenu levels = (MainMenu) gameMenu(3);
		// UP from the first entry wraps to index 6.
		levels.keyPressed(UP);
		assertEquals("seven entries, wrapping", 6, levels.getSelected());
		select(levels, 2);
		awaitCurrent(MainCanvas.class);
		assertEquals(2, game().currentLevel);
		assertEquals(0, GameController.currentLevel);
		assertTrue(at(player(), 7, 7));
	}
}
