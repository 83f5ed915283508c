package unnamed;

import code.main.Game;

/** Floating texts (damage numbers): each an Effect, shown for LIFE game ticks. */
public class DamageText {
    private static final int LIFE = 12;
    /**
     * Kept parallel to ends: index i of each list belongs to the same text, so both are added and
     * removed together.
     */
    ObjectList items = new ObjectList();
    private ObjectList ends = new ObjectList();

    /** Floats text in colour style color at x,y, drifting dx,dy a tick. */
    public void show(String text, int color, int x, int y, int dx, int dy) {
        Effect item = new Effect();
        item.text = text;
        item.textColor = color;
        item.offsetX = item.textX = x;
        item.offsetY = item.textY = y;
        item.driftX = dx;
        item.driftY = dy;
        items.add(item);
        // A text shown at tick 100 is dropped by the first update at tick 112 or later.
        ends.add(new Integer(Game.ticks + LIFE));
    }

    /** Drops the texts whose time is up. */
    public void update() {
        // Walks backward so removing index i does not shift the indexes still to visit.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (((Integer) ends.get(i)).intValue() <= Game.ticks) {
                items.removeAt(i);
                ends.removeAt(i);
            }
        }
    }

    public void draw(Graphics g) {
        for (int i = 0; i < items.size(); i++) {
            ((Effect) items.get(i)).draw(g);
        }
    }
}
