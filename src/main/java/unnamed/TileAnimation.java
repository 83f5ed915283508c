package unnamed;

/**
 * Draws one frame of a four-frame strip of shoe images at a tile position.
 */
public final class TileAnimation {

    public short tileX, tileY;

    public byte frame;

    private int frameWidth, frameHeight;

    public TileAnimation() {
        if (BattleScreen.imgShoe != null) {
            // Ảnh gồm 4 khung xếp dọc
            frameHeight = Graphics.getImageHeight(BattleScreen.imgShoe) / 4;
            frameWidth = Graphics.getImageWidth(BattleScreen.imgShoe);
        }
        this.frame = 3;
    }

    public final void draw(Graphics g) {
        // A tile coordinate of -1 means no position, and nothing is drawn unless markerShown is 1.
        if (tileX == -1 || BattleScreen.player.markerShown != 1 || tileY == -1) {
            return;
        }

        // Tile coordinates are converted to pixels by shifting left 4 (times 16).
        g.drawRegion(BattleScreen.imgShoe, 0, this.frameHeight * this.frame, this.frameWidth, this.frameHeight, 0, this.tileX << 4, this.tileY << 4, 20);
    }
}
