/*
 * MIDlet that owns the screens, menus and command handling and connects them to the Level and the
 * current scene. commandAction is the single dispatcher: menu selections, canvas commands and the
 * commands Move fires with a null displayable when the player leaves a room or level all arrive
 * there. Starting, continuing, switching level and rewinding each end in rebuildCanvas, which
 * makes a new canvas, starts the current scene and shows it. Undo snapshots are copies of the
 * current scene kept in an UndoHistory that is cleared whenever a room is left.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class MobileDROD extends MIDlet implements CommandListener {
	private Level game;
	private UndoHistory history = new UndoHistory();

	private Display display;
	private MainCanvas gameCanvas;
	private MainMenu mainMenu;
	private MainMenu gameMenu;
	private MainMenu levelMenu;
	private PlayCanvas mapScreen;

	public static final Command EXIT_COMMAND = new Command("Exit",
			Command.EXIT, 6);

	public static final Command MAIN_MENU_COMMAND = new Command("Main Menu",
			Command.EXIT, 2);

	public static final Command CONTINUE_COMMAND = new Command("Continue",
			Command.EXIT, 3);

	public static final Command GAME_MENU_COMMAND = new Command("GameMenu",
			Command.BACK, 1);
	
	public static final Command RESTORE_COMMAND = new Command("Restore",
			Command.ITEM, 6);

	public static final Command SAVE_COMMAND = new Command("Save",
			Command.ITEM, 7);

	public static final Command UNDO_COMMAND = new Command("Undo",
			Command.ITEM, 8);

	public static final Command SAVE_UNDO_COMMAND = new Command("SaveUndo",
			Command.ITEM, 9);

	public static final Command LEAVE_ROOM_COMMAND = new Command("LeaveRoom",
			Command.ITEM, 4);

	public static final Command LEAVE_LEVEL_COMMAND = new Command(
			"LeaveLevel", Command.ITEM, 3);

	public static final Command MENU_SELECT_COMMAND = new Command("MenuSelect",
			Command.OK, 1);

	/**
	 * Set by createMainMenu to match the order of its menu items.
	 */
	private static int ENTER_INDEX;
	private static int CONTINUE_INDEX;
	private static int EXIT_INDEX;

	public MobileDROD() {
		createMainMenu();
		createGameMenu();
		createMapScreen();
		display = Display.getDisplay(this);
		// The display must be fetched before the canvas is built, since the canvas takes it, and
		// the canvas size then sets up Tiles.
		gameCanvas = new MainCanvas(display, this);
		Tiles.initScreen(gameCanvas.getWidth(), gameCanvas.getHeight());
	}

	private void createMainMenu() {
		String[] menuItems = { "Continue Game", "Enter The Dungeon", "Exit" };
		int[] images = { 194, 195, 193 };

		mainMenu = new MainMenu(menuItems, images);
		CONTINUE_INDEX = 0;
		ENTER_INDEX = 1;
		EXIT_INDEX = 2;

		mainMenu.setCommandListener(this);
	}

	private void createGameMenu() {
		String[] menuItems = { "Continue", "Map", "Restore","Change Level", "Main Menu" };

		int[] images = {194, 196, 176, 197, 193};
		gameMenu = new MainMenu(menuItems, images);
		gameMenu.setCommandListener(this);
	}

	private void createMapScreen() {
		mapScreen = new PlayCanvas(this);
	}

	private void startNewGame() {
		game = new Level(this, "/stdhold");
		game.loadLevel(0);
		// The mover starts at the level's start square, with its facing set from the level width.
		Move mover = new Move(this, game.getStartPosition(), game.getWidth());
		// Room 0 is recorded with the new mover before it is handed to the scene.
		game.getLevel().recordMove(0, mover);
		GameController.getCurrentScene().setMover(mover);
		rebuildCanvas();
	}

	private void rebuildCanvas() {
		gameCanvas = new MainCanvas(display, this);
		GameController.getCurrentScene().start();
		showGame();
	}

	public void startApp() {
		display.setCurrent(mainMenu);
	}

	public void pauseApp() {
	}

	/**
	 * An active game is saved to the record store and its controller persisted before the screens
	 * are dropped.
	 */
	public void destroyApp(boolean unconditional) {
		if (game != null) {
			game.save();
			game.level.persist();
		}

		mainMenu = null;
		gameMenu = null;
		gameCanvas = null;
		display.setCurrent(null);
	}

	public void commandAction(Command cmd, Displayable disp) {
		if (cmd == EXIT_COMMAND) {
			exitGame();
		} else if (cmd == MAIN_MENU_COMMAND) {
			showMainMenu();
		} else if (cmd == GAME_MENU_COMMAND) {
			showGameMenu();
		} else if (cmd == CONTINUE_COMMAND) {
			// Continue only acts on the map screen: in restore mode it rewinds the level to the
			// chosen state with a fresh mover, otherwise it just returns to the game.
			if (disp == mapScreen) {
				if (mapScreen.isShowHidden()) {
					Move mover = new Move(this);
					game.getLevel().rewindTo(mapScreen.getSelectedIndex(),
							mover, true);
					GameController.getCurrentScene().setMover(mover);
					rebuildCanvas();
				} else {
					showGame();
				}
			}
		} else if (cmd == LEAVE_ROOM_COMMAND) {
			if (game.getLevel().tryMove(
					GameController.getCurrentScene().getMover())) {
				history.clear();
				rebuildCanvas();
			}
		} else if (cmd == LEAVE_LEVEL_COMMAND) {
			
			// This loads the exit level and then its room.
			game.loadLevel(
					GameController.getCurrentScene().getMover().getExitLevel());
			// A null controller means no level file exists for that number, so the game ends with
			// the last loaded message.
			if (game.getLevel() != null) {
				game.getLevel().recordMove(
						GameController.getCurrentScene().getMover().getExitRoom(),
						GameController.getCurrentScene().getMover());
				rebuildCanvas();
			} else {
				// Clearing game makes a later Continue Game load the saved store or start over.
				game = null;
				Form endForm = new Form("The End");
				endForm.append(new StringItem("", (String) TextTable.messages
						.lastElement()));
				endForm.addCommand(MAIN_MENU_COMMAND);
				endForm.setCommandListener(this);
				display.setCurrent(endForm);

			}
		} else if (cmd == RESTORE_COMMAND) {
			restoreState();
		} else if (cmd == SAVE_COMMAND) {
			saveState();
		} else if (cmd == UNDO_COMMAND) {
			undoMove();
		} else if (cmd == SAVE_UNDO_COMMAND) {
			saveUndoState();
		} else if (cmd == MENU_SELECT_COMMAND && disp == mainMenu) {
			if (mainMenu.getSelected() == ENTER_INDEX) {
				startNewGame();
			} else if (mainMenu.getSelected() == CONTINUE_INDEX) {
				continueGame();
			} else if (mainMenu.getSelected() == EXIT_INDEX) {
				exitGame();
			}
		} else if (cmd == MENU_SELECT_COMMAND && disp == gameMenu) {
			// The cases follow the order of createGameMenu's items: Continue, Map, Restore, Change
			// Level, Main Menu.
			switch (gameMenu.getSelected()) {
			case 0:
				showGame();
				break;
			case 1:
				showMap();
				break;
			case 2: showRestore();
				break;
			case 3:
				showLevelMenu();
				break;
			case 4:
				showMainMenu();
				break;
			}
		} else if (cmd == MENU_SELECT_COMMAND && disp == levelMenu) {
			// The chosen menu index is the zero-based level number; the mover is placed on that
			// level's start square with facing from its width, as in startNewGame.
			game.loadLevel(levelMenu.getSelected());
			Move mover = new Move(this);
			mover.position = game.getStartPosition();
			mover.facing = game.getWidth();
			game.getLevel().recordMove(0,
					mover);
			GameController.getCurrentScene().setMover(mover);
			rebuildCanvas();
		}
	}

	private void showMainMenu() {
		display.setCurrent(mainMenu);
	}

	/**
	 * Takes the snapshot with pop, while undoMove uses peek on the same history.
	 */
	private void restoreState() {
		GameController.getCurrentScene().restore(history.pop());
		gameCanvas.repaint();
	}

	private void saveState() {
		history.push(GameController.getCurrentScene().copy());
	}

	private void undoMove() {
		GameController.getCurrentScene().restore(history.peek());
		gameCanvas.repaint();
	}

	private void saveUndoState() {
		history.saveUndo(GameController.getCurrentScene().copy());
	}

	private void showGameMenu() {
		createMainMenu();
		display.setCurrent(gameMenu);
	}

	private void showGame() {
		if (gameCanvas != null) {
			display.setCurrent(gameCanvas);
		}
	}

	private void showMap() {
		mapScreen.setLevel(game);
		mapScreen.setShowHidden(false);
		display.setCurrent(mapScreen);
	}

	private void showRestore() {
		mapScreen.setLevel(game);
		mapScreen.setShowHidden(true);
		display.setCurrent(mapScreen);
	}

	/**
	 * One entry per level from 0 to maxLevel, labelled from 1; with maxLevel 6 the menu shows
	 * "Level 1" to "Level 7".
	 */
	private void showLevelMenu() {
		String[] strings = new String[game.maxLevel + 1];
		
		for (int i = 0; i <= game.maxLevel; i++) {
			strings[i] = "Level "+(i+1);
		}
		levelMenu = new MainMenu(strings, null);
		levelMenu.setSelected(game.currentLevel);
		levelMenu.setCommandListener(this);
		display.setCurrent(levelMenu);
	}

	private void continueGame() {
		// With no game in memory a saved store is loaded if one exists, and a new game starts
		// otherwise.
		if (game == null) {
			if (this.hasSaveStore()) {
				Move mover = new Move(this);
				game = Level.load(this, mover);
				GameController.getCurrentScene().setMover(mover);
				rebuildCanvas();
			} else {
				startNewGame();
			}
		} else {
			showGame();
		}
	}
	
	/**
	 * Any record store on the device counts, not only "Game".
	 */
	private boolean hasSaveStore() {
		return RecordStore.listRecordStores() != null;
	}

	private void exitGame() {
		destroyApp(false);
		notifyDestroyed();
	}
}
