package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

import code.main.Game;

/** Random numbers, and the sprite sheets of the moving units (/sprite/N.png, loaded on use). */
public class RandomSource {
    private static final Random random = new Random();

    /**
     * Holds sheets 0 to 16. Any other index throws in imageAt.
     */
    public static Image[] images = new Image[17];

    /** images[i], loaded the first time it is asked for; null when there is no such image. */
    public static Image imageAt(int i) {
        // A missing image stays null and is loaded again on every call.
        if (images[i] == null) {
            images[i] = Game.loadImage("/sprite/" + i + ".png");
        }
        return images[i];
    }

    /** A number from lo to hi, both included. */
    public static int range(int lo, int hi) {
        // hi must not be below lo: range(3, 2) asks nextInt for 0, and that throws.
        return lo + nextInt(hi - lo + 1);
    }

    /** A number from -n to n. */
    public static int offset(int n) {
        return range(-n, n);
    }

    /** A number from 0 to n - 1. */
    public static int nextInt(int n) {
        return random.nextInt(n);
    }
}
