package unnamed;

import code.main.Game;
import javax.microedition.lcdui.Image;

/**
 * The effect sprite sheets, /effect/ID.png, loaded on first use. A sheet is a vertical strip of
 * square frames: the frame width and height are the image width, the frame count its height over
 * its width. A missing sheet has no image and counts one frame.
 */
public class Effects {
    /**
     * Indexed by sheet id, so ids must be 0 to 255; any other id throws.
     */
    private static Image[] images = new Image[256];
    private static boolean[] tried = new boolean[256];

    public static Image getImage(int id) {
        // tried also marks a failed load, so a missing sheet is looked up once and not on every
        // call.
        if (!tried[id]) {
            tried[id] = true;
            images[id] = Game.loadImage("/effect/" + id + ".png");
        }
        return images[id];
    }

    public static int getFrameWidth(int id) {
        Image image = getImage(id);
        return image == null ? 0 : image.getWidth();
    }

    public static int getFrameHeight(int id) {
        // Frames are square.
        return getFrameWidth(id);
    }

    public static int getFrameCount(int id) {
        Image image = getImage(id);
        // Integer division: a 32x96 sheet gives 3 frames, and rows short of a full frame are
        // dropped.
        return image == null ? 1 : image.getHeight() / image.getWidth();
    }

    /** Plays sheet id once at x,y, over the world. */
    public static void spawn(int x, int y, int id) {
        spawnWithMode(x, y, id, 1);
    }

    /** The same; mode 0 plays it under the units, any other mode over them. */
    public static void spawnWithMode(int x, int y, int id, int mode) {
        Popup popup = new Popup(x, y, id, getFrameCount(id));
        if (mode == 0) {
            GameWorld.add(popup);
        } else {
            GameWorld.addFront(popup);
        }
    }
}
