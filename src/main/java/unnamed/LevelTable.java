package unnamed;

/**
 * The animation frames a Template points at through its animFrame index.
 */
public final class LevelTable {
    public AnimFrame[] frames;
}
