/*
 * Stays hidden and still for a set number of updates, then flies its sheet toward a fixed point
 * and hits the target unit once fly reports true.
 */
package unnamed;

/** After delay updates, sheet id flies from x,y to tx,ty and hits the unit. */
public class SwarmEffect extends WorldEffect {
    private int targetX, targetY, delay;

    public SwarmEffect(int x, int y, int tx, int ty, int delay, int id, Avatar a, GameObject t) {
        posX = x;
        posY = y;
        targetX = tx;
        targetY = ty;
        this.delay = delay;
        sheet = id;
        source = a;
        targetUnit = t;
    }

    public int getTimer() {
        return delay;
    }

    public void update() {
        // With delay 3, three updates only count down and the fourth starts the flight at speed
        // 12.
        if (delay > 0) {
            delay--;
        } else if (fly(targetX, targetY, 12)) {
            hitTarget();
        }
    }

    public void draw(Graphics g) {
        if (delay <= 0) {
            super.draw(g);
        }
    }
}
