package unnamed;

/** Sheet kind played on the unit, its value shown there as it starts. */
public class Marker extends WorldEffect {
    public Marker(GameObject u, int kind, int value) {
        targetUnit = u;
        sheet = kind;
        effectId = value;
    }

    public void update() {
        posX = targetUnit.x;
        posY = targetUnit.y;
        if (age == 0) {
            spawn(effectId, 2, posX, posY - 35);
        }
        play();
    }
}
