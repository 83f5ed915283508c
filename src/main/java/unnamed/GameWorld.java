package unnamed;

import code.main.Game;

/**
 * The world: its units and the effects running in it (the front list is drawn over the units),
 * the missiles of BattleScreen.missiles, the map's tiles under everything, the move marker and the
 * damage text.
 */
public class GameWorld {
    /** GameObjects in the world; units marked removed leave it. */
    public static ObjectList units = new ObjectList();
    public static ObjectList tiles = new ObjectList();
    public static TileAnimation marker;
    static ObjectList effects = new ObjectList();
    static ObjectList front = new ObjectList();

    public static void add(WorldEffect e) {
        effects.add(e);
    }

    public static void addFront(WorldEffect e) {
        front.add(e);
    }

    /** Plays sheet id once at x,y. */
    public static void spawn(int x, int y, int id) {
        Effects.spawnWithMode(x, y, id, 0);
    }

    /** A burst of particles at x,y, of type id & 3 (ParticleEmitter has the types 0 to 3). */
    public static void spawnBurst(int x, int y, int id) {
        // id & 3 keeps the type in 0 to 3 for any id: 6 gives 2, and -1 gives 3.
        add(new ParticleEmitter(id & 3, x, y));
    }

    /** SkillEffect id played once at x,y. */
    public static void spawnFx(int id, int x, int y) {
        add(new SkillEffect(id, x, y, 0L));
    }

    public static void spawnFxFrom(int id, int x, int y, Avatar owner) {
        SkillEffect e = new SkillEffect(id, x, y, 0L);
        e.bindOwner(owner);
        add(e);
    }

    /** The unit with that id, or null. */
    public static GameObject findUnit(int id) {
        for (int i = 0; i < units.size(); i++) {
            GameObject unit = (GameObject) units.get(i);
            // The first match wins. unit.id is a short, so an id outside the short range never
            // matches.
            if (unit.id == id) {
                return unit;
            }
        }
        return null;
    }

    /** One world step: every unit and effect updated, finished effects removed (called by Hud). */
    public static void update() {
        for (int i = 0; i < units.size(); i++) {
            GameObject unit = (GameObject) units.get(i);
            if (unit.removed) {
                // i-- keeps the unit that slides into slot i from being skipped. Only Avatars are
                // updated here.
                units.removeAt(i--);
            } else if (unit instanceof Avatar) {
                ((Avatar) unit).update();
            }
        }
        // Order is effects, missiles, then front. An effect added to a list while it runs is
        // updated in the same step, because size is read on every pass.
        run(effects);
        run(BattleScreen.missiles);
        run(front);
        Game.damageText.update();
    }

    private static void run(ObjectList list) {
        for (int i = 0; i < list.size(); i++) {
            WorldEffect e = (WorldEffect) list.get(i);
            e.update();
            // active turns false in the update where an effect finishes, and the effect then
            // leaves the list.
            e.active = !e.finished;
            if (e.finished) {
                list.removeAt(i--);
            }
        }
    }

    /** Draws the world, the front list last (called by Hud). */
    public static void draw(Graphics g) {
        // Paint order is stacking order: tiles, effects, units, missiles, front, marker, then
        // text. Later layers cover earlier ones.
        for (int i = 0; i < tiles.size(); i++) {
            ((SpriteTile) tiles.get(i)).draw(g);
        }
        draw(g, effects);
        for (int i = 0; i < units.size(); i++) {
            GameObject unit = (GameObject) units.get(i);
            if (unit instanceof Avatar) {
                ((Avatar) unit).draw(g, unit.x, unit.y);
            }
        }
        draw(g, BattleScreen.missiles);
        draw(g, front);
        if (marker != null) {
            marker.draw(g);
        }
        Game.damageText.draw(g);
    }

    private static void draw(Graphics g, ObjectList list) {
        for (int i = 0; i < list.size(); i++) {
            ((WorldEffect) list.get(i)).draw(g);
        }
    }
}
