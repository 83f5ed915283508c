package unnamed;

/** Sheet kind played on the unit, its value shown there as it starts. */
public class Marker extends WorldEffect {
    public Marker(GameObject u, int kind, int value) {
        targetUnit = u;
        sheet = kind;
        hitValue = value;
    }

    public void update() {
        posX = targetUnit.x;
        posY = targetUnit.y;
        // The value shows once, on the first update, 35 px above the unit.
        if (age == 0) {
            spawn(hitValue, 2, posX, posY - 35);
        }
        play();
    }
}
