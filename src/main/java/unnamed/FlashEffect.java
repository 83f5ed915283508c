package unnamed;

/** A flash (sheet 8) on the unit, which is hit on its last frame. */
public class FlashEffect extends WorldEffect {
    public FlashEffect(GameObject t) {
        targetUnit = t;
        sheet = 8;
    }

    public void update() {
        // Follows the unit before playing, so the flash stays on it while it moves.
        posX = targetUnit.x;
        posY = targetUnit.y;
        if (play()) {
            hitTarget();
        }
    }
}
