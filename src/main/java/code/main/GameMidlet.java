/*
 * Starts the game once: records the client's version, platform and profiles, builds and shows the
 * canvas, loads the battle images, names the local player, starts the canvas loop, then connects
 * to the server.
 */
package code.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BattleScreen;
import unnamed.ChatInput;
import unnamed.GameCanvas;
import unnamed.Hud;
import unnamed.NetworkState;

/** The MIDlet: shows the game canvas with the main screen and connects to the game's server. */
public final class GameMidlet extends MIDlet {
    public static String clientVersion;
    public static String clientPlatform;
    public static String clientDevice;

    protected void startApp() {
        // startApp is called again when the app resumes after a pause; a canvas already set means
        // setup has run, so it is skipped.
        if (Game.canvas != null) {
            return;
        }
        clientVersion = getAppProperty("MIDlet-Version");
        clientPlatform = System.getProperty("microedition.platform");
        clientDevice = System.getProperty("microedition.profiles");
        Game.canvas = new Game();
        GameCanvas.show(this);
        BattleScreen.loadImages();
        ChatInput.display = Display.getDisplay(this);
        Hud.getInstance().attach(null);
        BattleScreen.player.name = getAppProperty("User-Name");
        Game.canvas.start();
        NetworkState.connect(this);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
