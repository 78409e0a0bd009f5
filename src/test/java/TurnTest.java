/*
 * Plays the shipped level 0 through simulated key presses and checks the player's square and
 * facing, map cells, mover lists and scene flags after each turn. A new game starts before every
 * test, so no test relies on another's state. Setup helpers such as place and walkEastTo put the
 * player where a rule can be checked, then press drives turns exactly as the keypad would.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The room's turn in the shipped level 0, played with the keys.
 */
public class TurnTest extends MidletHarness {
	@Before
	public void enter() {
		newGame();
	}

	/**
	 * Scans the scene's items in order and returns the first instance of the given class cast to
	 * Mover, or null when none is present, which is how tests check that a monster was killed; a
	 * matching item that is not a Mover would throw ClassCastException.
	 */
	static Mover find(Class type) {
		for (int i = 0; i < scene().getItems().size(); i++) {
			if (type.isInstance(scene().getItems().elementAt(i))) {
				return (Mover) scene().getItems().elementAt(i);
			}
		}
		return null;
	}

	@Test
	public void numberKeysMoveAndBlockedSquaresStopThePlayer() {
		press(KEY_E);
		assertTrue(at(player(), 8, 10));
		press(Canvas.KEY_NUM7);
		assertTrue(at(player(), 7, 11));

		// Each row is a start square followed by the key that pushes toward the blocking square
		// next to it; passing means the player stayed on the start square.
		int[][] stops = { { 1, 8, KEY_W }, { 1, 2, KEY_E }, { 3, 2, KEY_E }, { 2, 5, KEY_N } };
		for (int i = 0; i < stops.length; i++) { // wall, obstacle, pit, closed yellow door
			place(stops[i][0], stops[i][1], 4);
			press(stops[i][2]);
			assertTrue("stop " + i, at(player(), stops[i][0], stops[i][1]));
		}
		// The door north of this square is passable, unlike the closed yellow door above, so the
		// move succeeds.
		place(4, 5, 0);
		press(KEY_N);
		assertTrue("open door", at(player(), 4, 4));
	}

	@Test
	public void starAndPoundTurnTheSword() {
		press(Canvas.KEY_POUND);
		assertEquals(1, player().getFacing());
		// Pound took facing from 0 to 1 and two stars take it 1, 0, 7, so turning wraps through
		// eight directions without moving the player.
		press(Canvas.KEY_STAR, Canvas.KEY_STAR);
		assertEquals(7, player().getFacing());
		assertTrue(at(player(), 7, 10));
	}

	@Test
	public void secondaryModeFacesAndRestartsTheRoom() {
		// Two east steps reach 9,10; in secondary mode the south key then only turns to face 4 and
		// does not move.
		press(KEY_E, KEY_E, Canvas.KEY_NUM0);
		assertTrue(scene().isSecondaryMode());
		press(KEY_S);
		assertEquals(4, player().getFacing());
		assertTrue(at(player(), 9, 10));

		// Waiting in secondary mode leaves it and restarts the room, returning the player to the
		// start square 7,10 facing 0.
		press(KEY_WAIT);
		assertFalse(scene().isSecondaryMode());
		assertTrue(at(player(), 7, 10));
		assertEquals(0, player().getFacing());
	}

	@Test
	public void theSwordBreaksAWallAndStrikesTheGroupItem() {
		place(8, 3, 7);
		press(Canvas.KEY_STAR);
		assertEquals(0, cell(7, 3));

		place(1, 2, 1);
		press(Canvas.KEY_STAR);
		assertEquals("toggled", 6, cell(2, 4));
		assertEquals("opened", 6, cell(3, 4));
		assertEquals("closed", 7, cell(4, 4));
		assertEquals("three trail lines and a refresh", 4, scene().countActive());
	}

	@Test
	public void goalSquaresFallAndTheLastOpensTheRedDoors() {
		place(10, 4, 2);
		press(KEY_E, KEY_E);
		assertEquals(2, cell(11, 4));
		assertEquals(4, cell(3, 6));
		press(KEY_E);
		assertEquals(2, cell(12, 4));
		assertEquals(0, cell(3, 6));
	}

	@Test
	public void theKeyOpensTheRedDoors() {
		place(8, 2, 0);
		press(KEY_E);
		assertEquals(0, cell(9, 2));
		assertEquals(0, cell(3, 6));
	}

	@Test
	public void theExitSquareMarksTheRoomDoneAndOpensTheGreenDoors() {
		place(12, 12, 0);
		press(KEY_E);
		assertTrue(GameController.currentState.done);
		assertEquals(0, cell(10, 6));
	}

	@Test
	public void theGemLimitsTheSightAndTheDoorClosesOutsideIt() {
		place(12, 13, 0);
		press(KEY_E);
		assertEquals(0, cell(13, 13));
		assertFalse(player().isVisibleAt(new Item(1, 11)));
		assertFalse(scene().isFree(new Item(1, 11)));

		place(3, 11, 2);
		press(KEY_WAIT);
		assertTrue(scene().isFree(new Item(1, 11)));
	}

	@Test
	public void aSignShowsItsTextAndTheArrowsScrollIt() {
		press(KEY_N);
		assertEquals(TextTable.lookup(0), Sign.message);
		// Each left arrow scrolls the message by one tile and each right arrow scrolls it back by
		// one, so two lefts and one right leave one tile.
		press(LEFT, LEFT);
		assertEquals(2 * Tiles.tileSize, scene().messageScroll);
		press(RIGHT);
		assertEquals(Tiles.tileSize, scene().messageScroll);
	}

	@Test
	public void theFloorSwitchTogglesTheYellowDoorsOncePerStep() {
		place(5, 4, 0);
		press(KEY_S);
		assertEquals(6, cell(2, 4));
		assertEquals(7, cell(4, 4));
		// Waiting while standing on the switch does not toggle again; only stepping off and back
		// on toggles the doors a second time.
		press(KEY_WAIT);
		assertEquals(6, cell(2, 4));
		press(KEY_N, KEY_S);
		assertEquals(7, cell(2, 4));
	}

	@Test
	public void theGateLetsThePlayerPassOnlyItsWay() {
		place(4, 10, 0);
		press(KEY_W);
		assertTrue(at(player(), 4, 10));
		place(2, 10, 0);
		press(KEY_E, KEY_E);
		assertTrue(at(player(), 4, 10));
	}

	@Test
	public void aConveyorInsideTheLevelTakesThePlayerToItsRoomAndSquare() {
		walkEastTo(3);
		place(12, 12, 0);
		press(KEY_E);
		assertEquals(0, GameController.currentLevel);
		assertTrue(at(player(), 7, 10));
	}

	@Test
	public void theSeekerHuntsThePlayerAndTheSwordKillsIt() {
		walkEastTo(1);
		assertTrue(at(player(), 0, 7));
		Mover seeker = find(Seeker.class);
		press(KEY_WAIT, KEY_WAIT, KEY_WAIT, KEY_WAIT, KEY_WAIT);
		assertTrue(at(seeker, 2, 7));
		press(KEY_E);
		assertEquals(null, find(Seeker.class));
	}

	@Test
	public void aMonsterReachingThePlayerKillsItAndZeroTakesBackTheFatalTurn() {
		walkEastTo(1);
		place(0, 7, 6);
		// At most six waits, so the test fails rather than loops if the monster never reaches the
		// player.
		for (int i = 0; i < 6 && !scene().isBlocking(); i++) {
			press(KEY_WAIT);
		}
		assertTrue(scene().isBlocking());
		press(Canvas.KEY_POUND);
		assertEquals(6, player().getFacing());

		// Zero while blocked undoes the fatal turn, putting the seeker back one square short of
		// the player.
		press(Canvas.KEY_NUM0);
		assertFalse(scene().isBlocking());
		assertTrue(at(find(Seeker.class), 1, 7));
	}

	@Test
	public void theHeroWakesWhenItSeesThePlayer() {
		walkEastTo(1);
		place(11, 7, 6);
		press(KEY_WAIT);
		assertTrue("asleep", at(find(Hero.class), 10, 4));
		press(KEY_W);
		assertEquals(2, find(Hero.class).getPosition().distance(player().getPosition()));
		assertTrue("its trail", scene().countActive() > 0);
	}

	@Test
	public void huntersSideBySideKeepOffAtFourSteps() {
		walkEastTo(2);
		// Twelve waits give every hunter time to close in before all distances are checked.
		for (int i = 0; i < 12; i++) {
			press(KEY_WAIT);
		}
		for (int i = 0; i < scene().getItems().size(); i++) {
			assertEquals(4, ((Mover) scene().getItems().elementAt(i)).getPosition().distance(player().getPosition()));
		}
	}

	@Test
	public void theSwordCutsTarAndItsMarkersAndTarStopsGrowing() {
		walkEastTo(3);
		Terrain tar = (Terrain) find(Terrain.class);
		place(7, 12, 0);
		press(KEY_N);
		assertTrue(at(player(), 7, 11));
		assertFalse(tar.getObjects().containsAt(7, 10));
		awaitEffects();
		press(KEY_WAIT);
		assertTrue("grows", tar.isOccupied(new Item(7, 7)));

		press(Canvas.KEY_STAR);
		assertTrue(tar.getObjects().isFinished());
		awaitEffects();
		press(KEY_WAIT);
		assertFalse("stopped", tar.isOccupied(new Item(7, 4)));
	}

	/**
	 * Polls every 20 ms for at most 100 rounds, about two seconds, until no effect is active, and
	 * returns either way.
	 */
	static void awaitEffects() {
		for (int i = 0; i < 100 && scene().countActive() > 0; i++) {
			sleep(20);
		}
	}

	@Test
	public void theLeftSoftKeyTakesBackTheLastTurn() {
		// -6 is the left soft key code; after two steps east to 9,10 it takes back the second,
		// leaving 8,10.
		press(KEY_E, KEY_E, -6);
		assertTrue(at(player(), 8, 10));
	}

	@Test
	public void theArrowsPanTheView() throws Exception {
		// The pan offset is private, so it is read by reflection; one left arrow must lower it by
		// half a tile.
		Field offsetX = MainCanvas.class.getDeclaredField("offsetX");
		offsetX.setAccessible(true);
		MainCanvas canvas = (MainCanvas) current();
		int before = offsetX.getInt(canvas);
		press(LEFT);
		assertEquals(before - Tiles.tileSize / 2, offsetX.getInt(canvas));
	}
}
