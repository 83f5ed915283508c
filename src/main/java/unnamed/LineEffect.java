package unnamed;

/**
 * A streak to a unit or a point: it starts at startSpeed, growing by |speedStep| each update, and is
 * drawn as a white line up to maxLength px long behind its head; it hits its target on arrival.
 */
public class LineEffect extends WorldEffect {
    private int startX, startY, targetX, targetY, speed, accel, length;
    private boolean follow;

    /**
     * Built at the unit's current point; follow then keeps the aim on the unit as it moves.
     */
    public LineEffect(int x, int y, GameObject t, byte startSpeed, byte speedStep, byte unused, byte maxLength) {
        this(x, y, t.x, t.y, startSpeed, speedStep, unused, maxLength);
        targetUnit = t;
        follow = true;
    }

    public LineEffect(int x, int y, int tx, int ty, byte startSpeed, byte speedStep, byte unused, byte maxLength) {
        posX = startX = x;
        posY = startY = y;
        targetX = tx;
        targetY = ty;
        speed = startSpeed;
        accel = Math.abs(speedStep);
        length = maxLength;
    }

    public void update() {
        if (follow) {
            targetX = targetUnit.x;
            targetY = targetUnit.y;
        }
        // A point target with no unit only flies, and nothing is hit on arrival.
        if (fly(targetX, targetY, speed) && targetUnit != null) {
            hitTarget();
        }
        // Raised after the move: startSpeed 4 with speedStep -2 gives speeds of 4, then 6, then 8.
        speed += accel;
    }

    public void draw(Graphics g) {
        int dx = posX - startX, dy = posY - startY;
        int dist = Math.max(Math.abs(dx), Math.abs(dy));
        if (dist > length) {
            // Shortened along the same direction so the longer axis equals length: 30,10 with
            // length 15 becomes 15,5.
            dx = dx * length / dist;
            dy = dy * length / dist;
        }
        g.setColor(0xFFFFFF);
        g.drawLine(posX - dx, posY - dy, posX, posY);
    }
}
