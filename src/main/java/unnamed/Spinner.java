package unnamed;

/** The loading spinner: 12 frames stacked in BattleScreen.spinnerImage (16x192). */
public class Spinner {
    /**
     * Twelve 16 px frames give the 192 px sheet height.
     */
    public static int frameWidth = 16;
    public static int frameHeight = 16;
}
