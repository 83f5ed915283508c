/*
 * An animated projectile that precomputes a straight line of points toward its target. It waits a
 * random delay while cycling frames, then steps along the path. At the end it spawns impact
 * effects, a popup and explosions, and sets finished. The two-int constructor starts it offset
 * from the target; init aims it from a caster at a GameObject. buildPath must run after the
 * position and target are set, because draw indexes pathX and pathY by step.
 */
package unnamed;

import code.main.Game;
import javax.microedition.lcdui.Image;

public final class Missile extends WorldEffect {
    private int[] pathX;
    private int[] pathY;
    private int step;
    private int targetX;
    private int targetY;
    private int deltaX;
    private int deltaY;
    private int imageIndex;
    private int frame;
    private int timer;
    private int delays[] = { 5, 15, 30};

    public Missile(int x, int y) {
        // starts above and to the right of the target
        this.posX = x + 30;
        this.posY = y - 60;
        targetX = x;
        targetY = y;
        buildPath();
        imageIndex = 22;
        // Math.abs of the remainder keeps the index in 0..2 even when nextInt is negative, so the
        // delay is 5, 15 or 30 updates.
        timer = delays[Math.abs(Game.random.nextInt() % delays.length)];
    }

    public Missile() {
    }

    /** A bolt from the caster at x,y to the target, drawn with sheet img0, carrying damage. */
    public final void init(int x, int y, Avatar owner, GameObject target, int damage, int img0, int img1, int img2, int img3, byte type, byte speed) {
        this.posX = x;
        this.posY = y;
        targetX = target.x;
        targetY = target.y;
        this.source = owner;
        this.targetUnit = target;
        this.damage = damage;
        buildPath();
        imageIndex = img0;
    }

    private void buildPath() {
        deltaX = targetX - this.posX;
        deltaY = targetY - this.posY;
        Geometry.angle(deltaX, deltaY);
        // One point per 15 units of Manhattan distance, with at least two. The constructor's
        // offset of 30 and -60 gives 90 / 15 = 6 points.
        int count = (Math.abs(deltaX) + Math.abs(deltaY)) / 15;
        if (count < 2) count = 2;
        int index = 0;
        pathX = new int[count];
        pathY = new int[count];
        do {
            if (index >= count) break;
            // Point i lies i/count of the way to the target, so the last point stops one step
            // short. The arrival branch in update writes the exact target into it.
            pathX[index] = this.posX + (index * deltaX) / count;
            pathY[index] = this.posY + (index * deltaY) / count;
            index++;
        } while (true);
    }

    public final void draw(Graphics g) {
        Image image = Effects.getImage(imageIndex);
        if (image != null) {
            g.drawRegion(image, 0, frame * Effects.getFrameHeight(imageIndex), Effects.getFrameWidth(imageIndex), Effects.getFrameHeight(imageIndex), 0, pathX[step], pathY[step], 3);
        }
    }

    public final void update() {
        if (timer >= 0) {
            timer = timer - 1;
        }
        if (Game.ticks % 2 == 0 && timer >= 0) {
            frame = (frame + 1) % Effects.getFrameCount(imageIndex);
        }
        if (timer < 0) {
            if (frame == 0) frame = 2;
            frame = (frame + 1) % Effects.getFrameCount(imageIndex);
            if (step < pathX.length) {
                if (step >= step / 2) {
                    step = step + 2;
                } else {
                    step = step + 1;
                }
            }
            // target reached: impact effects and removal
            if (step >= pathX.length) {
                Explosion exp;
                // Pulling step back to the last index keeps draw's array access in range after
                // step has passed the end.
                step = pathX.length - 1;
                pathX[step] = targetX;
                pathY[step] = targetY;
                finished = true;
                Effects.spawn(pathX[step], pathY[step], 5);
                Effects.spawn(pathX[step], pathY[step], 8);
                Popup popup = new Popup(targetX, targetY + Effects.getFrameHeight(18) / 2, 61, 20);
                GameWorld.add(popup);
                for (int i = 0; i < 3; i++) {
                    exp = new Explosion(targetX, targetY, 39);
                    GameWorld.add(exp);
                }
            }
        }
    }
}
