package unnamed;

/**
 * Holds one static drawing switch; it starts false, so titles are lifted until it is set.
 */
public class DisplaySettings {
    /** False lifts the mirrored right cap of a panel title by one pixel. */
    public static boolean alignedTitle;
}
