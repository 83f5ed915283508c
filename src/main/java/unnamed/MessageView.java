package unnamed;

import code.main.Game;

/**
 * A scrolled viewport of rows: a tap gives the touched row, a drag or the up and down keys scroll
 * it. Placed as a scroll bar it shows an offset within a range.
 */
public class MessageView {
    public int x;
    public int y;
    public int width;
    public int height;
    /** The row under the last tap, -1 none. */
    public int touchedIndex = -1;
    /** The pointer moved more than 3 px since it went down; kept until the next press. */
    public boolean dragging;
    int offset;
    int target;
    private int rows;
    private int rowHeight = 1;
    private int pressY = -1;
    private int lastY;
    private int barX, barY, barHeight, color, rangeOffset, rangeMax;

    /** Sets the scroll target in px. */
    public void scrollTo(int y) {
        target = y;
    }

    public void update() {
        // py is -1 whenever the pointer is outside the view.
        int py = Game.isPointerOver(x, y, width, height, 0) ? Game.pointerY[0] : -1;
        touchedIndex = -1;
        if (Game.pointerHeld[0] && py >= 0) {
            // pressY below 0 marks the first held frame of a press inside the view.
            if (pressY < 0) {
                pressY = lastY = py;
                dragging = false;
            }
            // |= keeps dragging set for the rest of the press once the pointer has moved more than
            // 3 px.
            dragging |= Math.abs(py - pressY) > 3;
            if (dragging) {
                // Moving the finger up scrolls down. target is set with offset so that
                // updateScroll does not pull back.
                offset = target = clamp(offset + lastY - py);
            }
            lastY = py;
        } else if (!Game.pointerHeld[0]) {
            pressY = -1;
            // The row is counted in content px: with y 100, offset 40 and rowHeight 20, a tap at
            // 130 gives row 3.
            if (Game.pointerReleased[0] && !dragging && py >= 0 && (py - y + offset) / rowHeight < rows) {
                touchedIndex = (py - y + offset) / rowHeight;
            }
        }
    }

    /** Halves the way to the target, kept within the rows. */
    public void updateScroll() {
        target = clamp(target);
        // Going from offset 0 to target 100, the offset runs 50, 75, 88.
        offset = target - (target - offset) / 2;
    }

    public void handleKeys() {
        if (Game.isKeyPressed(2)) {
            // The keys move the target by one row; the next updateScroll clamps it.
            target -= rowHeight;
        }
        if (Game.isKeyPressed(8)) {
            target += rowHeight;
        }
    }

    public void reset() {
        offset = target = 0;
    }

    /** (rows, rowHeight, x, y, w, h, flag, int): rows of rowHeight px shown in x,y,w,h. */
    public void setup(int rows, int rowHeight, int x, int y, int w, int h, boolean b, int i) {
        this.rows = rows;
        this.rowHeight = rowHeight;
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    /** Clips to the rect and moves the origin up by the offset. */
    public void beginClip(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
        g.translate(0, -offset);
    }

    /** (x, y, height, colour) of the scroll bar. */
    public void place(int x, int y, int h, int color) {
        barX = x;
        barY = y;
        barHeight = h;
        this.color = color;
    }

    public void setRange(int offset, int max) {
        // The offset is capped at max.
        rangeOffset = offset < max ? offset : max;
        rangeMax = max;
    }

    /** The bar's track and a thumb as long as the shown part of the range. */
    public void draw(Graphics g) {
        // With barHeight 100 and rangeMax 300 the thumb is 25 px long; a rangeMax of 0 fills the
        // bar.
        int thumb = barHeight * barHeight / (rangeMax + barHeight);
        g.setColor(color);
        g.drawRect(barX, barY, 3, barHeight);
        g.fillRect(barX, barY + (rangeMax > 0 ? (barHeight - thumb) * rangeOffset / rangeMax : 0), 4, thumb);
    }

    private int clamp(int v) {
        // max is the content height minus the view height. When the content is shorter than the
        // view, max is not positive and the offset stays 0.
        int max = rows * rowHeight - height;
        return v > max ? (max > 0 ? max : 0) : v < 0 ? 0 : v;
    }
}
