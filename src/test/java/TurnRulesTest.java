/*
 * Checks single rules of the turn against level 0 of a new game, where the player starts at (7,10)
 * facing 0: canPass and findDirection, board goals and doors, how tar grows, shrinks and is cut,
 * how movers close in, and how far undo and restart go back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules that the room's turn rests on, in the shipped level 0.
 */
public class TurnRulesTest extends MidletHarness {
	@Before
	public void enter() {
		newGame();
	}

	@Test
	public void canPassHonoursGatesTilesAndTheSwordSquare() {
		Item gate = new Item(3, 10);
		// The gate at (3,10) lets type 1 in going way 2; way 6 is refused both onto the gate and
		// onto (2,10) beside it.
		assertTrue(scene().canPass(gate, 1, 2));
		assertFalse("against the gate", scene().canPass(gate, 1, 6));
		assertFalse("off the gate against it", scene().canPass(new Item(2, 10), 1, 6));
		assertTrue("type 4 ignores its way", scene().canPass(gate, 4, 6));
		assertFalse("tar never stands on it", scene().canPass(gate, 16, 2));

		assertFalse("the group item", scene().canPass(new Item(1, 1), 1, 0));
		// At the start (7,9) is the square ahead of the player: type 2 is refused there, but the
		// player's own type 1 may enter.
		assertFalse("the sword guards its square", scene().canPass(new Item(7, 9), 2, 4));
		assertTrue("the player steps forward", scene().canPass(new Item(7, 9), 1, 0));

		// Facing 4, the player no longer points at (7,9).
		place(7, 10, 4);
		assertTrue("a sign lets a monster on", scene().canPass(new Item(7, 9), 2, 4));
		assertFalse("but not tar", scene().canPass(new Item(7, 9), 16, 4));
		assertFalse("off the board", scene().canPass(new Item(-1, 7), 1, 6));
	}

	@Test
	public void findDirectionTakesAShortestPathOrGivesMinusOne() {
		// From (7,12) the path starts with way 0, and from (6,8) it starts with way 4, going
		// around the sword square.
		assertEquals(0, scene().findDirection(new Item(7, 12), 2));
		assertEquals("round the sword", 4, scene().findDirection(new Item(6, 8), 2));
		assertEquals("sealed off", -1, scene().findDirection(new Item(2, 2), 2));
	}

	@Test
	public void boardGoalAndDoorRules() {
		Board board = scene().map;
		assertFalse(board.collectGoal(new Item(10, 4)));
		assertTrue(board.collectGoal(new Item(11, 4)));
		assertFalse("counted once", board.collectGoal(new Item(11, 4)));
		assertEquals(4, cell(3, 6));

		board.activate(new Item(4, 4));
		assertEquals("open stays open", 6, cell(4, 4));
		board.deactivate(new Item(2, 4));
		assertEquals("closed stays closed", 7, cell(2, 4));
		board.toggle(new Item(5, 4));
		assertEquals("only doors toggle", 0, cell(5, 4));
		board.clearBlock(new Item(0, 0));
		assertEquals("only breakable walls break", 1, cell(0, 0));

		// canEnter depends on the type: type 64 may cross (4,2) but type 1 may not, and (9,2) is
		// open to type 1 but not to type 2.
		assertTrue("hunters fly over pits", board.canEnter(new Item(4, 2), 64));
		assertFalse(board.canEnter(new Item(4, 2), 1));
		assertFalse("monsters keep off keys", board.canEnter(new Item(9, 2), 2));
		assertTrue(board.canEnter(new Item(9, 2), 1));
	}

	static Terrain tar(int[][] cells) {
		short[][] grid = new short[15][15];
		for (int i = 0; i < cells.length; i++) {
			grid[cells[i][0]][cells[i][1]] = 1;
		}
		return new Terrain(grid);
	}

	@Test
	public void terrainDropsUnsupportedCellsButNotThoseUnderMarkers() {
		Terrain terrain = tar(new int[][] { { 9, 9 }, { 10, 9 }, { 9, 10 }, { 10, 10 }, { 12, 12 }, { 5, 12 }, { 5, 0 }, { 6, 0 },
				{ 5, 1 }, { 6, 1 } });
		java.util.Vector marked = new java.util.Vector();
		marked.addElement(new Item(5, 12));
		terrain.setObjects(new Markers(marked));
		// This keeps the 2 by 2 blocks and the marked cell (5,12) though it stands alone, drops
		// the lone (12,12), and leaves one active effect.
		terrain.removeUnsupported();

		assertTrue(terrain.isOccupied(new Item(9, 9)));
		assertTrue("on the edge", terrain.isOccupied(new Item(6, 0)));
		assertFalse("alone", terrain.isOccupied(new Item(12, 12)));
		assertTrue("marked", terrain.isOccupied(new Item(5, 12)));
		assertEquals(1, scene().countActive());
	}

	@Test
	public void terrainGrowsARingOnlyWhileNoEffectIsActive() {
		Terrain terrain = tar(new int[][] { { 10, 10 }, { 11, 10 }, { 10, 11 }, { 11, 11 } });
		// With no effect active, wander adds one ring, making a 4 by 4 square from (9,9) to
		// (12,12).
		terrain.wander();
		assertTrue(terrain.isOccupied(new Item(9, 9)));
		assertTrue(terrain.isOccupied(new Item(12, 12)));
		assertFalse(terrain.isOccupied(new Item(8, 8)));

		scene().addEffect(new RemovalEffect(0, 0));
		terrain.wander();
		assertFalse(terrain.isOccupied(new Item(8, 8)));
	}

	@Test
	public void theSwordCutsTarAtItsEdgesOnly() {
		Terrain terrain = tar(new int[][] { { 9, 9 }, { 10, 9 }, { 11, 9 }, { 9, 10 }, { 10, 10 }, { 11, 10 }, { 9, 11 },
				{ 10, 11 }, { 11, 11 } });
		terrain.removeUnsupported();
		// In a solid 3 by 3 block, the sword leaves a corner standing and cuts the middle of an
		// edge.
		terrain.collide(new Item(9, 9), 0);
		assertTrue("a corner stays", terrain.isOccupied(new Item(9, 9)));
		terrain.collide(new Item(10, 9), 0);
		assertFalse("an edge is cut", terrain.isOccupied(new Item(10, 9)));
	}

	@Test
	public void aHunterKeepsOffAloneAndClosesInBesideAnother() {
		walkEastTo(2);
		Mover first = (Mover) scene().getItems().elementAt(0);
		Mover second = (Mover) scene().getItems().elementAt(1);
		first.setPosition(new Item(3, 7));
		// Alone at (3,7), the first mover ends the wait four squares from the player; with the
		// second at (4,2), it comes within two.
		press(KEY_WAIT);
		assertEquals(4, first.getPosition().distance(player().getPosition()));

		first.setPosition(new Item(3, 7));
		second.setPosition(new Item(4, 2));
		press(KEY_WAIT);
		assertEquals(2, first.getPosition().distance(player().getPosition()));
	}

	@Test
	public void undoAndRestartGoBackNoFurtherThanTheRoomsEntry() {
		// Two steps east and two undos leave the player one step east, at (8,10).
		press(KEY_E, KEY_E, -6, -6);
		assertTrue("undo keeps one state", at(player(), 8, 10));

		// Zero, then the wait key, restarts the room; after a step east the same keys restart it
		// to (7,10) again.
		press(Canvas.KEY_NUM0, KEY_WAIT, KEY_E, Canvas.KEY_NUM0, KEY_WAIT);
		assertTrue("a second restart", at(player(), 7, 10));

		walkEastTo(1);
		// In room 1, undo and restart both stop at its entry, (0,7).
		press(-6, Canvas.KEY_NUM0, KEY_WAIT);
		assertEquals(1, GameController.currentLevel);
		assertTrue(at(player(), 0, 7));
	}
}
