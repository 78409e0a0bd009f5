package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the Nokia UI API, which no registry serves: a Canvas in full-screen mode, with the
 * key codes of the phone's left and right soft keys.
 */
public abstract class FullCanvas extends Canvas {
	public static final int KEY_SOFTKEY1 = -6;
	public static final int KEY_SOFTKEY2 = -7;

	/**
	 * Unlike Nokia's, this still accepts commands.
	 */
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
