/*
 * Loads two sprite sheets once, slices them into per-tile images and derives every screen layout
 * size from the tile size and the screen dimensions. initScreen must run before any draw call,
 * because the draw helpers index the sliced arrays and use the sizes it sets. Solid tiles are
 * tileSize squares drawn on the grid. Overlay tiles are larger squares centred on a grid cell and
 * drawn with transparency.
 */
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

  public static void initScreen(int width, int height) {
    try {
      solidSheet = Image.createImage("/solid.png");
      overlaySheet = Image.createImage("/trans2.png");
    } catch (IOException ex) {
    }

    // The solid sheet is 16 tiles wide, so a 160-pixel sheet gives 16-pixel tiles. With a
    // 200-pixel overlay sheet, overlaySize is 20 and overlayInset is 2, which centres each overlay
    // on its cell.
    tileSize = solidSheet.getWidth() / 16;
    halfTile = tileSize / 2;
    overlaySize = overlaySheet.getWidth() / 10;
    overlayInset = (overlaySize - tileSize) / 2;
    screenHeight = height;
    screenWidth = width;
    // The screen counts as portrait when narrower than 15:17; for 176x208, 2992 < 3120, so it is
    // portrait.
    if (width * 17 < height * 15) {
      portrait = true;
    }

    // The side strip is the width left beside 15 tiles, clamped between a third of a tile and one
    // tile; portrait uses no strip.
    int sideWidth = Math.min(Math.max(screenWidth - tileSize * 15, Tiles.tileSize / 3), tileSize);
    // The map area ends one tile above the bottom, or two in portrait.
    Tiles.panelY = height - tileSize - (Tiles.portrait ? tileSize : 0);
    Tiles.viewWidth = width - ((Tiles.portrait) ? 0 : sideWidth);
    Tiles.infoX = Tiles.tileSize;
    Tiles.infoTextX = Tiles.infoX + tileSize;
    // infoEnd is sized by a sample coordinate label drawn after the info icon.
    Tiles.infoEnd = Tiles.infoTextX + font.stringWidth(" 0N 0W ");
    Tiles.rightButtonX = screenWidth - Tiles.tileSize;

    // Only the first 3 rows of the solid sheet are sliced (48 tiles); each sheet is dropped once
    // it has been sliced.
    solidTiles = new Image[48];
    for (int row = 0; row < 3; row++) {
      for (int column = 0; column < 16; column++) {
        solidTiles[row * 16 + column] = cropTile(solidSheet, column, row, false);
      }
    }
    solidSheet = null;

    // 13 rows of 16 overlay tiles are sliced, indexed by row*16+column.
    overlayTiles = new Image[208];
    for (int row = 0; row < 13; row++) {
      for (int column = 0; column < 16; column++) {
        overlayTiles[row * 16 + column] = cropTile(overlaySheet, column, row, true);
      }
    }
    overlaySheet = null;
  }

  private static Image cropTile(Image sheet, int column, int row, boolean overlay) {
    if (overlay) {
      // Overlay tiles start as fully transparent ARGB 0, so the sheet's transparency is kept.
      Image tile = DirectUtils.createImage(overlaySize, overlaySize, 0x00000000);
      DirectUtils.getDirectGraphics(tile.getGraphics()).drawImage(sheet, -column * overlaySize, -row * overlaySize, Graphics.TOP | Graphics.LEFT, 0x00000000);
      return tile;
    } else {
      Image tile = Image.createImage(Tiles.tileSize, Tiles.tileSize);
      tile.getGraphics().drawImage(sheet, -column * Tiles.tileSize, -row * Tiles.tileSize, Graphics.TOP | Graphics.LEFT);
      return tile;
    }
  }

  public static void drawOverlay(Graphics g, int x, int y, int index) {
    // Clipping to the tile's box means only that tile is drawn; the clip stays set after the call
    // returns.
    g.setClip((x * Tiles.tileSize) - Tiles.overlayInset, (y * Tiles.tileSize) - Tiles.overlayInset, Tiles.overlaySize, Tiles.overlaySize);
    g.drawImage(overlayTiles[index], (x * Tiles.tileSize) - Tiles.overlayInset, (y * Tiles.tileSize) - Tiles.overlayInset, Graphics.TOP | Graphics.LEFT);
  }

  public static void drawTile(Graphics g, int x, int y, int index) {
    g.setClip(x * Tiles.tileSize, y * Tiles.tileSize, Tiles.tileSize, Tiles.tileSize);
    g.drawImage(solidTiles[index], x * Tiles.tileSize, y * Tiles.tileSize, Graphics.TOP | Graphics.LEFT);
  }

  public static void drawCorner(Graphics g, int x, int y, boolean top, boolean left, int index) {
    // Draws one quarter of a solid tile by clipping to the half-tile quadrant chosen by top and
    // left.
    g.setClip((x * Tiles.tileSize) + (left ? 0 : Tiles.halfTile), (y * Tiles.tileSize) + (top ? 0 : Tiles.halfTile), Tiles.halfTile,
        Tiles.halfTile);
    g.drawImage(solidTiles[index], x * Tiles.tileSize, y * Tiles.tileSize, Graphics.TOP | Graphics.LEFT);
  }

  public static void drawOverlayAt(Graphics g, int x, int y, int index) {
    // This works like drawOverlay, but x and y are pixel coordinates, not grid cells.
    g.setClip(x - Tiles.overlayInset, y - Tiles.overlayInset, Tiles.overlaySize, Tiles.overlaySize);
    g.drawImage(overlayTiles[index], x - Tiles.overlayInset, y - Tiles.overlayInset, Graphics.TOP | Graphics.LEFT);
  }
}
