package com.nokia.mid.ui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Stand-in for the Nokia UI API's DirectUtils on MicroEmulator, whose own mutable images are
 * opaque: this one is backed by an ARGB buffer, so it keeps its transparency when drawn.
 */
public class DirectUtils {
	public static Image createImage(int width, int height, int argb) {
		return new TransparentImage(width, height, argb);
	}

	public static DirectGraphics getDirectGraphics(Graphics g) {
		return new DirectGraphics(g);
	}

	private static class TransparentImage extends J2SEMutableImage {
		private final BufferedImage buffer;

		TransparentImage(int width, int height, int argb) {
			super(width, height);
			buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					buffer.setRGB(x, y, argb);
				}
			}
		}

		public java.awt.Image getImage() {
			return buffer;
		}

		public Graphics getGraphics() {
			Graphics2D g = buffer.createGraphics();
			g.setClip(0, 0, getWidth(), getHeight());
			return new J2SEDisplayGraphics(g, this);
		}
	}
}
