import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends MidletHarness {
	@Test
	public void enterTheDungeonShowsTheFirstRoomOfLevelZero() {
		start();
		MainMenu menu = (MainMenu) current();
		menu.keyPressed(DOWN);
		menu.keyPressed(FIRE);
		awaitCurrent(MainCanvas.class);

		assertEquals(0, GameController.currentLevel);
		assertEquals("0S 0E", GameController.currentLabel);
		assertTrue(at(player(), 7, 10));
		assertEquals(0, player().getFacing());
	}
}
