package unnamed;

/**
 * Holds one static switch, which has effect only if set before the scale is chosen.
 */
public class Device {
    /** True keeps Graphics.scale as it is instead of choosing one by screen size. */
    public static boolean noScale;
}
