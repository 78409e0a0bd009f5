import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tiles {
  private static Image overlaySheet;
  private static Image solidSheet;

  private static Image[] solidTiles;
  private static Image[] overlayTiles;

  public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  public static boolean portrait = false;

  public static int scale = 1;

  public static int tileSize;
  public static int halfTile;

  public static int overlaySize;
  public static int overlayInset;

  public static int screenHeight;
  public static int screenWidth;

  public static int panelY;
  public static int viewWidth;
  public static int infoX;
  public static int infoTextX;
  public static int infoEnd;
  public static int rightButtonX;

  public static final int[] cornerTiles = { 9, 10, 11, 12, };
  public static final int[] edgeTiles = { 25, 26, 27, 28, };
  public static final int[] doorTiles = { 41, 42, 43, 44, };
  public static final int[] pillarTiles = { 13, 14, 15, 29, };
  public static final int[] stairTiles = { 30, 31, 45, 46, };
  public static final int[] floorTiles = { 160, 161, 162, 163, 164, 165, 166, 167, };
  public static final int[] playerTiles = { 48, 49, 50, 51, 52, 53, 54, 55, };
  public static final int[] boxTiles = { 64, 65, 66, 67, 68, 69, 70, 71, };
  public static final int[] arrowTiles = { 80, 81, 82, 83, 84, 85, 86, 87, };
  public static final int[] goalTiles = { 128, 129, 130, 131, 132, 133, 134, 135, };
  public static final int[] switchTiles = { 144, 145, 146, 147, 148, 149, 150, 151, };
  public static final int[] blockTiles = { 96, 97, 98, 99, 100, 101, 102, 103, };
  public static final int[] digitTiles = { 0, 1, 2, 3, 4, 5, 6, 7, };
  public static final int[] numberTiles = { 16, 17, 18, 19, 20, 21, 22, 23, };
  public static final int[] letterTiles = { 32, 33, 34, 35, 36, 37, 38, 39, };

  public static void initScreen(int quux, int foo) {
    try {
      solidSheet = Image.createImage("/solid.png");
      overlaySheet = Image.createImage("/trans2.png");
    } catch (IOException ex) {
    }

    // The solid sheet is 16 tiles wide, and the overlay sheet is 10 overlay cells wide; an overlay
    // is centred on a tile using overlayInset.
    tileSize = solidSheet.getWidth() / 16;
    halfTile = tileSize / 2;
    overlaySize = overlaySheet.getWidth() / 10;
    overlayInset = (overlaySize - tileSize) / 2;
    screenHeight = foo;
    screenWidth = quux;
    // The screen counts as portrait when width/height < 15/17; portrait keeps the full width and
    // gives up an extra tile row.
    if (quux * 17 < foo * 15) {
      portrait = true;
    }

    int baz = Tiles.tileSize;
    // The side strip is what is left after 15 tiles, limited to between a third of a tile and one
    // tile.
    int bar = Math.min(Math.max(screenWidth - tileSize * 15, Tiles.tileSize / 3), baz);
    Tiles.panelY = foo - baz - (Tiles.portrait ? baz : 0);
    Tiles.viewWidth = quux - ((Tiles.portrait) ? 0 : bar);
    Tiles.infoX = Tiles.tileSize;
    Tiles.infoTextX = Tiles.infoX + baz;
    // The info text ends after room for the widest coordinate label such as " 0N 0W ".
    Tiles.infoEnd = Tiles.infoTextX + font.stringWidth(" 0N 0W ");
    Tiles.rightButtonX = screenWidth - Tiles.tileSize;

    // Solid tiles are 3 rows of 16 and overlays 13 rows of 16, so valid indices are 0..47 and
    // 0..207; the sheets are released after cropping.
    solidTiles = new Image[48];
    for (int baz2 = 0; baz2 < 3; baz2++) {
      for (int foo2 = 0; foo2 < 16; foo2++) {
        solidTiles[baz2 * 16 + foo2] = cropTile(solidSheet, foo2, baz2, false);
      }
    }
    solidSheet = null;

    overlayTiles = new Image[208];
    for (int baz3 = 0; baz3 < 13; baz3++) {
      for (int foo3 = 0; foo3 < 16; foo3++) {
        overlayTiles[baz3 * 16 + foo3] = cropTile(overlaySheet, foo3, baz3, true);
      }
    }
    overlaySheet = null;
  }

  private static Image cropTile(Image quux, int baz, int foo, boolean bar) {
    if (bar) {
      // Overlay tiles start fully transparent, so drawing into them keeps their alpha.
      Image zap = DirectUtils.createImage(overlaySize, overlaySize, 0x00000000);
      DirectUtils.getDirectGraphics(zap.getGraphics()).drawImage(quux, -baz * overlaySize, -foo * overlaySize, 20, 0x00000000);
      return zap;
    } else {
      Image zap = Image.createImage(Tiles.tileSize, Tiles.tileSize);
      zap.getGraphics().drawImage(quux, -baz * Tiles.tileSize, -foo * Tiles.tileSize, 20);
      return zap;
    }
  }

  public static void drawOverlay(Graphics foo, int baz, int bar, int zap) {
    // The clip is needed because drawing leaves it set; the callers set their own clip before each
    // draw.
    foo.setClip((baz * Tiles.tileSize) - Tiles.overlayInset, (bar * Tiles.tileSize) - Tiles.overlayInset, Tiles.overlaySize, Tiles.overlaySize);
    foo.drawImage(overlayTiles[zap], (baz * Tiles.tileSize) - Tiles.overlayInset, (bar * Tiles.tileSize) - Tiles.overlayInset, 20);
  }

  public static void drawTile(Graphics bar, int baz, int zap, int quux) {
    bar.setClip(baz * Tiles.tileSize, zap * Tiles.tileSize, Tiles.tileSize, Tiles.tileSize);
    bar.drawImage(solidTiles[quux], baz * Tiles.tileSize, zap * Tiles.tileSize, 20);
  }

  public static void drawCorner(Graphics zap, int quux, int foo, boolean baz, boolean zag, int foo2) {
    // Draws one quarter of the tile, and the two flags choose the top or left half of each axis.
    zap.setClip((quux * Tiles.tileSize) + (zag ? 0 : Tiles.halfTile), (foo * Tiles.tileSize) + (baz ? 0 : Tiles.halfTile), Tiles.halfTile,
        Tiles.halfTile);
    zap.drawImage(solidTiles[foo2], quux * Tiles.tileSize, foo * Tiles.tileSize, 20);
  }

  public static void drawOverlayAt(Graphics quux, int bar, int baz, int foo) {
    quux.setClip(bar - Tiles.overlayInset, baz - Tiles.overlayInset, Tiles.overlaySize, Tiles.overlaySize);
    quux.drawImage(overlayTiles[foo], bar - Tiles.overlayInset, baz - Tiles.overlayInset, 20);
  }
}
