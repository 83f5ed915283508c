package unnamed;

/**
 * Carries a unit's missile to a target from x,y (set by its launcher), launched arc degrees
 * (0 right, 90 down) and turning toward the target: up to 15 degrees more each update, so it always
 * gets there. row (0 across, 1 slanted, 2 up or down) and flip (mirrored when going left) pick its
 * sprite. moveType and facing are the caller's (ActorUnit picks its trail and impact by the type).
 */
public class Mover {
    public int x;
    public int y;
    public int row;
    public int flip;
    public boolean arrived;
    public GameObject target;
    private int speed, heading, turn;

    /**
     * Also changes the arrival distance checked in update.
     */
    public void setSpeed(int s) {
        speed = s;
    }

    public void start(int moveType, int speed, int arc, int facing, GameObject t) {
        target = t;
        this.speed = speed;
        heading = arc;
        turn = 0;
        arrived = false;
    }

    public void update() {
        int dx = target.x - x, dy = target.y - y;
        // Within speed on both axes it snaps onto the target, so the last step never overshoots
        // and circles.
        if (Math.abs(dx) <= speed && Math.abs(dy) <= speed) {
            x = target.x;
            y = target.y;
            arrived = true;
            return;
        }
        // The turn limit grows by 15 every update, so even a missile launched facing away ends up
        // aimed at the target.
        turn += 15;
        // Signed turn toward the target, -180 to 179. Heading 350 with target at 10 gives 200 %
        // 360 - 180 = 20.
        int want = (Geometry.angle(dx, dy) - heading + 540) % 360 - 180;
        heading = (heading + Math.max(-turn, Math.min(turn, want)) + 360) % 360;
        // The product is shifted right by 10 bits, which divides it by 1024.
        x += speed * Geometry.cos(heading) >> 10;
        y += speed * Geometry.sin(heading) >> 10;
        // The angle from the horizontal, 0 to 90. Heading 300 gives 60, so row 1.
        int slant = heading % 180 <= 90 ? heading % 180 : 180 - heading % 180;
        row = slant < 30 ? 0 : slant > 60 ? 2 : 1;
        flip = heading > 90 && heading < 270 ? 2 : 0;
    }
}
