package unnamed;

import code.main.Game;

public final class BattleScene extends Avatar {

    public BattleScene()
    {
    }

    public BattleScene(int stateId)
    {
        super(stateId);
    }

    public final void update()
    {
        super.update();
    }

    /**
     * Runs after the base tick so the animation cursor seen here is already advanced;
     * each effect below fires once, only on the first step of the first row.
     */
    public final void tick() {
        super.tick();
        if (getStateId() == 15) {
            if (rowIndex == 0 && colIndex == 0) {
                // One floater carries all units and values together, unlike the per-unit loops of
                // the other states.
                GameWorld.add(new Floater(14, this, units, values));
            }
        } else if (getStateId() == 14) {
            if (rowIndex == 0 && colIndex == 0) {
                for (int i = 0; i < units.size(); ++i) {
                    GameObject unit;
                    if ((unit = (GameObject) units.get(i)) != null) {
                        // values is indexed in step with units, so it must be at least as long as
                        // units; null units are skipped but still use their slot.
                        Game.damageText.show("-"+values[i], 2, unit.x, unit.y - 35, -1, -2);
                    }
                }
            }
        } else if (getStateId() == 16) {
            if (rowIndex == 0 && colIndex == 0) {
                for (int i = 0; i < units.size(); ++i) {
                    GameObject unit;
                    if ((unit = (GameObject) units.get(i)) != null) {
                        // Marker kind is offset by 5 from the unit index, so unit 0 gets kind 5,
                        // unit 2 gets kind 7.
                        GameWorld.add(new Marker(unit, i + 5, values[i]));
                    }
                }
            }
        }
    }
    public final void animate()
    {
        short stateId = this.getStateId();
	Object entry;
        // Tables are keyed by the state id as a string; a state with no table just unlocks
        // without animating.
        if ((entry = BattleScreen.frameTables.get("" + stateId)) != null) {
            ByteTables tables;
            byte[][] rows = (tables = (ByteTables)entry).pixels;
            // Variant 1 reads the palette rows instead of the pixel rows, with the same cursor.
            if (variant == 1) {
                rows = tables.palette;
            }

            byte[] row = rows[rowIndex];
            frameValue = row[colIndex];
            ++colIndex;
            // Advances one step per call and wraps to the next row; for a 4-step row, steps 0..3
            // are played, then row+1.
            if (colIndex > row.length - 1) {
                ++rowIndex;
                colIndex = 0;
                if (rowIndex > rows.length - 1) {
                    // state 9 holds on its last row instead of looping
                    if (stateId == 9) {
                        rowIndex = rows.length - 1;
                        // colIndex was just reset to 0, so this holds the first value of the last
                        // row.
                        frameValue = row[colIndex];
                        return;
                    }

                    // Any other state rewinds to the start, releases the lock and stops the effect
                    // exactly once per full pass.
                    rowIndex = 0;
                    frameValue = 0;
                    locked = 0;
                    if (effect != null) {
                        effect.stop();
                    }
                }
            }
        } else {
            locked = 0;
        }
    }

    public final void setState(int stateId)
    {
        super.setState(stateId);
    }
}
