package unnamed;

/**
 * One frame of an effect: its main and alternate layers of Cell placements.
 */
public final class Frame {
    public ObjectList main;
    public ObjectList alt;

    public Frame(ObjectList main, ObjectList alt) {
        // Both lists are kept as passed, not copied.
        this.main = main;
        this.alt = alt;
    }
}
