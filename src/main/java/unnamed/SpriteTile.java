/*
 * Draws one 16 px tile from a 16-column sheet at its grid cell; tileIndex 35 reads column 3, row
 * 2.
 */
package unnamed;

public final class SpriteTile {

    public short tileX, tileY;

    public short tileIndex = 0;

    public final void draw(Graphics g) {
        int column = this.tileIndex % 16;
        int row = this.tileIndex / 16;
        g.drawRegion(Range.tileImage, column << 4, row << 4, 16, 16, 0, this.tileX << 4, this.tileY << 4, 0);
    }
}
