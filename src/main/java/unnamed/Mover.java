package unnamed;

/**
 * Carries a unit's missile to a target. It starts 80 px from the target on the side its source
 * stands (the source's facing: 0 target below, 1 above, 2 left, 3 right), launched arc degrees
 * (0 right, 90 down) and turning toward the target: up to 15 degrees more each update, so it always
 * gets there. row (0 across, 1 slanted, 2 up or down) and flip (mirrored when going left) pick its
 * sprite. moveType is the caller's (ActorUnit picks its trail and impact by it).
 */
public class Mover {
    public int x;
    public int y;
    public int row;
    public int flip;
    public boolean arrived;
    public GameObject target;
    private int speed, heading, turn;

    public void setSpeed(int s) {
        speed = s;
    }

    public void start(int moveType, int speed, int arc, int facing, GameObject t) {
        target = t;
        this.speed = speed;
        heading = arc;
        turn = 0;
        arrived = false;
        x = t.x + (facing == 2 ? 80 : facing == 3 ? -80 : 0);
        y = t.y + (facing == 0 ? -80 : facing == 1 ? 80 : 0);
    }

    public void update() {
        int dx = target.x - x, dy = target.y - y;
        if (Math.abs(dx) <= speed && Math.abs(dy) <= speed) {
            x = target.x;
            y = target.y;
            arrived = true;
            return;
        }
        turn += 15;
        int want = (Geometry.angle(dx, dy) - heading + 540) % 360 - 180;
        heading = (heading + Math.max(-turn, Math.min(turn, want)) + 360) % 360;
        x += speed * Geometry.cos(heading) >> 10;
        y += speed * Geometry.sin(heading) >> 10;
        int slant = heading % 180 <= 90 ? heading % 180 : 180 - heading % 180;
        row = slant < 30 ? 0 : slant > 60 ? 2 : 1;
        flip = heading > 90 && heading < 270 ? 2 : 0;
    }
}
