package unnamed;

/** A point, or a particle moving by its velocity. */
public class Point {
    public int x;
    public int y;
    public int frame;
    public int velX;
    public int velY;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Moves one step of its velocity. frame is left for the caller to advance.
     */
    public void update() {
        x += velX;
        y += velY;
    }
}
