package unnamed;

/** The caster's charge: sheet 60 rushing from the caster to the unit. */
public class ChargeEffect extends WorldEffect {
    public ChargeEffect(Avatar a, GameObject t) {
        posX = a.x;
        posY = a.y;
        targetUnit = t;
        sheet = 60;
    }

    public void update() {
        // Never hits: it only flies at 25 toward the unit, which must exist.
        fly(targetUnit.x, targetUnit.y, 25);
    }
}
