package unnamed;

/** A blast (sheet 39) from x,y onto the unit, hitting it. */
public class BlastEffect extends WorldEffect {
    public BlastEffect(int x, int y, GameObject t) {
        posX = x;
        posY = y;
        targetUnit = t;
        sheet = 39;
    }

    public void update() {
        // targetUnit is read on every step, so it must not be null.
        if (fly(targetUnit.x, targetUnit.y, 20)) {
            hitTarget();
        }
    }
}
