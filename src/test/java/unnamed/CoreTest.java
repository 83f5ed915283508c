/*
 * Unit tests for the geometry helpers, text wrapping and the SoftKeyScreen soft keys, run on a
 * TestSupport device with a 240x320 screen written straight into Game's static fields. setUp
 * replaces BattleScreen.imgNumbers with one drawn frame, so the paint test can tell a lit key by a
 * pixel's colour. It also sizes the key and pointer arrays that SoftKeyScreen.update reads. The
 * tests share these statics, so a test that changes one, such as touchMode, sets it back.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import code.main.Game;

public class CoreTest {
    /**
     * Colour of the frame's lower half; a sampled pixel of exactly this colour means the key was
     * drawn lit.
     */
    private static final int LIT = 0xFF0000;

    /** A 78x60 button frame: upper half blue, lower (lit) half red. */
    @BeforeClass
    public static void setUp() throws Exception {
        TestSupport.device();
        Image frame = Image.createImage(78, 60);
        javax.microedition.lcdui.Graphics fg = frame.getGraphics();
        fg.setColor(0x0000FF);
        fg.fillRect(0, 0, 78, 30);
        fg.setColor(LIT);
        fg.fillRect(0, 30, 78, 30);
        // Replacing imgNumbers lets the paint test see these two known colours.
        BattleScreen.imgNumbers = new Image[] { frame };
        Game.screenWidth = 240;
        Game.screenHeight = 320;
        Game.centerX = 120;
        // 14 key slots; slot 5 (fire) and slot 12 (left soft key) are pressed below.
        Game.keyPressed = new boolean[14];
        Game.pointerPressed = new boolean[1];
        Game.pointerReleased = new boolean[1];
        Game.pointerHeld = new boolean[1];
    }

    /** y points down: 0 right, 90 down, 180 left, 270 up; facing 0 down, 1 up, 2 left, 3 right. */
    @Test
    public void anglesTrigAndFacing() {
        // Each case is {dx, dy, expected degrees}. Because y grows downward, (3,3) is 45 and
        // (0,-5) is 270, and the zero vector gives 0.
        int[][] cases = { { 5, 0, 0 }, { 3, 3, 45 }, { 0, 5, 90 }, { -3, 3, 135 }, { -5, 0, 180 },
                { -3, -3, 225 }, { 0, -5, 270 }, { 3, -3, 315 }, { 0, 0, 0 } };
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][2], Geometry.angle(cases[i][0], cases[i][1]));
        }
        // Trig results are scaled by 1024, so 512 is one half (sin 30) and -1024 is -1. sin(-90)
        // must match sin(270), so negative angles wrap.
        assertEquals(1024, Geometry.cos(0));
        assertEquals(0, Geometry.cos(90));
        assertEquals(512, Geometry.sin(30));
        assertEquals(-1024, Geometry.sin(270));
        assertEquals(-1024, Geometry.sin(-90));

        GameObject from = new GameObject();
        GameObject to = new GameObject();
        // Each row is {to.x, to.y, expected facing}, with from at the origin. For example (1,5) is
        // mostly down and gives 0, (-5,1) is mostly left and gives 2, and the zero offset is
        // expected to give 2.
        short[][] facings = { { 1, 5, 0 }, { -1, -5, 1 }, { -5, 1, 2 }, { 0, 0, 2 }, { 5, -1, 3 } };
        for (int i = 0; i < facings.length; i++) {
            to.x = facings[i][0];
            to.y = facings[i][1];
            assertEquals(facings[i][2], Geometry.facingOf(from, to));
        }
    }

    /** Each replace fills the first marker only, so two calls fill two values in order. */
    @Test
    public void statTextMarkersAndFormats() {
        // replace fills only the first "#", so "+# / #" becomes "+1 / #". A string without the
        // marker comes back unchanged.
        String once = Geometry.replace("+# / #", "#", "1");
        assertEquals("+1 / #", once);
        assertEquals("+1 / 2", Geometry.replace(once, "#", "2"));
        assertEquals("plain", Geometry.replace("plain", "#", "1"));
        // formatValue reads its argument as tenths: 125 gives "12.5", 120 drops the zero decimal
        // to "12", and -5 keeps its sign as "-0.5".
        assertEquals("12.5", Geometry.formatValue(125));
        assertEquals("12", Geometry.formatValue(120));
        assertEquals("-0.5", Geometry.formatValue(-5));
        assertEquals("15%", Geometry.formatPercent(15));
    }

    /** Words stay whole while they fit; a word wider than the line is cut. */
    @Test
    public void wrapKeepsLinesWithinWidth() {
        Renderer f = Renderer.main;
        // The line width is exactly the width of the first two words, so wrap must break before
        // "ijkl". Empty input yields a single empty line, not an empty array.
        int width = f.stringWidth("abcd efgh");
        assertArrayEquals(new String[] { "abcd efgh", "ijkl mnop" }, f.wrap("abcd efgh ijkl mnop", width));
        assertArrayEquals(new String[] { "" }, f.wrap("", width));
        // A line five letters wide forces the 26-letter word to be cut. Every piece must fit, and
        // the pieces joined must give the word back with nothing lost or added.
        String[] cut = f.wrap("abcdefghijklmnopqrstuvwxyz", f.stringWidth("abcde"));
        assertTrue(cut.length > 1);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < cut.length; i++) {
            assertTrue(f.stringWidth(cut[i]) <= f.stringWidth("abcde"));
            joined.append(cut[i]);
        }
        assertEquals("abcdefghijklmnopqrstuvwxyz", joined.toString());
    }

    /**
     * An ActionHandler that keeps the last id and data it was given, so a test can see which
     * MenuOption fired.
     */
    static class Recorder implements ActionHandler {
        int id = -1;
        Object data;

        public void onAction(int actionId, Object data) {
            this.id = actionId;
            this.data = data;
        }

        public void drawOverlay(Graphics g, int x, int y, int anchor, Object data) {
        }
    }

    /** Fire activates the centre key, the left soft key the left one; the key is used up. */
    @Test
    public void softKeysActivateTheirHandler() {
        Recorder handler = new Recorder();
        SoftKeyScreen screen = new SoftKeyScreen() { };
        Object data = new Object();
        // Ids 7 and 3 differ, so handler.id shows which of the two options update activated.
        screen.centerSoftKey = new MenuOption("c", handler, 7, data, null);
        screen.leftSoftKey = new MenuOption("l", handler, 3);
        // Slot 5 is fire; update must clear it, so one press cannot fire twice.
        Game.keyPressed[5] = true;
        screen.update();
        assertEquals(7, handler.id);
        assertEquals(data, handler.data);
        assertFalse(Game.keyPressed[5]);
        // Slot 12 is the left soft key; after it fires, selectedIndex is expected to be back at
        // -1.
        Game.keyPressed[12] = true;
        screen.update();
        assertEquals(3, handler.id);
        assertEquals(-1, SoftKeyScreen.selectedIndex);
    }

    /** Touch soft keys: only the frame of the selected key (0 left, 1 centre, 2 right) is lit. */
    @Test
    public void onlyTheSelectedSoftKeyIsLit() {
        // The lit frames are drawn in touch mode. Game.touchMode is shared static state, so it is
        // reset at the end.
        Game.touchMode = true;
        SoftKeyScreen screen = new SoftKeyScreen() { };
        screen.leftSoftKey = new MenuOption("l", null, 0);
        screen.centerSoftKey = new MenuOption("c", null, 1);
        screen.rightSoftKey = new MenuOption("r", null, 2);
        int[] xs = { SoftKeyScreen.leftKeyX, SoftKeyScreen.centerKeyX, SoftKeyScreen.rightKeyX };
        int[] pixel = new int[1];
        for (int selected = 0; selected < 3; selected++) {
            SoftKeyScreen.selectedIndex = selected;
            // A fresh image for each selection, so pixels from an earlier paint cannot pass the
            // check.
            Image shot = Image.createImage(240, 320);
            screen.paint(new Graphics(shot.getGraphics()));
            for (int key = 0; key < 3; key++) {
                // Samples one pixel just inside each key's corner. leftKeyY is used for all three
                // keys, so they are taken to share one row.
                shot.getRGB(pixel, 0, 1, xs[key] + 2, SoftKeyScreen.leftKeyY + 1, 1, 1);
                // The mask drops the alpha byte that getRGB returns, leaving the RGB colour to
                // compare with LIT.
                assertEquals("key " + key + " with " + selected + " selected", key == selected, (pixel[0] & 0xFFFFFF) == LIT);
            }
        }
        Game.touchMode = false;
    }
}
