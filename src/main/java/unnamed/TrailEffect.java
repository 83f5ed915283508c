package unnamed;

/** Sheet 63 flying from x,y to the unit, leaving puffs of sheet 29 behind it. */
public class TrailEffect extends WorldEffect {
    public TrailEffect(int x, int y, GameObject t) {
        posX = x;
        posY = y;
        targetUnit = t;
        sheet = 63;
    }

    /**
     * The puff is spawned at the position from before this update's step, so it trails behind.
     */
    public void update() {
        GameWorld.spawn(posX, posY, 29);
        fly(targetUnit.x, targetUnit.y, 12);
    }
}
