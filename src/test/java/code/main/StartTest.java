/*
 * Starts the real MIDlet against a local ServerSocket on a free port, passing host and port
 * through TestSupport.PROPERTIES. It then checks, by polling, that the display shows Game.canvas
 * with the Hud as the current screen, that Game.ticks keeps advancing, that the game opens a
 * socket, and that key code -6 makes the popup menu visible.
 */
package code.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Hud;
import unnamed.TestSupport;

public class StartTest {
    /**
     * Polls c every 20 ms, at most 250 times (about five seconds), and returns either way; the
     * assertion after each call is what reports a timeout.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> c) throws Exception {
        for (int i = 0; i < 250 && !c.call(); i++) {
            Thread.sleep(20);
        }
    }

    /** The MIDlet shows the game canvas, connects, and the loop runs the main screen and its soft keys. */
    @Test
    public void midletStartsTheGameLoopOnTheMainScreen() throws Exception {
        TestSupport.device();
        // Port 0 lets the system pick a free port; a backlog of 1 holds the one connection
        // accepted below.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        TestSupport.PROPERTIES.put("Server-Host", "127.0.0.1");
        TestSupport.PROPERTIES.put("Server-Port", "" + server.getLocalPort());
        final GameMidlet midlet = new GameMidlet();
        MIDletBridge.setCurrentMIDlet(midlet);
        midlet.startApp();
        waitFor(() -> Display.getDisplay(midlet).getCurrent() == Game.canvas);
        assertSame(Game.canvas, Display.getDisplay(midlet).getCurrent());
        assertSame(Hud.getInstance(), Game.currentScreen);
        // The tick count is captured so the test proves the loop ran at least three more times,
        // not merely that it started.
        final int ticks = Game.ticks;
        waitFor(() -> Game.ticks > ticks + 2);
        assertTrue(Game.ticks > ticks + 2);
        // Blocks until the game has opened its socket to the host and port set above.
        Socket client = server.accept();
        assertFalse(Game.popupMenu.visible);
        // Raw key code -6 goes straight to the canvas; the popup menu turning visible shows the
        // main screen's soft key handled it.
        Game.canvas.keyPressed(-6);
        waitFor(() -> Game.popupMenu.visible);
        assertTrue(Game.popupMenu.visible);
        client.close();
        server.close();
    }
}
