package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API's DirectGraphics: draws through the Graphics it wraps. Only
 * manipulation 0, the image as it is, is supported.
 */
public class DirectGraphics {
	private final Graphics graphics;

	DirectGraphics(Graphics graphics) {
		this.graphics = graphics;
	}

	/**
	 * Ignores manipulation; Nokia's flips or rotates the image.
	 */
	public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
		graphics.drawImage(image, x, y, anchor);
	}
}
