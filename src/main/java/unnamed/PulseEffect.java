package unnamed;

/** A pulse (sheet 30) at the caster's x,y; the unit is hit on its last frame. */
public class PulseEffect extends WorldEffect {
    public PulseEffect(int x, int y, Avatar a, GameObject t) {
        posX = x;
        posY = y;
        source = a;
        targetUnit = t;
        sheet = 30;
    }

    public void update() {
        // The hit waits until play() reports the last frame.
        if (play()) {
            hitTarget();
        }
    }
}
