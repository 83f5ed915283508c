package unnamed;

/**
 * A cloud (sheet 43) over every target; on its last frame each target is hit with its value from
 * hitValues (given here or filled in later), 0 when it has none.
 */
public class CloudEffect extends WorldEffect {
    private ObjectList targets;

    public CloudEffect(int x, int y, ObjectList t, int[] v) {
        this(x, y, t);
        hitValues = v;
    }

    public CloudEffect(int x, int y, ObjectList t) {
        posX = x;
        posY = y;
        targets = t;
        sheet = 43;
    }

    public void update() {
        if (play()) {
            for (int i = 0; i < targets.size(); i++) {
                // targetUnit is reassigned for each target. Null entries are skipped, but i still
                // advances, so hitValues stay lined up with targets.
                if ((targetUnit = (GameObject) targets.get(i)) != null) {
                    hitValue = hitValues != null && i < hitValues.length ? hitValues[i] : 0;
                    hitTarget();
                }
            }
        }
    }

    public void draw(Graphics g) {
        for (int i = 0; i < targets.size(); i++) {
            GameObject unit = (GameObject) targets.get(i);
            if (unit != null) {
                // Drawn 30 px above each living target.
                drawSheet(g, unit.x, unit.y - 30);
            }
        }
    }
}
