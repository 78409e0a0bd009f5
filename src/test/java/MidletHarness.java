import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;

/**
 * Starts the MIDlet in MicroEmulator's headless device, once a JVM, and drives it by its keys.
 */
public abstract class MidletHarness {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	static MobileDROD midlet;

	static MobileDROD start() {
		// The MIDlet is started once a JVM and kept in a static, so test classes share it.
		if (midlet == null) {
			// The system class loader makes the MIDlet's classes those the tests use, so static
			// fields such as GameController.currentLevel read the game's own values.
			org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "MobileDROD" });
			midlet = (MobileDROD) MIDletBridge.getCurrentMIDlet();
			awaitCurrent(MainMenu.class);
		}
		return midlet;
	}

	/** Starts the MIDlet again in the same device, which keeps its record stores. */
	static void restart() {
		start();
		((org.microemu.app.Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		midlet = (MobileDROD) MIDletBridge.getCurrentMIDlet();
		awaitCurrent(MainMenu.class);
	}

	/** What the display shows once its event thread has run every setCurrent queued before. */
	static Displayable current() {
		CountDownLatch queued = new CountDownLatch(1);
		// callSerially runs only after the events queued before it, so getCurrent then sees every
		// pending setCurrent; after 2 seconds it reads the display anyway.
		Display.getDisplay(midlet).callSerially(queued::countDown);
		try {
			queued.await(2, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return Display.getDisplay(midlet).getCurrent();
	}

	static Displayable awaitCurrent(Class type) {
		// Up to 200 polls of 10 ms, about 2 seconds, then the assert fails and names what is
		// shown.
		for (int i = 0; i < 200 && !type.isInstance(current()); i++) {
			sleep(10);
		}
		assertTrue("showing " + current(), type.isInstance(current()));
		return current();
	}

	/** Waits for the display to show something else than before. */
	static Displayable awaitChange(Displayable before) {
		// After about 2 seconds it returns even if nothing changed; callers check what they get.
		for (int i = 0; i < 200 && current() == before; i++) {
			sleep(10);
		}
		return current();
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Main menu, then "Enter The Dungeon" with the keys. */
	static MainCanvas newGame() {
		start();
		midlet.commandAction(MobileDROD.MAIN_MENU_COMMAND, null);
		select((MainMenu) current(), 1);
		return (MainCanvas) awaitCurrent(MainCanvas.class);
	}

	static void select(MainMenu menu, int index) {
		// The menu wraps, so DOWN reaches any index it has; an index past its last entry never
		// ends the loop.
		while (menu.getSelected() != index) {
			menu.keyPressed(DOWN);
		}
		menu.keyPressed(FIRE);
	}

	static void press(int... keys) {
		for (int key : keys) {
			Displayable shown = current();
			// Keys go to whichever of the three screens is showing; any other screen fails the
			// cast.
			if (shown instanceof MainCanvas) {
				((MainCanvas) shown).keyPressed(key);
			} else if (shown instanceof PlayCanvas) {
				((PlayCanvas) shown).keyPressed(key);
			} else {
				((MainMenu) shown).keyPressed(key);
			}
		}
	}

	/** The game's levels, which only the MIDlet holds. */
	static Level game() {
		try {
			// The MIDlet keeps its game in a private field, so it is read by reflection.
			java.lang.reflect.Field game = MobileDROD.class.getDeclaredField("game");
			game.setAccessible(true);
			return (Level) game.get(midlet);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Leaves room after room eastward along row 7 until the room at that index is current. */
	static void walkEastTo(int room) {
		// Each pass leaves one room eastward from (14, 7); a room never reached this way keeps the
		// loop going.
		while (GameController.currentLevel != room) {
			place(14, 7, 2);
			press(KEY_E);
		}
	}

	/** Takes the conveyor of levels 1 to 6, which stands north of their start. */
	static void takeTheConveyor() {
		place(7, 5, 0);
		press(KEY_N);
	}

	static Scene scene() {
		return GameController.getCurrentScene();
	}

	static Move player() {
		return scene().getMover();
	}

	/** Puts the player on a square, facing that way, as a conveyor would. */
	static void place(int x, int y, int facing) {
		// The player is set directly: no turn passes and no tile's onEnter runs.
		player().setPosition(new Item(x, y));
		player().facing = facing;
	}

	static boolean at(Copyable thing, int x, int y) {
		return thing.getX() == x && thing.getY() == y;
	}

	static int cell(int x, int y) {
		return scene().map.cells[x][y];
	}

	static final int KEY_N = Canvas.KEY_NUM2, KEY_S = Canvas.KEY_NUM8, KEY_W = Canvas.KEY_NUM4,
			KEY_E = Canvas.KEY_NUM6, KEY_NE = Canvas.KEY_NUM3, KEY_WAIT = Canvas.KEY_NUM5;
}
