/*
 * Draws a filled paper panel with tiled border images, loaded once at class load: top and bottom
 * edges tile outward from the centre, the sides in 10-pixel steps, and image 8 pieces go on last
 * near the four corners.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import code.main.Game;

public final class PaperFrame
{
	private static Image[] paperImages;

	static {
		paperImages = new Image[9];
		
		for (int i = 0; i < paperImages.length; i++) {
			paperImages[i] = Game.loadImage("/interface/paper" + i + ".png");
		}
	}

	@SuppressWarnings("unused")
	public PaperFrame() {
		int[]  colors = { 15970400, -844109861, 2250052, 16374659, 15906669, 12931125, 3108954 }; 
	}

	public static void drawFrame(Graphics g, int x, int y, int w, int h)
	{
		// An even height is raised by one, so 40 becomes 41.
		if (h % 2 == 0)
			h++;

		g.setColor(16777215);
		g.fillRect(x, y + 5, w, h - 10);

		int pos = 15;
		int mid = w / 2 - 15;
		if (mid < 0)
			mid = 0;

		int i;
		// Tiles 30 pixels wide go out in pairs from the centre; i = 0 draws a single tile, and the
		// loop still runs when w < 30 since mid is clamped to 0.
		for (i = 0; i <= mid; i += 30)
		{
			g.drawImage(paperImages[5], x + w / 2 + i - 15, y + 5, 0);
			g.drawImage(paperImages[6], x + w / 2 + i - 15, y + h - 5 - 8, 0);
			if (i != 0)
			{
				g.drawImage(paperImages[5], x + w / 2 - i - 15, y + 5, 0);
				g.drawImage(paperImages[6], x + w / 2 - i - 15, y + h - 5 - 8, 0);
			}
			pos = i + 15;
		}
		// The leftover width is drawn as partial slices past the last tiles: w = 100 gives mid 35,
		// tiles up to pos 45, and 5-pixel slices at x + 95 and x.
		if (((w / 2 - 15) % 30 != 0) && ((w / 2 - 15) % 30 > 0))
		{
			g.drawRegion(paperImages[5], 0, 0, (w / 2 - 15) % 30, 8, 0, x + w / 2 + pos, y + 5, 0);
			g.drawRegion(paperImages[6], 0, 0, (w / 2 - 15) % 30, 8, 0, x + w / 2 + pos, y + h - 5 - 8, 0);
			g.drawRegion(paperImages[5], 0, 0, (w / 2 - 15) % 30, 8, 0, x + w / 2 - pos - (w / 2 - 15) % 30, y + 5, 0);
			g.drawRegion(paperImages[6], 0, 0, (w / 2 - 15) % 30, 8, 0, x + w / 2 - pos - (w / 2 - 15) % 30, y + h - 5 - 8, 0);
		} 
		
		// Inner side strips are drawn only for frames at least 20 pixels wide.
		if (w >= 20) {
			for (i = 0; i < h - 38; i += 10) {
				g.drawRegion(paperImages[7], 0, 0, 8, 10, 2, x + w, y + 19 + i, 24);
			}
			g.drawRegion(paperImages[3], 0, 0, 8, 16, 2, x + w, y + 5, 24);
			g.drawRegion(paperImages[4], 0, 0, 8, 17, 2, x + w, y + h - 6 - 16, 24);
		}
		
		if (w >= 20) {
			for (i = 0; i < h - 37; i += 10) {
				g.drawImage(paperImages[7], x, y + 19 + i, 0);
			}
			g.drawImage(paperImages[3], x, y + 5, 0);
			g.drawImage(paperImages[4], x, y + h - 6 - 16, 0);
		}

		// Outer side strips sit 14 pixels beyond both edges and are drawn at every width.
		for(i = 0; i < h - 37; i += 10) {
			g.drawRegion(paperImages[1], 0, 0, 14, 10, 2, x + w + 14, y + 19 + i, 24);
		}
		g.drawRegion(paperImages[0], 0, 0, 14, 19, 2, x + w + 14, y, 24);
		g.drawRegion(paperImages[2], 0, 0, 14, 19, 2, x + w + 14, y + h - 19, 24);
		
		for(i = 0; i < h - 38; i += 10) {
			g.drawImage(paperImages[1], x - 14, y + 19 + i, 0);
		}
		g.drawImage(paperImages[0], x - 14, y, 0);
		g.drawImage(paperImages[2], x - 14, y + h - 19, 0);
		
		g.drawRegion(paperImages[8], 0, 0, 16, 16, 2, x + w, y + 9, 24);
		g.drawImage(paperImages[8], x, y + 9, 0);
		g.drawRegion(paperImages[8], 0, 0, 16, 16, 7, x + w, y + h - 25, 24);
		g.drawRegion(paperImages[8], 0, 0, 16, 16, 1, x, y + h - 25, 20);
	}
}
