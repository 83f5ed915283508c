package unnamed;

/** A shot (sheet 18) from x,y that follows the unit and hits it, with value v when given. */
public class ShotEffect extends WorldEffect {
    public ShotEffect(int x, int y, GameObject t, Avatar a, int v) {
        this(x, y, t, a);
        hitValue = v;
    }

    public ShotEffect(int x, int y, GameObject t, Avatar a) {
        posX = x;
        posY = y;
        targetUnit = t;
        source = a;
        sheet = 18;
    }

    public void update() {
        // The unit's position is read every frame, so the shot tracks it while it moves.
        if (fly(targetUnit.x, targetUnit.y, 15)) {
            hitTarget();
        }
    }
}
