package unnamed;

/**
 * Frame sizes of the sheets in RandomSource.images: [0][i] width and [1][i] height of sheet i,
 * whose frames are stacked one direction row under another.
 */
public final class SpriteTable {
    /**
     * Index by sheet id 0..16; every listed sheet has 32x32 frames.
     */
    public static int[][] sizes = {
        { 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32 },
        { 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32, 32 } };
}
