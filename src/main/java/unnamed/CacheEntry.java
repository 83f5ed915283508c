package unnamed;

import javax.microedition.lcdui.Image;

/** An image of Registry.lookup; null until it has arrived. */
public class CacheEntry {
    /**
     * Draw only once image is no longer null.
     */
    public Image image;
}
