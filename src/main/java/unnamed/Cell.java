package unnamed;

/**
 * One placement of an effect frame: a region of the effect image drawn at an offset, mirrored when
 * flip is 1, on the main layer when group is 0 and on the alternate layer otherwise.
 */
public final class Cell {
    public short offsetX;
    public short offsetY;
    public byte regionIndex;
    public byte flip;
    public byte group;

    /**
     * flip and group start at 0: unmirrored, on the main layer.
     */
    public Cell(short offsetX, short offsetY, byte regionIndex) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.regionIndex = regionIndex;
    }
}
