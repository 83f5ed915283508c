package unnamed;

/** A beam from x,y to tx,ty drawn for 6 updates; the unit, when given, is hit as it starts. */
public class BeamEffect extends WorldEffect {
    private int targetX, targetY;

    public BeamEffect(int x, int y, int tx, int ty, Avatar a, GameObject t) {
        this(x, y, tx, ty);
        source = a;
        targetUnit = t;
    }

    public BeamEffect(int x, int y, int tx, int ty) {
        posX = x;
        posY = y;
        targetX = tx;
        targetY = ty;
    }

    public void update() {
        // Hits once, on the first update, before age counts up.
        if (age == 0 && targetUnit != null) {
            hitTarget();
        }
        // Ages 0 to 5 are drawn; the sixth update marks it finished.
        finished = ++age >= 6;
    }

    public void draw(Graphics g) {
        g.setColor(0xFFFFFF);
        g.drawLine(posX, posY, targetX, targetY);
    }
}
