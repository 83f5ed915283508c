package unnamed;

import code.main.Game;

/** A scroll offset easing toward its target within 0..max; the touch kind is dragged over its area. */
public class ScrollState {
    public int offset;
    public int max;
    public int target;
    private int x, y, width, height;
    /** The pointer's y at the last step of a drag, -1 when none. */
    private int lastY = -1;

    public ScrollState() {
    }

    public ScrollState(int x, int y, int w, int h, int a, int b, int c) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    /** (a, max, c, offset): the target starts at the offset. */
    public void set(int a, int maxOffset, int c, int startOffset) {
        max = maxOffset;
        offset = target = startOffset;
    }

    /** Halves the way to the target, kept within 0..max. */
    public void step() {
        if (target > max) {
            target = max;
        }
        if (target < 0) {
            target = 0;
        }
        // Integer halving truncates, so a gap of 1 closes at once. From 0 toward 100 the offset
        // goes 50, 75, 88, 94, 97, 99, 100.
        offset = target - (target - offset) / 2;
    }

    /** A drag inside the area moves the offset by as much as the pointer moved, the other way. */
    public void handleInput() {
        // -1 marks no drag, so a new press starts from its own y rather than jumping.
        int py = Game.pointerHeld[0] && Game.isPointerOver(x, y, width, height, 0) ? Game.pointerY[0] : -1;
        if (py >= 0 && lastY >= 0) {
            offset += lastY - py;
            offset = offset < 0 ? 0 : offset > max ? max : offset;
            // The target follows the drag so that step() does not pull the offset back.
            target = offset;
        }
        lastY = py;
    }
}
