package code.main;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Hud;
import unnamed.TestSupport;

public class StartTest {
    private static void waitFor(java.util.concurrent.Callable<Boolean> c) throws Exception {
        for (int i = 0; i < 250 && !c.call(); i++) {
            Thread.sleep(20);
        }
    }

    /** The MIDlet shows the game canvas, whose loop runs the main screen and its soft keys. */
    @Test
    public void midletStartsTheGameLoopOnTheMainScreen() throws Exception {
        TestSupport.device();
        final GameMidlet midlet = new GameMidlet();
        MIDletBridge.setCurrentMIDlet(midlet);
        midlet.startApp();
        waitFor(() -> Display.getDisplay(midlet).getCurrent() == Game.canvas);
        assertSame(Game.canvas, Display.getDisplay(midlet).getCurrent());
        assertSame(Hud.getInstance(), Game.currentScreen);
        final int ticks = Game.ticks;
        waitFor(() -> Game.ticks > ticks + 2);
        assertTrue(Game.ticks > ticks + 2);
        Game.canvas.keyPressed(-6);
        waitFor(() -> Game.popupMenu.visible);
        assertTrue(Game.popupMenu.visible);
    }
}
