package unnamed;

/** A melee hit: the target is hit at once and the impact sheet 5 plays on it. */
public class HitEffect extends WorldEffect {
    public HitEffect(Avatar a, GameObject t) {
        source = a;
        targetUnit = t;
        sheet = 5;
    }

    public void update() {
        posX = targetUnit.x;
        posY = targetUnit.y;
        // The hit lands on the first update only; later updates just play the sheet on the moving
        // target.
        if (age == 0) {
            hitTarget();
        }
        play();
    }
}
