package unnamed;

import code.main.Game;
import javax.microedition.lcdui.Image;

/**
 * Anything GameWorld runs: update() once per frame, draw() after, and removal once finished
 * (active stays !finished). The helpers below are the sprite, the move and the hit the effect
 * classes share.
 */
public abstract class WorldEffect {
    public int posX;
    public int posY;
    public boolean finished;
    public boolean ended;
    public boolean active = true;
    public int hitValue;
    public int damage;
    public int[] hitValues;
    public GameObject targetUnit;
    public Avatar source;
    public int mark;
    /** Effect sheet drawn by draw(), its frame, and the updates the effect has run. */
    protected int sheet, frame, age;

    public void update() {
    }

    public void draw(Graphics g) {
        drawSheet(g, posX, posY);
    }

    /** The current frame of the sheet, centred on x,y. */
    protected final void drawSheet(Graphics g, int x, int y) {
        Image image = Effects.getImage(sheet);
        if (image != null) {
            int h = Effects.getFrameHeight(sheet);
            // Frames are stacked vertically and frame wraps by the frame count. With 4 frames of
            // 16 px, frame 5 draws rows 16..31.
            g.drawRegion(image, 0, frame % Effects.getFrameCount(sheet) * h, Effects.getFrameWidth(sheet), h, 0, x, y, 3);
        }
    }

    public void bindOwner(Avatar a) {
        source = a;
    }

    public void setTarget(GameObject t) {
        targetUnit = t;
    }

    /** The value shown when the effect hits. */
    public void setValue(int v) {
        hitValue = v;
    }

    /** Updates left before the effect starts. */
    public int getTimer() {
        return 0;
    }

    /**
     * After stop the world drops the effect on its next update.
     */
    public void stop() {
        finished = true;
        active = false;
    }

    /** Shows value at x,y as floating damage text (type is its colour). */
    public static void spawn(int value, int type, int x, int y) {
        spawn(value, type, x, y, 0);
    }

    /** The same, drifting toward dir (-1 left, 1 right). */
    public static void spawn(int value, int type, int x, int y, int dir) {
        // The text is always prefixed with a minus, so a value of 0 shows as "-0".
        Game.damageText.show("-" + value, type, x, y, dir, -2);
    }

    /** Steps speed px toward x,y; true (and there) once within one step. */
    protected final boolean moveTo(int x, int y, int speed) {
        int dx = x - posX, dy = y - posY;
        int dist = Math.max(Math.abs(dx), Math.abs(dy));
        // Snapping inside one step stops overshoot and covers dist 0, which would otherwise divide
        // by zero below.
        if (dist <= speed) {
            posX = x;
            posY = y;
            return true;
        }
        // The longer axis moves the full speed and the other moves in proportion, truncated. For
        // dx 100, dy 50 and speed 15, the steps are 15 and 7.
        posX += dx * speed / dist;
        posY += dy * speed / dist;
        return false;
    }

    /** One update of a flight to x,y, its sheet animating; true (and finished) on arrival. */
    protected final boolean fly(int x, int y, int speed) {
        // frame advances every update, arrival or not; drawSheet wraps it.
        frame++;
        return finished = moveTo(x, y, speed);
    }

    /** One update of the sheet played once; true (and finished) on its last frame. */
    protected final boolean play() {
        // Each frame is shown once in order. With 4 frames, finished turns true on the 4th update.
        frame = age;
        return finished = ++age >= Effects.getFrameCount(sheet);
    }

    /**
     * The hit on targetUnit: the value is shown on it, and a unit already at zero health is killed
     * and credited to the caster's owner; otherwise it is hit by the caster.
     */
    protected final void hitTarget() {
        int owner = 0, dir = 1;
        if (source != null) {
            owner = source.owner;
            // The text drifts left when the caster stands right of the target. Without a source,
            // the owner stays 0 and the drift is right.
            dir = source.x > targetUnit.x ? -1 : 1;
        }
        spawn(hitValue, 0, targetUnit.x, targetUnit.y, dir);
        // Health is checked before hitBy, so a unit already at zero is killed and not hit again.
        if (targetUnit.getHealth() <= 0) {
            Avatar.kill(targetUnit, owner);
        } else {
            targetUnit.hitBy(source);
        }
    }
}
