/*
 * Avatar subclass whose tick runs scripted actions for three states, keyed on the frame cell that
 * animate has reached. State 8 spawns once at row 1, column 1 and marks itself finished at row 2,
 * column 9. State 10 spawns at row 1, column 7. State 9 attaches a long-lived SkillEffect and then
 * spawns once after a 20-tick delay. animate walks this state's table in BattleScreen.frameTables,
 * and setState clears the delay counter.
 */
package unnamed;

public final class Npc extends Avatar {

    private int delayTicks;

    public Npc() {
    }

    public Npc(int stateId) {
        super(stateId);
    }

    public final void reset() {
        super.reset();
    }

    public final void tick() {
        super.tick();
        if (this.getStateId() == 8) {
            this.delayTicks = 0;
            if (!this.triggered && this.rowIndex == 1 && this.colIndex == 1) {
                GameWorld.add(new Spawn(this.getStateId(), this, this.owner, this.spawnData));
                this.triggered = true;
            }

            if (!this.finished && this.rowIndex == 2 && this.colIndex == 9) {
                this.finished = true;
            }
        } else if (this.getStateId() == 10) {
            this.delayTicks = 0;
            // No triggered flag guards this, so a Spawn is added on every tick that sees row 1,
            // column 7.
            if (this.rowIndex == 1 && this.colIndex == 7) {
                GameWorld.add(new Spawn(this.getStateId(), this, this.owner, this.spawnData));
            }
        } else if (this.getStateId() == 9) {
            if (!this.triggered) {
                this.triggered = true;
                this.effect = new SkillEffect(231, this.x, this.y, -1L);
                // The lifetime is set 1000000 ms past now, so the effect outlasts the spawn delay.
                this.effect.lifetime = System.currentTimeMillis() + 1000000L;
                this.attachEffect(this.effect, this.x, this.y);
                this.delayTicks = 20;
                new StringBuffer("Tao eff con doi ").append(this.finished).toString();
            }

            // delayTicks is 20 at the first check and drops by one per tick, so the spawn comes on
            // the 21st tick counting the one that set it; finished then stops the countdown.
            if (!this.finished) {
                if (this.delayTicks <= 0) {
                    this.finished = true;
                    GameWorld.add(new Spawn(this.getStateId(), this, this.owner, this.spawnData));
                    new StringBuffer("Time delay :").append(this.delayTicks).toString();
                }

                --this.delayTicks;
            }
        }

    }

    /**
     * Advances one cell through the frame table for this state, taking the palette table when
     * variant is 1. After the last row it loops back to the start, clears locked and stops any
     * effect.
     */
    public final void animate() {
        short stateId = this.getStateId();
        Object entry;
        if ((entry = BattleScreen.frameTables.get(new StringBuffer(String.valueOf(stateId)).toString())) != null) {
            ByteTables tables;
            byte[][] rows = (tables = (ByteTables) entry).pixels;
            if (this.variant == 1) {
                rows = tables.palette;
            }

            // frameValue takes the current cell before colIndex advances, so one call shows one
            // cell.
            byte[] row = rows[this.rowIndex];
            this.frameValue = row[this.colIndex];
            ++this.colIndex;
            if (this.colIndex <= row.length - 1) {
                return;
            }

            ++this.rowIndex;
            this.colIndex = 0;
            if (this.rowIndex <= rows.length - 1) {
                return;
            }

            // state 9 holds its last row instead of looping
            if (stateId == 9) {
                // For state 9, frameValue becomes the first cell of the last row, and the next
                // call plays that row again from column 0.
                this.rowIndex = rows.length - 1;
                this.frameValue = row[this.colIndex];
            } else {
                this.rowIndex = 0;
                this.frameValue = 0;
                this.locked = 0;
                if (this.effect != null) {
                    this.effect.stop();
                }
            }
        } else {
            // A state with no frame table only clears locked.
            this.locked = 0;
        }

    }

    public final void setState(int stateId) {
        super.setState(stateId);
        // Any pending state 9 countdown is dropped when the state changes.
        this.delayTicks = 0;
    }
}
