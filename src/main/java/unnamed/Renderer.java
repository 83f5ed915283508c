package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * A text style: one colour in one phone font. The statics are the styles the screens draw with;
 * RANK_n colour an item name by its rank, ALT_RANK_n the detail lines in the plain font.
 */
public class Renderer {
    private static final Font PLAIN = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final Font BOLD = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /** Rank colours: white, green, blue, purple, orange, yellow, red. */
    private static final int[] RANKS = { 0xFFFFFF, 0x33FF33, 0x3399FF, 0xCC66FF, 0xFF9900, 0xFFFF00, 0xFF3333 };

    public static Renderer main = new Renderer(0xFFFFFF, PLAIN);
    public static Renderer shadowFont = new Renderer(0x000000, PLAIN);
    public static Renderer font = new Renderer(0xFFFFFF, BOLD);
    public static Renderer label = new Renderer(0xFFFFFF, PLAIN);
    public static Renderer wrapper = new Renderer(0xFFFFFF, BOLD);
    public static Renderer fontLarge = new Renderer(0xFFEE88, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
    public static Renderer fontSmall = new Renderer(0xFFFFFF, PLAIN);
    public static Renderer plain = new Renderer(0xFFFFFF, PLAIN);
    public static Renderer highlight = new Renderer(0xFFFF00, PLAIN);
    public static Renderer RANK_0 = new Renderer(RANKS[0], BOLD);
    public static Renderer RANK_1 = new Renderer(RANKS[1], BOLD);
    public static Renderer RANK_2 = new Renderer(RANKS[2], BOLD);
    public static Renderer RANK_3 = new Renderer(RANKS[3], BOLD);
    public static Renderer RANK_4 = new Renderer(RANKS[4], BOLD);
    public static Renderer RANK_5 = new Renderer(RANKS[5], BOLD);
    public static Renderer RANK_6 = new Renderer(RANKS[6], BOLD);
    public static Renderer ALT_RANK_0 = new Renderer(RANKS[0], PLAIN);
    public static Renderer ALT_RANK_1 = new Renderer(RANKS[1], PLAIN);
    public static Renderer ALT_RANK_2 = new Renderer(RANKS[2], PLAIN);
    public static Renderer ALT_RANK_3 = new Renderer(RANKS[3], PLAIN);
    public static Renderer ALT_RANK_4 = new Renderer(RANKS[4], PLAIN);
    public static Renderer ALT_RANK_5 = new Renderer(RANKS[5], PLAIN);
    public static Renderer ALT_RANK_6 = new Renderer(RANKS[6], PLAIN);

    private final int color;
    private final Font face;

    private Renderer(int color, Font face) {
        this.color = color;
        this.face = face;
    }

    /**
     * Draws s with its top at y; anchor 0 puts x at the left, 1 at the right, 2 at the centre.
     * An outlined label gets a black edge one pixel wide under it.
     */
    public void drawString(Graphics g, String s, int x, int y, int anchor, boolean outlined) {
        // lcdui anchors: LEFT 4, RIGHT 8, HCENTER 1, each with TOP 16
        int lcduiAnchor = (anchor == 0 ? 4 : anchor == 1 ? 8 : 1) | 16;
        // Positions are in unscaled units. The outline below is one pixel after scaling.
        x *= Graphics.scale;
        y *= Graphics.scale;
        g.g.setFont(face);
        if (outlined) {
            // Four black copies, each offset one pixel, are drawn first so the coloured text lands
            // on top.
            g.g.setColor(0);
            g.g.drawString(s, x - 1, y, lcduiAnchor);
            g.g.drawString(s, x + 1, y, lcduiAnchor);
            g.g.drawString(s, x, y - 1, lcduiAnchor);
            g.g.drawString(s, x, y + 1, lcduiAnchor);
        }
        g.g.setColor(color);
        g.g.drawString(s, x, y, lcduiAnchor);
    }

    /**
     * Measured in the font's pixels, with no Graphics.scale applied.
     */
    public int stringWidth(String s) {
        return face.stringWidth(s);
    }

    /** Splits s at spaces into lines no wider than width; a word wider than that is cut. */
    public String[] wrap(String s, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // The loop runs while start is at most the length, so a trailing space yields a final
        // empty word and an empty s yields one empty line. For "a b", start runs 0, 2, then 4 and
        // stops.
        while (start <= s.length()) {
            int end = s.indexOf(' ', start);
            if (end < 0) {
                end = s.length();
            }
            // Runs of spaces give empty words, so the extra spaces stay in the line.
            String word = s.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            if (stringWidth(joined) <= width) {
                line = joined;
            } else {
                // The line built so far is ended before the word that did not fit. If there is
                // none, nothing is added.
                if (line.length() > 0) {
                    lines.addElement(line);
                }
                // A word wider than a line is cut into pieces that fit. The last piece starts the
                // next line. A single character wider than width is kept whole.
                while (word.length() > 1 && stringWidth(word) > width) {
                    int cut = word.length() - 1;
                    // cut never goes below 1, so every piece has at least one character and the
                    // loop always shortens word.
                    while (cut > 1 && stringWidth(word.substring(0, cut)) > width) {
                        cut--;
                    }
                    lines.addElement(word.substring(0, cut));
                    word = word.substring(cut);
                }
                line = word;
            }
            start = end + 1;
        }
        // The last line is always added, even when it is empty.
        lines.addElement(line);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public int getLineHeight() {
        return face.getHeight();
    }
}
