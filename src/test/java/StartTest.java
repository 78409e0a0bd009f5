/*
 * Starts the MIDlet afresh before each test, then checks the main menu and the first room of a new
 * game, including that the room label is drawn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class StartTest extends MidletHarness {
	@Before
	public void startFresh() {
		restart();
	}

	@Test
	public void enterTheDungeonShowsTheFirstRoomOfLevelZero() {
		MainMenu menu = (MainMenu) current();
		// One step down from the first entry selects Enter The Dungeon.
		menu.keyPressed(DOWN);
		menu.keyPressed(FIRE);
		awaitCurrent(MainCanvas.class);

		assertEquals(0, GameController.currentLevel);
		assertEquals("0S 0E", GameController.currentLabel);
		assertTrue(at(player(), 7, 10));
		assertEquals(0, player().getFacing());

		Image screen = Image.createImage(Tiles.screenWidth, Tiles.screenHeight);
		((MainCanvas) current()).paint(screen.getGraphics());
		// The strip from infoTextX to infoEnd, one tile high at panelY, is read and its non-black
		// pixels are counted.
		int[] label = new int[(Tiles.infoEnd - Tiles.infoTextX) * Tiles.tileSize];
		screen.getRGB(label, 0, Tiles.infoEnd - Tiles.infoTextX, Tiles.infoTextX, Tiles.panelY,
				Tiles.infoEnd - Tiles.infoTextX, Tiles.tileSize);
		int lit = 0;
		for (int i = 0; i < label.length; i++) {
			lit += (label[i] & 0xffffff) == 0 ? 0 : 1;
		}
		assertTrue("the room label in the info panel", lit > 0);
	}

	@Test
	public void theMainMenuWrapsAndContinueGameStartsANewGameWhenNoneIsSaved() {
		MainMenu menu = (MainMenu) current();
		// UP from entry 0 wraps to 2, so the menu has three entries.
		menu.keyPressed(UP);
		assertEquals(2, menu.getSelected());
		menu.keyPressed(DOWN);
		assertEquals(0, menu.getSelected());

		menu.keyPressed(FIRE);
		awaitCurrent(MainCanvas.class);
		assertEquals(0, GameController.currentLevel);
		assertTrue(at(player(), 7, 10));
	}
}
