/*
 * Exercises SkillEffect's loading, caching and use in skills. effectData builds the byte layout
 * that loadData reads, and cache stores a loaded copy in Registry.cache under the id plus
 * Range.EFFECT_ID_BASE, stamped with the current second. setUp gives each test an empty Table, so
 * cached data does not pass from test to test. Skills are configured with a kind, a target list
 * and an id, then applied to or updated through an Avatar, and the tests check the resulting
 * missiles, world effects, sequence positions and draw calls.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class SkillEffectTest {

    /** Effect data as loadData reads it: 2 cells, 2 frames of one main and one alternate placement, sequence 0 1 0. */
    static byte[] effectData() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Two cells of five bytes each, a short frame count, then per frame a count of 2 and two
        // placements of two shorts and three bytes. After that come a sequence of 3 shorts, a zero
        // byte, three action rows of eight zero bytes, and the three extent bytes.
        out.writeByte(2);
        out.write(new byte[] { 0, 0, 0, 20, 30, 1, 20, 0, 10, 10 });
        out.writeShort(2);
        for (int f = 0; f < 2; f++) {
            out.writeByte(2);
            out.writeShort(-5);
            out.writeShort(-40);
            out.write(new byte[] { 0, 0, 0 });
            out.writeShort(3);
            out.writeShort(-12);
            out.write(new byte[] { 1, 1, 1 });
        }
        out.writeByte(3);
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(0);
        out.writeByte(0);
        for (int row = 0; row < 3; row++) {
            out.writeByte(8);
            out.write(new byte[8]);
        }
        out.write(new byte[] { 2, 4, 6 });
        return bytes.toByteArray();
    }

    /** Puts loaded data for id in the cache, as a server reply would. */
    static void cache(int id) throws Exception {
        SkillEffect data = new SkillEffect();
        data.loadData(effectData());
        // time is whole seconds from Clock.now, the same unit purgeStaleCache ages entries by.
        data.time = (int) (Clock.now() / 1000L);
        Registry.cache.put("" + (id + Range.EFFECT_ID_BASE), data);
    }

    static GameObject unit(int x, int y) {
        GameObject unit = new GameObject();
        unit.x = (short) x;
        unit.y = (short) y;
        return unit;
    }

    @Before
    public void setUp() {
        Registry.cache = new Table();
    }

    /** Writes a resource file beside the test classes, where Clock.openStream finds it. */
    static File resource(String path, byte[] data) throws Exception {
        // The directory the test classes were loaded from is found through the class's code
        // source, and missing parent folders are created.
        File file = new File(new File(SkillEffectTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    @Test
    public void effectFileIsReadCachedAndPurged() throws Exception {
        File file = resource("datahd/effskill/901", effectData());
        SkillEffect read;
        try {
            read = new SkillEffect(901);
        } finally {
            // The file is deleted as soon as the constructor has read it, so the later new
            // SkillEffect(901) can only be served from the cache.
            file.delete();
        }
        assertTrue(read.loaded);
        assertEquals(2, read.frames.size());
        assertEquals(1, ((Frame) read.frames.get(1)).main.size());
        assertEquals(1, ((Frame) read.frames.get(1)).alt.size());
        assertEquals(20, read.getWidth());
        assertArrayEquals(new byte[] { 2, 4, 6, 6 }, read.extents);

        String key = "" + (901 + Range.EFFECT_ID_BASE);
        SkillEffect cached = (SkillEffect) Registry.cache.get(key);
        // Backdated by 30 seconds, the entry is served again, and that load resets its time to
        // now, within one second.
        cached.time -= 30;
        SkillEffect again = new SkillEffect(901);
        assertTrue(again.loaded);
        assertSame(cached.frames, again.frames);
        assertEquals(Clock.now() / 1000L, cached.time, 1);

        // At 55 seconds old the entry survives a purge; 10 seconds more, 65 in all, and it is
        // removed, so the cutoff lies between those ages.
        cached.time -= 55;
        SkillEffect.purgeStaleCache();
        assertSame(cached, Registry.cache.get(key));
        cached.time -= 10;
        SkillEffect.purgeStaleCache();
        assertNull(Registry.cache.get(key));
    }

    @Test
    public void skillOnTwoTargetsSpawnsItsEffectsWithTheirValues() throws Exception {
        cache(902);
        ObjectList targets = new ObjectList();
        targets.add(unit(100, 50));
        targets.add(unit(140, 60));
        SkillEffect skill = new SkillEffect();
        // Kind 9 on two targets with the data cached for 902; values hold one damage per target.
        skill.configureWithId(9, targets, 902);
        skill.values = new int[] { 30, 45 };
        Avatar caster = new Avatar();
        caster.effect = skill;
        caster.direction = 3;
        BattleScreen.missiles.clear();

        // The first update fires nothing. By the third, both missiles exist, with damage 30 and 45
        // in target order, and the caster faces 3, the same as its direction.
        caster.update();
        assertEquals(0, BattleScreen.missiles.size());
        caster.update();
        caster.update();
        assertEquals(2, BattleScreen.missiles.size());
        assertEquals(30, ((Missile) BattleScreen.missiles.get(0)).damage);
        assertEquals(45, ((Missile) BattleScreen.missiles.get(1)).damage);
        assertEquals(3, caster.facing);
    }

    @Test
    public void valuesThatComeLaterReachEveryShot() throws Exception {
        cache(907);
        ObjectList targets = new ObjectList();
        targets.add(unit(100, 50));
        targets.add(unit(140, 60));
        // The player's caster with no current effect: the skill's own rows time its hit.
        Avatar caster = new Avatar();
        caster.actionTicks = 2;
        BattleScreen.player = caster;
        SkillEffect shots = new SkillEffect();
        shots.configureWithId(4, targets, 907);
        GameWorld.effects.clear();
        shots.applyTo(caster);
        assertTrue(shots.hasActiveTarget());
        // Values set after applyTo still reach the spawned world effects through
        // applyTargetValues, so the second gets 45.
        shots.values = new int[] { 30, 45 };
        shots.applyTargetValues();
        assertEquals(45, ((WorldEffect) GameWorld.effects.get(1)).hitValue);

        // Targets past the values still get their shots.
        shots = new SkillEffect();
        shots.configureWithId(4, targets, 907);
        shots.values = new int[] { 30 };
        shots.applyTo(caster);
        // Effects were not cleared, so the two from the first skill plus two more for both targets
        // make four, though only one value was given.
        assertEquals(4, GameWorld.effects.size());

        // Kind 7 shares each value among the three projectiles of its target.
        SkillEffect triple = new SkillEffect();
        triple.configureWithId(7, targets, 907);
        GameWorld.front.clear();
        // Two targets with three projectiles each make six; 30 and 60 split three ways give 10 and
        // 20 per projectile.
        triple.applyTo(caster);
        triple.values = new int[] { 30, 60 };
        triple.applyTargetValues();
        String got = "";
        for (int i = 0; i < GameWorld.front.size(); i++) {
            got += GameWorld.front.get(i) instanceof Projectile ? ((WorldEffect) GameWorld.front.get(i)).hitValue + " " : "";
        }
        assertEquals("10 10 10 20 20 20 ", got);
    }

    @Test
    public void sequenceEndsOnItsLastEntryInEveryMode() throws Exception {
        cache(903);
        // once has time 0L, held runs until a minute ahead, and looped has -1. plain belongs to an
        // owner, and cast is driven through applyTo on its caster.
        SkillEffect once = new SkillEffect(903, 0, 0, 0L);
        SkillEffect held = new SkillEffect(903, 0, 0, Clock.now() + 60000L, (byte) 0);
        SkillEffect looped = new SkillEffect(903, 0, 0, -1L);
        SkillEffect plain = new SkillEffect(903);
        Avatar owner = new Avatar();
        plain.setOwner(owner);
        SkillEffect cast = new SkillEffect(903);
        Avatar caster = new Avatar();
        caster.effect = cast;
        for (int i = 0; i < 3; i++) {
            once.update();
            held.update();
            looped.update();
            plain.update();
            cast.applyTo(caster);
        }
        // Over the sequence 0 1 0, once finishes back at 0, held stays at its last position 2
        // without finishing, and looped wraps to 0. plain finishes with owner.locked at 1, and
        // cast ends at 0.
        assertTrue(once.finished);
        assertEquals(0, once.sequencePos);
        assertEquals(2, held.sequencePos);
        assertFalse(held.finished);
        assertEquals(0, looped.sequencePos);
        assertTrue(plain.finished);
        assertEquals(1, owner.locked);
        assertEquals(0, cast.sequencePos);
    }

    @Test
    public void swarmSkillSkipsAMissingTarget() throws Exception {
        cache(904);
        GameObject unit = unit(80, 40);
        ObjectList targets = new ObjectList();
        targets.add(null);
        targets.add(unit);
        SkillEffect skill = new SkillEffect();
        // Kind 13 with a null first target and a real second one: only the real unit gets mark 7,
        // and the fifth of the five world effects targets it.
        skill.configureWithId(13, targets, 904);
        skill.mark = 7;
        Avatar caster = new Avatar();
        caster.effect = skill;
        caster.actionTicks = 2;
        GameWorld.effects.clear();
        skill.applyTo(caster);
        assertEquals(7, unit.mark);
        assertEquals(5, GameWorld.effects.size());
        assertSame(unit, ((WorldEffect) GameWorld.effects.get(4)).targetUnit);
    }

    @Test
    public void variantsDrawTheirLayersOfTheCurrentFrame() throws Exception {
        TestSupport.device();
        cache(906);
        // A 25x40 image is attached to the cached data found through Registry.lookup, so the draws
        // have an image to pass along.
        Registry.lookup((short) (906 + Range.EFFECT_ID_BASE)).image = Image.createImage(25, 40);
        final StringBuffer calls = new StringBuffer();
        // Each drawRegion is recorded as the source rectangle and transform, then the position
        // after "@", ending in a semicolon.
        Graphics g = new Graphics(null) {
            public void drawRegion(Image i, int sx, int sy, int w, int h, int t, int x, int y, int a) {
                calls.append(sx + "," + sy + "," + w + "," + h + "," + t + "@" + x + "," + y + ";");
            }
        };
        SkillEffect placed = new SkillEffect(906, 100, 200, 0L);
        Avatar avatar = new Avatar();
        avatar.effect = placed;
        avatar.lift = 10;
        avatar.draw(g, 10, 30);
        placed.draw(g);
        placed.drawTargets(g, 4);
        new SkillEffect(906, (byte) 5).draw(g);
        // In order: the avatar drawn at 10,30 with lift 10, the placed effect at 100,200,
        // drawTargets with 4, and a separate effect built with byte 5.
        assertEquals("20,0,5,10,2@13,8;0,0,20,30,0@5,-20;20,0,5,10,2@103,188;0,0,20,30,0@95,160;20,0,5,10,2@103,192;0,0,20,30,5@-5,-40;",
                calls.toString());
        // With kind 0 on the avatar's effect, the same avatar draw makes no region call.
        placed.kind = 0;
        calls.setLength(0);
        avatar.draw(g, 10, 30);
        assertEquals("", calls.toString());
    }
}
