package unnamed;

/**
 * The animation frames a Template points at through its animationIndex.
 */
public final class LevelTable {
    /**
     * Indexed by a Template's animationIndex; null until set.
     */
    public AnimFrame[] frames;
}
