/*
 * Runs effects through GameWorld.update and checks where they end, when they leave their list, and
 * what they do to units: hits, kills, damage text and spawned sheets. Units are the local Unit
 * class, which counts hitBy and takeDamage calls. Casters are Avatars with owner 7. clearWorld
 * resets the static world lists, BattleScreen.missiles, the player, the damage text and Game.ticks
 * before each test, because every test shares them. runUntilGone returns the number of updates an
 * effect lived, which is how timings such as 6, 7 or 12 are asserted.
 */
package unnamed;

import static org.junit.Assert.*;

import code.main.Game;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EffectsTest {

    /** A unit that counts the hits it takes. */
    static class Unit extends GameObject {
        /**
         * hits counts both hitBy and takeDamage calls; damage sums only the takeDamage amounts.
         */
        int hits, damage;
        Avatar hitter;

        Unit(int x, int y) {
            this.x = (short) x;
            this.y = (short) y;
            // 100 health keeps the unit above zero, so hitTarget calls hitBy instead of killing
            // it. Tests set hp to 0 to take the kill path.
            hp = 100;
        }

        public void hitBy(Avatar a) {
            hits++;
            hitter = a;
        }

        public void takeDamage(int d) {
            hits++;
            damage += d;
        }
    }

    /**
     * The caster for most tests; owner 7 is what a kill by its effect is credited to.
     */
    static Avatar caster(int x, int y) {
        Avatar a = new Avatar();
        a.x = (short) x;
        a.y = (short) y;
        a.owner = 7;
        a.setFree(true);
        return a;
    }

    /** Runs the world until e leaves it; the number of updates it took. */
    static int runUntilGone(Object e, ObjectList list) {
        // Counting from 1 makes the result the number of updates up to and including the one that
        // removed e. The 100-update bound turns an effect that never ends into a failure instead
        // of a hang.
        for (int n = 1; n <= 100; n++) {
            GameWorld.update();
            if (!contains(list, e)) {
                return n;
            }
        }
        fail("never finished");
        return 0;
    }

    /**
     * Matches by identity, so an equal but different object does not count.
     */
    static boolean contains(ObjectList list, Object o) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == o) {
                return true;
            }
        }
        return false;
    }

    static int count(Class c) {
        int n = 0;
        // Only the effects and front lists are scanned, not units or missiles.
        ObjectList[] lists = { GameWorld.effects, GameWorld.front };
        for (int l = 0; l < 2; l++) {
            for (int i = 0; i < lists[l].size(); i++) {
                n += c.isInstance(lists[l].get(i)) ? 1 : 0;
            }
        }
        return n;
    }

    @BeforeClass
    public static void device() throws Exception {
        TestSupport.device();
        org.microemu.MIDletBridge.setCurrentMIDlet(new code.main.GameMidlet());
    }

    @Before
    public void clearWorld() {
        GameWorld.effects.clear();
        GameWorld.front.clear();
        GameWorld.units.clear();
        BattleScreen.missiles.clear();
        BattleScreen.player = new Avatar();
        Game.damageText = new DamageText();
        // Damage text lifetime is measured against Game.ticks, so ticks start from 0 in each test.
        Game.ticks = 0;
    }

    @Test
    public void projectileReachesItsTargetAndHitsIt() {
        Avatar a = caster(0, 0);
        Unit u = new Unit(100, 50);
        WorldEffect p = new Projectile(a.x, a.y, u, 0);
        p.bindOwner(a);
        p.setValue(30);
        GameWorld.addFront(p);
        runUntilGone(p, GameWorld.front);
        // On arrival the projectile snapped onto the unit's exact position and became inactive.
        assertTrue(!p.active && p.posX == 100 && p.posY == 50);
        assertEquals(1, u.hits);
        assertSame(a, u.hitter);
        Effect text = (Effect) Game.damageText.items.get(0);
        assertEquals("-30", text.text);
        // driftX is 1 because the caster at x 0 is left of the unit at x 100, so hitTarget picks
        // direction 1 (right).
        assertEquals(1, text.driftX);

        // A unit already at zero health is killed instead of hit.
        Unit down = new Unit(10, 0);
        // At zero health hitTarget calls Avatar.kill instead of hitBy, so no hit is counted and
        // the unit's phase is expected to become 1.
        down.hp = 0;
        p = new Projectile(a.x, a.y, down, 0);
        p.bindOwner(a);
        GameWorld.addFront(p);
        runUntilGone(p, GameWorld.front);
        assertEquals(0, down.hits);
        assertEquals(1, down.phase);
    }

    @Test
    public void projectileWithoutTargetFinishes() {
        // With a null target, a single update is enough to finish the projectile.
        WorldEffect p = new Projectile((short) 0, (short) 0, null, 0);
        p.update();
        assertTrue(p.finished);
    }

    @Test
    public void projectileSnapsOntoATargetLeftOrAbove() {
        // 100 px at 15 px an update: within a step on the 6th update, from either side.
        int[][] cases = { { 200, 50 }, { 0, 50 }, { 100, 150 }, { 100, -50 } };
        // The caster starts 100 px right, left, below and above the unit, and each side must take
        // the same 6 updates.
        for (int i = 0; i < cases.length; i++) {
            Avatar a = caster(cases[i][0], cases[i][1]);
            WorldEffect p = new Projectile(a.x, a.y, new Unit(100, 50), 0);
            p.bindOwner(a);
            GameWorld.addFront(p);
            assertEquals(6, runUntilGone(p, GameWorld.front));
        }
    }

    @Test
    public void missileLandsAndSpawnsItsImpact() {
        Unit u = new Unit(100, 100);
        Missile m = new Missile();
        m.init(10, 100, caster(10, 100), u, 5, 122, 123, 124, 135, (byte) 1, (byte) 20);
        // The missile runs from BattleScreen.missiles, which GameWorld.update is expected to
        // advance along with the world lists.
        BattleScreen.missiles.add(m);
        runUntilGone(m, BattleScreen.missiles);
        // Two impact sheets, the popup and three explosion pieces.
        assertEquals(3, count(Popup.class));
        assertEquals(3, count(Explosion.class));
    }

    @Test
    public void particleBurstFinishesAfterItsDuration() {
        // spawnBurst puts a ParticleEmitter first in effects; with these arguments it is expected
        // to leave after 12 updates.
        GameWorld.spawnBurst(50, 50, 15);
        WorldEffect burst = (WorldEffect) GameWorld.effects.get(0);
        assertTrue(burst instanceof ParticleEmitter);
        assertEquals(12, runUntilGone(burst, GameWorld.effects));
    }

    @Test
    public void skillMoveDashMovesAndHitsEachTarget() {
        Avatar a = caster(0, 0);
        Unit u1 = new Unit(100, 0), u2 = new Unit(-100, 0);
        ObjectList targets = new ObjectList();
        targets.add(u1);
        targets.add(u2);
        // Mode 0 with one shown value per target, 11 and 22; damage 4 is what each strike passes
        // to takeDamage.
        SkillMove dash = new SkillMove(a, targets, (byte) 0, new int[] { 11, 22 });
        dash.damage = 4;
        GameWorld.add(dash);
        runUntilGone(dash, GameWorld.effects);
        // A, B, B, A: each unit struck twice, the owner carried along and put back home.
        assertEquals(2, u1.hits);
        assertEquals(2, u2.hits);
        // 8 is two strikes of damage 4 on u1. The damage text shows the per-target values, 11 and
        // then 22, in that order.
        assertEquals(8, u1.damage);
        // The dash must bring the caster back to its start at 0,0 and leave it ready again.
        assertTrue(a.x == 0 && a.y == 0 && a.isReady());
        assertEquals("-11", ((Effect) Game.damageText.items.get(0)).text);
        assertEquals("-22", ((Effect) Game.damageText.items.get(1)).text);
    }

    @Test
    public void skillMoveReachesTargetsLeftAndAbove() {
        // Mode 3 from 200,200 toward targets to its left and above; it must finish within 12
        // updates and end on the last target's position.
        Avatar a = caster(200, 200);
        ObjectList targets = new ObjectList();
        targets.add(new Unit(100, 200));
        targets.add(new Unit(100, 100));
        SkillMove bolt = new SkillMove(a, targets, (byte) 3);
        GameWorld.add(bolt);
        assertTrue(runUntilGone(bolt, GameWorld.effects) <= 12);
        assertTrue(bolt.posX == 100 && bolt.posY == 100);

        // Mode 2 shoots the first unit from the air on the third update, then dives onto the last
        // one in five.
        GameWorld.units.add(a = caster(200, 100));
        targets = new ObjectList();
        targets.add(new Unit(150, 100));
        targets.add(new Unit(100, 50));
        SkillMove dive = new SkillMove(a, targets, (byte) 2);
        GameWorld.add(dive);
        assertEquals(7, runUntilGone(dive, GameWorld.effects));
        assertTrue(a.x == 100 && a.y == 50 && a.lift == 0);
        // Exactly one ActorUnit is expected in effects or front after the dive: the shot fired at
        // the first unit.
        assertEquals(1, count(ActorUnit.class));

        // The bolt and the dash end on a unit they reach along its row, a few px below them.
        for (int mode = 0; mode <= 3; mode += 3) {
            targets = new ObjectList();
            targets.add(new Unit(200, 200));
            // The caster is 3 px above the unit's row; the run passes if the effect ends within
            // 100 updates.
            bolt = new SkillMove(caster(300, 197), targets, (byte) mode);
            GameWorld.add(bolt);
            runUntilGone(bolt, GameWorld.effects);
        }
    }

    @Test
    public void skillMoveDiveShootsEachTargetButTheLastThenDivesOnIt() {
        // One target is shot and dived on; of three, the first two are shot, each showing its value.
        for (int n = 1; n <= 3; n += 2) {
            Game.damageText = new DamageText();
            Avatar a = caster(200, 100);
            GameWorld.units.add(a);
            ObjectList targets = new ObjectList();
            for (int i = 0; i < n; i++) {
                // Targets are spaced 25 px apart going left along y 100: at 150, then at 125 and
                // 100.
                targets.add(new Unit(150 - 25 * i, 100));
            }
            SkillMove dive = new SkillMove(a, targets, (byte) 2);
            GameWorld.add(dive);
            runUntilGone(dive, GameWorld.effects);
            // The dive ends on the last target: x 150 when n is 1, x 100 when n is 3.
            assertTrue(a.x == 150 - 25 * (n - 1) && a.y == 100 && a.lift == 0);
            // 30 more updates let shots still in flight land before the damage text is counted.
            for (int i = 0; i < 30; i++) {
                GameWorld.update();
            }
            // Only shots show a value: two for three targets, one for a single target, which is
            // shot before the dive.
            assertEquals(n == 3 ? 2 : 1, Game.damageText.items.size());
        }
    }

    @Test
    public void skillMovePressureLiftsItsTargetAndEnds() {
        Unit u = new Unit(100, 0);
        ObjectList targets = new ObjectList();
        targets.add(u);
        // Mode 5 is updated twice by hand before it joins the world, lifting the unit to 40.
        SkillMove press = new SkillMove(caster(0, 0), targets, (byte) 5);
        press.update();
        press.update();
        assertEquals(40, u.lift);
        // It is then added to the world and must still run to its end.
        GameWorld.add(press);
        runUntilGone(press, GameWorld.effects);

        // A selected unit that is not a target leaves the first target to the pressure and the bolt.
        BattleScreen.player.target = new Unit(0, 0);
        // Runs modes 3 and 5; both only need to finish.
        for (int mode = 3; mode <= 5; mode += 2) {
            press = new SkillMove(caster(0, 0), targets, (byte) mode);
            GameWorld.add(press);
            runUntilGone(press, GameWorld.effects);
        }
        // player is shared static state, so its target is cleared for later tests.
        BattleScreen.player.target = null;
    }

    @Test
    public void worldRunsUnitsAndDrawsFrontLast() {
        final StringBuffer order = new StringBuffer();
        // Records the draw order by name instead of drawing.
        class Mark extends WorldEffect {
            String name;

            Mark(String name) {
                this.name = name;
            }

            public void draw(Graphics g) {
                order.append(name);
            }
        }
        Mark back = new Mark("b"), over = new Mark("f"), missile = new Mark("m");
        GameWorld.addFront(over);
        GameWorld.add(back);
        BattleScreen.missiles.add(missile);
        // draw(null) works because no Mark touches the graphics. The expected order is effects,
        // then missiles, then front last.
        GameWorld.draw(null);
        assertEquals("bmf", order.toString());
        // stop clears active; the next update drops back from effects while over stays.
        back.stop();
        GameWorld.update();
        assertFalse(contains(GameWorld.effects, back));
        assertTrue(over.active);

        Avatar a = caster(0, 0);
        a.id = 3;
        GameObject gone = new Unit(0, 0);
        gone.id = 4;
        GameWorld.units.add(gone);
        GameWorld.units.add(a);
        assertSame(gone, GameWorld.findUnit(4));
        // A unit marked removed is dropped on the next update, so findUnit(4) returns null. The
        // same update advances the remaining Avatar's counter once.
        gone.removed = true;
        GameWorld.update();
        assertNull(GameWorld.findUnit(4));
        assertSame(a, GameWorld.findUnit(3));
        assertEquals(1, a.counter);
    }

    @Test
    public void effectSheetsAreStripsOfSquareFrames() throws Exception {
        // Sheet 25 is a strip of four 16x16 frames. A sheet with no image gives null and a frame
        // count of 1, so the modulo in drawSheet never divides by zero.
        assertEquals(16, Effects.getFrameWidth(25));
        assertEquals(16, Effects.getFrameHeight(25));
        assertEquals(4, Effects.getFrameCount(25));
        assertNull(Effects.getImage(250));
        assertEquals(1, Effects.getFrameCount(250));
        // Effects.spawn puts a Popup in front; it leaves after 4 updates, one per frame of sheet
        // 25.
        Effects.spawn(5, 6, 25);
        Popup once = (Popup) GameWorld.front.get(0);
        assertEquals(4, runUntilGone(once, GameWorld.front));
    }

    @Test
    public void damageTextFloatsForItsLife() {
        // Shown at tick 0, the text is still there at tick 11 and gone at tick 12.
        Game.damageText.show("-5", 2, 10, 20, -1, -2);
        Game.ticks = 11;
        Game.damageText.update();
        assertEquals(1, Game.damageText.items.size());
        Game.ticks = 12;
        Game.damageText.update();
        assertEquals(0, Game.damageText.items.size());
    }

    @Test
    public void actorUnitFliesFromTheSourceSideAndShowsItsValue() {
        Avatar a = caster(300, 100);
        Unit u = new Unit(100, 100);
        // Launched 30 px above the caster at angle 270, which points up since y grows downward; it
        // carries value 9.
        BattleScreen.addProjectile(2, a, u, a.x, a.y - 30, 9, (byte) 0, 270);
        ActorUnit shot = (ActorUnit) GameWorld.effects.get(0);
        GameWorld.update();
        // Its trail starts one step of 15 px from where it was launched, up as its angle says.
        Popup trail = (Popup) GameWorld.effects.get(1);
        // One 15 px step up from the launch height of y 70 must land the trail between y 55 and
        // 70, with x no more than 15 px left of 300.
        assertTrue(trail.posX > 285 && trail.posX <= 300 && trail.posY < 70 && trail.posY >= 55);
        runUntilGone(shot, GameWorld.effects);
        assertEquals("-9", ((Effect) Game.damageText.items.get(0)).text);
    }

    @Test
    public void effectsHitOnArrivalOrAfterTheirDelay() {
        Avatar a = caster(0, 0);
        Unit u = new Unit(60, 0);
        // The swarm reports a 3-update delay through getTimer and is expected to leave 5 updates
        // after that delay.
        SwarmEffect swarm = new SwarmEffect(0, 0, 60, 0, 3, 13, a, u);
        assertEquals(3, swarm.getTimer());
        GameWorld.add(swarm);
        assertEquals(3 + 5, runUntilGone(swarm, GameWorld.effects));
        assertEquals(1, u.hits);

        // A cloud hits every target with its own value, 0 past the values it was given.
        ObjectList targets = new ObjectList();
        Unit v = new Unit(0, 0), w = new Unit(5, 0);
        targets.add(v);
        targets.add(w);
        // One value for two targets, so w is expected to show 0. Texts 1 and 2 belong to the cloud
        // because text 0 came from the swarm.
        CloudEffect cloud = new CloudEffect(0, 0, targets, new int[] { 40 });
        GameWorld.add(cloud);
        runUntilGone(cloud, GameWorld.effects);
        assertTrue(v.hits == 1 && w.hits == 1);
        assertEquals("-40", ((Effect) Game.damageText.items.get(1)).text);
        assertEquals("-0", ((Effect) Game.damageText.items.get(2)).text);
    }
}
