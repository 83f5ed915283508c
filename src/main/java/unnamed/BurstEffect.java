package unnamed;

/** A burst (sheet 15) diving from x,y onto the unit and hitting it. */
public class BurstEffect extends WorldEffect {
    public BurstEffect(int x, int y, GameObject t) {
        posX = x;
        posY = y;
        targetUnit = t;
        sheet = 15;
    }

    public void update() {
        // The unit is read on every step and must not be null.
        if (fly(targetUnit.x, targetUnit.y, 20)) {
            hitTarget();
        }
    }
}
