package unnamed;

import code.main.Game;

/**
 * A floating image with text over it. Both drift together by driftX and driftY per tick over
 * a 6-tick cycle, then jump back to the start.
 */
public final class Effect {

    public int offsetX = 0;
    public int offsetY = 0;
    public int textX;
    public int textY;
    public int transformIndex;
    public int textColor;
    public String text = "";
    public int driftX;
    public int driftY;
    /**
     * transformIndex must be 0..3, since it indexes this table for the transform passed to drawRegion.
     */
    private static int[] transforms = new int[] { 5, 6, 1, 0 };

    public final void draw(Graphics gfx) {
        gfx.drawRegion(
                BattleScreen.imgSnow,
                0,
                0,
                Graphics.getImageWidth(BattleScreen.imgSnow),
                Graphics.getImageHeight(BattleScreen.imgSnow),
                transforms[this.transformIndex],
                this.offsetX + Game.ticks % 6 * this.driftX,
                this.offsetY + Game.ticks % 6 * this.driftY, 3);
        BattleScreen.renderCell(
                gfx,
                this.text,
                this.textX + Game.ticks % 6 * this.driftX,
                this.textY + Game.ticks % 6 * this.driftY,
                this.textColor,
                Renderer.RANK_0);
    }
}
