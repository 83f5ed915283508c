/*
 * Wraps one effect sprite sheet whose frames are stacked vertically. It caches the frame size and
 * count from Effects, so draw can cut frame n at a y offset of n times the frame height, skipping
 * frames past the last.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class FrameImage {
    private short width;
    private short height;
    private Image image;
    public short frameCount;

    public FrameImage(int index) {
        image = Effects.getImage(index);
        width = (short) Effects.getFrameWidth(index);
        height = (short) Effects.getFrameHeight(index);
        frameCount = (short) Effects.getFrameCount(index);
    }

    public final void draw(int frame, int x, int y, int unused2, int unused1, Graphics g) {
        if (image != null && frame <= frameCount - 1) {
            g.drawRegion(image, 0, frame * height, width, height, 0, x, y, 3);
        }
    }

    public FrameImage() {
    }
}
