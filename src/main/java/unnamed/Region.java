/*
 * Holds a rectangle's start and end corners as shorts; the constructor's id is not stored.
 */
package unnamed;

public final class Region {

    public short startX, startY;

    public short endX, endY;

    public Region(int id, int startX, int startY, int endX, int endY) {
        this.startX = (short) startX;
        this.startY = (short) startY;
        this.endX = (short) endX;
        this.endY = (short) endY;
    }
}
