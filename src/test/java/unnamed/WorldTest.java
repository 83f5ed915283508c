/*
 * Exercises the shared world loop: effects spawned into GameWorld.effects, NPCs and battle scenes
 * driven by per-state frame tables, and template lookup with its fallbacks. All of this state is
 * static, so setUp clears the effect list and replaces Registry.cache and Game.damageText before
 * each test. The two helpers read and seed that state: count tallies effects by class, and table
 * registers a frame table for a state.
 */
package unnamed;

import static org.junit.Assert.*;

import code.main.Game;
import java.io.File;
import org.junit.Before;
import org.junit.Test;

public class WorldTest {

    /**
     * Uses isInstance, so subclasses of type are counted too.
     */
    static int count(Class type) {
        int n = 0;
        for (int i = 0; i < GameWorld.effects.size(); i++) {
            n += type.isInstance(GameWorld.effects.get(i)) ? 1 : 0;
        }
        return n;
    }

    /**
     * The table is keyed by the state as a string. Every table gets the same single palette row
     * {7, 8}.
     */
    static void table(int state, byte[][] rows) {
        ByteTables tables = new ByteTables();
        tables.pixels = rows;
        tables.palette = new byte[][] { { 7, 8 } };
        BattleScreen.frameTables.put("" + state, tables);
    }

    @Before
    public void setUp() {
        GameWorld.effects.clear();
        Registry.cache = new Table();
        Game.damageText = new DamageText();
    }

    @Test
    public void spawnedEffectRunsInTheWorldAndLeavesWhenFinished() throws Exception {
        // Effect data for 911 must be cached before spawnFx can build the effect.
        SkillEffectTest.cache(911);
        GameWorld.spawnFx(911, 30, 40);
        SkillEffect effect = (SkillEffect) GameWorld.effects.get(0);
        // The effect survives two updates at index 0 and is dropped on the third, when it is also
        // marked inactive.
        GameWorld.update();
        GameWorld.update();
        assertSame(effect, GameWorld.effects.get(0));
        GameWorld.update();
        assertEquals(0, GameWorld.effects.size());
        assertFalse(effect.active);
    }

    @Test
    public void npcStateEightSpawnsOnce() {
        // Three pixel rows for state 8. Thirty updates must yield exactly one Spawn, and
        // re-entering state 8 must spawn again within three updates.
        table(8, new byte[][] { { 1, 2 }, { 3, 4, 5 }, { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 } });
        Npc npc = new Npc();
        npc.setState(8);
        for (int i = 0; i < 30; i++) {
            npc.update();
        }
        assertEquals(1, count(Spawn.class));
        assertTrue(npc.finished);
        npc.setState(8);
        npc.update();
        npc.update();
        npc.update();
        assertEquals(2, count(Spawn.class));
    }

    @Test
    public void frameTablesLoopHoldOrUnlock() {
        table(9, new byte[][] { { 1, 2 }, { 3, 4 } });
        table(5, new byte[][] { { 1 }, { 2, 3 } });
        Npc npc = new Npc(9);
        npc.x = 50;
        // The first update attaches a SkillEffect whose x offset follows npc.x (50).
        npc.update();
        SkillEffect attached = (SkillEffect) GameWorld.effects.get(0);
        assertEquals(50, attached.getOffsetX());
        for (int i = 0; i < 19; i++) {
            npc.update();
        }
        assertEquals(0, count(Spawn.class));
        // After 20 updates the value is 3, the first cell of row {3, 4}. The Spawn appears only on
        // update 21.
        assertEquals(3, npc.frameValue);
        npc.update();
        assertEquals(1, count(Spawn.class));

        npc.setState(5);
        // With state 5 locked, rowIndex reaches 1 after two updates and wraps to 0 on the third,
        // which clears locked and finishes the attached effect.
        npc.locked = 1;
        npc.update();
        npc.update();
        assertEquals(1, npc.rowIndex);
        npc.update();
        assertEquals(0, npc.rowIndex);
        assertEquals(0, npc.locked);
        assertTrue(attached.finished);

        npc.variant = 1;
        npc.update();
        // Expects 7, the first cell of the palette row.
        assertEquals(7, npc.frameValue);
        // No table is registered for state 6 here, yet one update still clears locked.
        npc.setState(6);
        npc.locked = 1;
        npc.update();
        assertEquals(0, npc.locked);
    }

    @Test
    public void battleSceneMarksItsUnitsAtTheEndOfAPass() {
        table(16, new byte[][] { { 0, 1 } });
        BattleScene scene = new BattleScene(16);
        scene.units.add(new GameObject());
        // The null entry is skipped: the second update marks only the two real units.
        scene.units.add(null);
        scene.units.add(new GameObject());
        scene.values = new int[] { 5, 6, 7 };
        scene.update();
        assertEquals(0, count(Marker.class));
        scene.update();
        assertEquals(2, count(Marker.class));
        scene.setState(15);
        scene.update();
        assertEquals(1, count(Floater.class));
    }

    @Test
    public void missingTemplateFallsBack() throws Exception {
        // Only key "4" is cached, so 7001 falls back to it in findTemplate, gives null in
        // findTemplateOrNull and throws in findTemplateAlt.
        Template.cache = new Table();
        Template fallback = new Template();
        Template.cache.put("4", fallback);
        assertSame(fallback, Template.findTemplate(7001, 0));
        assertNull(Template.findTemplateOrNull(7001));
        try {
            Template.findTemplateAlt(7001, 1);
            fail();
        } catch (RuntimeException expected) {
        }
        // A 105-byte record: byte 0 (2) becomes animationIndex and byte 104 (9) is what
        // getValue(51) returns. The file is deleted in finally so later tests never see it.
        byte[] data = new byte[105];
        data[0] = 2;
        data[104] = 9;
        File file = SkillEffectTest.resource("datahd/template/7002", data);
        try {
            Template read = Template.findTemplateThird(7002, 0);
            assertEquals(7002, read.getCode());
            assertEquals(2, read.animationIndex);
            assertEquals(9, read.getValue(51));
        } finally {
            file.delete();
        }
        // Groups thousands with dots and keeps a leading minus.
        assertEquals("1.234.567", Range.format(1234567L));
        assertEquals("-950", Range.format(-950L));
    }
}
