package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The game's drawing surface: the phone's Graphics taken in game pixels, each one Graphics.scale
 * screen pixels wide. Images keep their own size and are placed at the scaled position.
 */
public class Graphics {
    /** Screen pixels per game pixel, set by GameCanvas. */
    public static int scale = 1;
    /** Client type byte sent with the register and save packets. */
    public static int clientType;

    /**
     * Every call below goes to this phone Graphics after scaling.
     */
    final javax.microedition.lcdui.Graphics g;

    public Graphics(javax.microedition.lcdui.Graphics g) {
        this.g = g;
    }

    public static int getImageWidth(Image i) {
        return i.getWidth();
    }

    public static int getImageHeight(Image i) {
        return i.getHeight();
    }

    public void drawImage(Image i, int x, int y, int anchor) {
        g.drawImage(i, x * scale, y * scale, anchor);
    }

    /**
     * sx, sy, w and h pick the source region in image pixels and stay unscaled; only the
     * destination is scaled.
     */
    public void drawRegion(Image i, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        g.drawRegion(i, sx, sy, w, h, transform, x * scale, y * scale, anchor);
    }

    public void drawRect(int x, int y, int w, int h) {
        // w and h scale too: a 59-px width at scale 2 spans 118 screen px.
        g.drawRect(x * scale, y * scale, w * scale, h * scale);
    }

    /**
     * Only the end points scale; the line stays one screen pixel thick.
     */
    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1 * scale, y1 * scale, x2 * scale, y2 * scale);
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x * scale, y * scale, w * scale, h * scale);
    }

    public void setColor(int c) {
        g.setColor(c);
    }

    public void setClip(int x, int y, int w, int h) {
        g.setClip(x * scale, y * scale, w * scale, h * scale);
    }

    /**
     * dx and dy are in game px: at scale 3, translate(0, -10) moves the origin 30 screen px up.
     */
    public void translate(int dx, int dy) {
        g.translate(dx * scale, dy * scale);
    }

    /**
     * Integer division: an offset of 5 screen px at scale 2 reads back as 2 game px.
     */
    public int getTranslateX() {
        return g.getTranslateX() / scale;
    }

    public int getTranslateY() {
        return g.getTranslateY() / scale;
    }
}
