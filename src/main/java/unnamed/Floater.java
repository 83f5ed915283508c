/*
 * Plays one sheet over several units at once. On its first update it shows each unit's value above
 * that unit, and each draw puts the sheet above every listed unit, rising as age grows.
 */
package unnamed;

/** Sheet kind rising over each unit as their values show on them (state 15 of BattleScene). */
public class Floater extends WorldEffect {
    private ObjectList units;
    private int[] values;

    public Floater(int kind, Avatar a, ObjectList units, int[] values) {
        this.units = units;
        this.values = values;
        sheet = kind;
    }

    public void update() {
        if (age == 0) {
            // Units and values run in parallel: values[i] belongs to units.get(i), and null
            // entries are skipped.
            for (int i = 0; i < units.size(); i++) {
                GameObject unit = (GameObject) units.get(i);
                if (unit != null) {
                    spawn(values[i], 2, unit.x, unit.y - 35, -1);
                }
            }
        }
        play();
    }

    public void draw(Graphics g) {
        for (int i = 0; i < units.size(); i++) {
            GameObject unit = (GameObject) units.get(i);
            if (unit != null) {
                // The sheet starts 35 px above the unit and climbs 2 px per step of age: at age 5
                // it is drawn 45 px above.
                drawSheet(g, unit.x, unit.y - 35 - 2 * age);
            }
        }
    }
}
