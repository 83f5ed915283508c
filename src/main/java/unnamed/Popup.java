package unnamed;

/** Sheet id played at x,y for time updates, one frame an update. */
public class Popup extends WorldEffect {
    private int time;

    public Popup(int x, int y, int id, int time) {
        posX = x;
        posY = y;
        sheet = id;
        this.time = time;
    }

    public void update() {
        frame = age;
        // With age starting at 0, time 3 shows frames 0, 1 and 2 and then finishes.
        finished = ++age >= time;
    }
}
