package unnamed;

/** Sheet id thrown in an arc from x,y to tx,ty (as high as a quarter of the way); hits on landing. */
public class ArcEffect extends WorldEffect {
    private int targetX, targetY, span, lift;

    public ArcEffect(int x, int y, int tx, int ty, int id) {
        posX = x;
        posY = y;
        targetX = tx;
        targetY = ty;
        sheet = id;
        // The +1 keeps span above zero when the start is the target.
        span = 1 + Math.max(Math.abs(tx - x), Math.abs(ty - y));
    }

    public void update() {
        // Hits when fly returns true and there is a unit; with no unit it only flies.
        if (fly(targetX, targetY, 10) && targetUnit != null) {
            hitTarget();
        }
        int left = Math.max(Math.abs(targetX - posX), Math.abs(targetY - posY));
        // Parabola over the distance left, 0 at both ends and highest halfway. With span 101 and
        // 50 left, lift is 50*51/101 = 25.
        lift = left * (span - left) / span;
    }

    public void draw(Graphics g) {
        drawSheet(g, posX, posY - lift);
    }
}
