/*
 * Holds text wrapped to a capped width and draws it as a typewriter reveal: each line before
 * lineIndex in full, then the current line cut to visibleChars. setup resets both public counters
 * to zero, and nothing here advances them. visibleChars must not exceed the current line's length,
 * or substring throws.
 */
package unnamed;

import code.main.Game;

public final class WrappedText {
    private int x;
    private int y;
    private int textX;
    private Renderer font;

    public String[] lines;
    public int lineIndex;
    public int visibleChars;
    public boolean active = false;
    private int width;

    public final void setup(String text, int gender, int x, int y, int maxWidth, Renderer font) {
        this.font = font;
        this.x = x;
        this.y = y;
        width = maxWidth;
        if (width > Game.screenWidth - 10) width = Game.screenWidth - 10;
        lines = font.wrap(text, width);
        textX = x;
        active = true;
        lineIndex = 0;
        visibleChars = 0;
    }

    public final void draw(Graphics g, int y) {
        int ty = this.y;
        for (int j = 0; j < lineIndex; j++) {
            font.drawString(g, lines[j], textX, ty + j * (Game.lineHeight - 5), 0, false);
        }
        // current line is shown only up to the revealed characters
        if (lineIndex < lines.length) {
            font.drawString(g, lines[lineIndex].substring(0, visibleChars), textX, ty + lineIndex * (Game.lineHeight - 5), 0, false);
        }
    }
}
