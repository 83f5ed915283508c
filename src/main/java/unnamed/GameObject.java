package unnamed;

/**
 * A unit on the map that effects aim at: its position, facing and the state that hits and skills
 * change. Character and Avatar build on it.
 */
public class GameObject {
    public short x;
    public short y;
    /** Object id written in packets and credited for kills. */
    public short id;
    /** 0..3; 2 faces left, 3 faces right. */
    public short facing;
    /**
     * Set to drop the unit: GameWorld.update takes it out of its list on the next step.
     */
    public boolean removed;
    /** 1 while down; with status 1 or 5 a projectile ends its flight at once. */
    public int phase;
    public int hp;
    /** Height above the ground in px: a jump, or the lift of the pressure skill. */
    public int lift;
    int status;
    int mark;

    public int getFacing() {
        return this.facing;
    }

    public int getStatus() {
        return this.status;
    }

    public int getHealth() {
        return this.hp;
    }

    /** Turns toward the caster that hit it; a hit without a caster leaves it as it is. */
    public void hitBy(Avatar source) {
        if (source != null) {
            // A caster at the same x counts as being on the left, so the unit gets facing 2.
            this.facing = source.x <= this.x ? (short) 2 : (short) 3;
        }
    }

    public void takeDamage(int damage) {
        // Not clamped: hp can drop below zero, and a negative damage raises it.
        this.hp -= damage;
    }

    /** The pressure skill lifts the unit by lift px each frame, then drops it; 0 lands it. */
    public void setLift(int lift) {
        this.lift = lift;
    }

    /** Status effect id (9, 11, 12, 13, 53, 76); the two extra values are the server's. */
    public void applyStatus(int status, int a, int b) {
        // Only the status id is kept; a and b are not stored.
        this.status = status;
    }

    /** The current lift: at 80 or more the pressure skill lets go of the unit. */
    public int getLift() {
        return this.lift;
    }

    public void applyMark(int mark) {
        this.mark = mark;
    }

    /** The caster's skill reaches this unit: it turns toward the caster. */
    public void applyTo(Avatar caster) {
        this.hitBy(caster);
    }

    public int getHeight() {
        // A plain unit always reports height 0.
        return 0;
    }

    /** Called when a thrown unit lands on it; a plain unit has nothing to redraw. */
    public void refresh() {
    }
}
