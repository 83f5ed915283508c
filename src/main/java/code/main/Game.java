package code.main;

import javax.microedition.lcdui.Image;
import java.util.Random;

import unnamed.ActionHandler;
import unnamed.ChatPanel;
import unnamed.GameCanvas;
import unnamed.Menu;
import unnamed.NetworkState;
import unnamed.Graphics;
import unnamed.DamageText;
import unnamed.PopupMenu;
import unnamed.SoftKeyScreen;

/**
 * The game canvas: takes the phone's keys and taps into the input state the screens read, and
 * each frame updates and paints the current screen.
 */
public final class Game extends GameCanvas implements ActionHandler {
    /**
     * The one canvas, set by GameMidlet.startApp; startApp returns early once it is set.
     */
    public static Game canvas;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /**
     * Frames updated so far; ChatInput blinks its caret from it, 5 frames on and 5 off.
     */
    public static int ticks;
    public static int lineHeight = 18;
    public static int messageHeight = 15;
    public static int panelTop = 5;
    public static int topOffset = 20;
    /** Index 0-9 digits (2 up, 4 left, 5 fire, 6 right, 8 down), 10 star, 11 pound, 12/13 soft keys. */
    public static boolean[] keyPressed = new boolean[14];
    /**
     * Index 0 is the only pointer. pressed stays true from the press until the update after the
     * release.
     */
    public static boolean[] pointerPressed = new boolean[1];
    public static boolean[] pointerReleased = new boolean[1];
    public static boolean[] pointerHeld = new boolean[1];
    public static int[] pointerX = new int[1];
    public static int[] pointerY = new int[1];
    /**
     * Where the current press started; the drag test and isPointerDownIn measure from here.
     */
    private static int pressX, pressY;
    private static boolean dragged;
    public static boolean touchMode;
    public static boolean wideMode;
    public static boolean smallMode;
    public static boolean compactFonts;
    public static Random random = new Random();
    public static DamageText damageText = new DamageText();
    public static PopupMenu popupMenu = new PopupMenu();
    public static Object modalScreen;
    public static SoftKeyScreen currentScreen;

    /**
     * Reads the screen once. Under 176 px wide is small mode, under 240 px high uses compact
     * fonts, and wider than high is wide mode.
     */
    public Game() {
        screenWidth = getScaledWidth();
        screenHeight = getScaledHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        touchMode = hasPointerEvents();
        wideMode = screenWidth > screenHeight;
        smallMode = screenWidth < 176;
        compactFonts = screenHeight < 240;
    }

    public static boolean isKeyPressed(int k) {
        return keyPressed[k];
    }

    public static void clearKey(int k) {
        keyPressed[k] = false;
    }

    /**
     * Both ranges are half-open: with x 10 and w 20, pointer x 10 is inside and 30 is not.
     */
    public static boolean isPointerOver(int x, int y, int w, int h, int p) {
        return pointerX[p] >= x && pointerX[p] < x + w && pointerY[p] >= y && pointerY[p] < y + h;
    }

    /**
     * Tests where the press began, not where the pointer is now, so a drag out of a button still
     * counts for it.
     */
    public static boolean isPointerDownIn(int x, int y, int w, int h, int p) {
        return pressX >= x && pressX < x + w && pressY >= y && pressY < y + h;
    }

    /** True when the pointer went up near where it went down. */
    public static boolean isTap() {
        return !dragged;
    }

    /** Clip to the whole screen with the origin back at 0,0. */
    public static void clip(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Integer.MIN_VALUE has no positive form and comes back unchanged.
     */
    public static int abs(int v) {
        return v < 0 ? -v : v;
    }

    /**
     * Any failure gives null, so each image it loads may be null.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static void closeDialog() {
        modalScreen = null;
    }

    /** Opens the chat with name (adding text to it) over the current screen when focus is set. */
    public static void openChat(String name, String text, boolean focus) {
        ChatPanel.open(name, text, focus);
    }

    /** The current screen takes the key first (the chat input types with it); else it is a game key. */
    protected void keyPressed(int code) {
        if (currentScreen != null && currentScreen.handleKey(code)) {
            return;
        }
        int k = -1;
        // A digit maps to its own index. The game actions reuse the digit of that direction, so
        // key 2 and UP both set index 2.
        if (code >= KEY_NUM0 && code <= KEY_NUM9) {
            k = code - KEY_NUM0;
        } else if (code == KEY_STAR) {
            k = 10;
        } else if (code == KEY_POUND) {
            k = 11;
        } else if (code == -6) {
            k = 12;
        } else if (code == -7) {
            k = 13;
        } else {
            switch (getGameAction(code)) {
                case UP: k = 2; break;
                case LEFT: k = 4; break;
                case FIRE: k = 5; break;
                case RIGHT: k = 6; break;
                case DOWN: k = 8; break;
            }
        }
        // Codes with no mapping are dropped.
        if (k >= 0) {
            keyPressed[k] = true;
        }
    }

    protected void onPress(int x, int y, int p) {
        pointerX[p] = pressX = x;
        pointerY[p] = pressY = y;
        dragged = false;
        pointerHeld[p] = true;
        pointerPressed[p] = true;
        pointerReleased[p] = false;
    }

    protected void onDrag(int x, int y, int p) {
        pointerX[p] = x;
        pointerY[p] = y;
        // Moving more than 5 px on either axis makes the press a drag. It stays one until the next
        // press, even if the pointer comes back.
        if (abs(x - pressX) > 5 || abs(y - pressY) > 5) {
            dragged = true;
        }
    }

    protected void onRelease(int x, int y, int p) {
        // A release also moves the pointer, so the release point is kept and checked for a drag.
        onDrag(x, y, p);
        pointerHeld[p] = false;
        pointerReleased[p] = true;
    }

    /**
     * One step: the popup, else the server's menu (the bar of mode 5 beside the screen), else the
     * current screen takes the input, which lasts one frame.
     */
    protected void update() {
        ticks++;
        Menu menu = NetworkState.getInstance().menu;
        // An open popup takes all input, and neither the menu nor the screen updates.
        if (popupMenu.visible) {
            popupMenu.update();
        } else {
            // Only a menu in mode 5 lets the screen update beside it. Any other active menu blocks
            // it.
            boolean modal = menu.active && menu.mode != 5;
            if (menu.active) {
                menu.handleInput();
            }
            if (!modal && currentScreen != null) {
                currentScreen.update();
            }
        }
        // Keys last one update: whatever was not read in this step is lost.
        for (int i = 0; i < keyPressed.length; i++) {
            keyPressed[i] = false;
        }
        // pressed is cleared only once a release has been seen, so a held pointer keeps reading as
        // pressed.
        if (pointerReleased[0]) {
            pointerPressed[0] = false;
            pointerReleased[0] = false;
        }
    }

    /**
     * Layers are drawn bottom to top: the screen, then the server's menu, then the popup.
     */
    protected void paint(javax.microedition.lcdui.Graphics lg) {
        Graphics g = new Graphics(lg);
        // Resets any translation left from the last frame before clearing the whole screen to
        // black.
        clip(g);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (currentScreen != null) {
            currentScreen.paint(g);
        }
        if (NetworkState.getInstance().menu.active) {
            NetworkState.getInstance().menu.draw(g);
        }
        if (popupMenu.visible) {
            popupMenu.draw(g);
        }
    }

    /** The canvas is the handler of buttons that only carry data (option -100). */
    public void onAction(int actionId, Object data) {
    }

    public void drawOverlay(Graphics g, int x, int y, int anchor, Object data) {
    }
}
