package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Image;

/**
 * Id offsets of the shared image and data cache, the map tile sheet, template loading and number
 * text.
 */
public final class Range {
    /** Added to effect ids for their cache keys and image ids: 126 gives 1126. */
    public static int EFFECT_ID_BASE = 1000;
    /** Added to item ids for their icon image ids. */
    public static int ITEM_ID_BASE = 10000;
    /** 16x16 tiles, 16 to a row. */
    public static Image tileImage;

    /**
     * Reads template code from /datahd/template/code into Template.cache: its animation index,
     * then its 52 values as shorts. A missing or short file throws, so Template falls back.
     */
    public static void load(int code) {
        DataInputStream input = new DataInputStream(Clock.openStream("/datahd/template/" + code));
        try {
            Template template = new Template();
            template.code = (short) code;
            template.animationIndex = input.readByte();
            // Reads one short for each slot of skills.
            for (int i = 0; i < template.skills.length; ++i) {
                template.skills[i] = input.readShort();
            }
            input.close();
            // Cached only after every read succeeds, so a short file leaves no partial template.
            Template.cache.put(String.valueOf(code), template);
        } catch (IOException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e.toString());
        }
    }

    /** The number with its thousands split by dots: 1234567 gives "1.234.567". */
    public static String format(long v) {
        String digits = String.valueOf(Math.abs(v));
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < digits.length(); ++i) {
            // A dot goes before each digit whose remaining count is a multiple of 3: "1234" gives
            // "1.234".
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                text.append('.');
            }
            text.append(digits.charAt(i));
        }
        return v < 0 ? "-" + text : text.toString();
    }

    /** Draws s centred on x and y. */
    public static void drawCentered(Graphics g, int x, int y, Renderer f, String s) {
        // Moved up by half a line, since drawString places the text's top at y.
        f.drawString(g, s, x, y - f.getLineHeight() / 2, 2, false);
    }
}
