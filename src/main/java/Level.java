/*
 * Loads numbered level files and keeps the GameController for the level being played, and saves or
 * restores the whole game in the "Game" record store. Records are written in a fixed order: record
 * 1 holds the base name, record 2 holds three bytes (highest level reached, current level, current
 * state index), and each later record holds one serialized state. load reads them back by those
 * record IDs, rebuilds the level and rewinds the controller to the saved state.
 */
import java.io.InputStream;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Level {
	public int currentLevel = 0;
	/**
	 * Raised by loadLevel whenever a higher level is loaded; it bounds the level menu.
	 */
	public int maxLevel = 6; // zero based

	private TextTable texts;
	private Item startPosition;
	private int width;
	private int height;

	public GameController level;
	private String baseName;

	private CommandListener listener;

	public Level(CommandListener controller, String baseName) {
		this.baseName = baseName;
		this.listener = controller;
		InputStream stm = getClass().getResourceAsStream(
				this.baseName + "Text.txt");
		TextTable.load(stm);
	}

	public static Level load(CommandListener controller, Move mover) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("Game", true);
			if (rs.getNumRecords() <= 0) {
				rs.closeRecordStore();
				return null;
			}
			// A freshly created store numbers its records from 1, which is why the base name is
			// read from ID 1.
			String baseName = new String(rs.getRecord(1));

			byte[] levelRecord = rs.getRecord(2);
			byte maxLevel = levelRecord[0];
			byte currentLevel = levelRecord[1];
			byte currentState = levelRecord[2];

			Level game = new Level(controller, baseName);
			game.maxLevel = maxLevel;
			game.loadLevel(currentLevel);

			// State index i - 3 matches the order in which save wrote the states starting at
			// record 3.
			for (int i = 3; i < rs.getNumRecords() + 1; i++) {
				game.level.deserializeState(i - 3, rs.getRecord(i));
			}
			game.level.rewindTo(currentState, mover, false);
			rs.closeRecordStore();
			return game;
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
			closeStore(rs);
		}

		return null;
	}

	private static void closeStore(RecordStore rs) {
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}

	public void save() {
		RecordStore rs = null;
		try {
			// The store is removed first so that the records added below get IDs 1, 2, 3 and
			// onward again, as load expects.
			if (RecordStore.listRecordStores() != null) {
				RecordStore.deleteRecordStore("Game");
			}

			rs = RecordStore.openRecordStore("Game", true);
			byte[] levelRecord = new byte[3];
			// Each value is cast to a byte, so it must fit in the signed byte range to read back
			// unchanged.
			levelRecord[0] = (byte) maxLevel;
			levelRecord[1] = (byte) currentLevel;
			levelRecord[2] = (byte) level.currentLevel;

			rs.addRecord(baseName.getBytes(), 0, baseName.length());
			rs.addRecord(levelRecord, 0, levelRecord.length);
			for (int i = 0; i < level.getStateCount(); i++) {
				byte[] serialized = level.serializeState(i);
				rs.addRecord(serialized, 0, serialized.length);
			}
			rs.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
			closeStore(rs);
		}
	}

	public GameController getLevel() {
		return level;
	}

	/**
	 * Reloading the level already held is skipped; otherwise the file path is baseName, the number
	 * and ".lvl", such as "/stdhold3.lvl".
	 */
	public void loadLevel(int level) {
		if (level == currentLevel && this.level != null)
			return;

		NibbleReader nr = new NibbleReader(baseName + level + ".lvl");
		// With no such file the level field becomes null, which callers take as the end of the
		// game.
		if (nr.stream == null) {
			this.level.persist();
			this.level = null;
			return;
		}
		// The header is four nibbles in this order: start x, start y, width, height.
		startPosition = new Item(nr.readNibble(), nr.readNibble());
		width = nr.readNibble();
		height = nr.readNibble();

		Tiles.scale = height;

		// The old controller is persisted before being replaced so its state is not lost.
		if (this.level != null)
			this.level.persist();

		this.level = new GameController(listener, nr, texts);

		currentLevel = level;
		if (maxLevel < currentLevel)
			maxLevel = currentLevel;
	}

	public int getWidth() {
		return width;
	}

	public Item getStartPosition() {
		return startPosition;
	}
}
