package unnamed;

/**
 * Only passes on SoftKeyScreen.labelBarHeight; it keeps no state.
 */
public class AutoMover {
    /** Height of the soft-key bar along the bottom of the screen. */
    public static int barHeight() {
        return SoftKeyScreen.labelBarHeight;
    }
}
