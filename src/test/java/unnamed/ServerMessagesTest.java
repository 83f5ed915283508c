/*
 * Feeds hand-built server messages to NetworkState.onPacket and checks the menus, panels, units
 * and effects they change. receive encodes each field by its boxed type, so a test writes a
 * message as a type number and a field list. b and s box bytes and shorts, while plain int and
 * long literals go out as 4- and 8-byte values. Setup loads images, fixes a 240x320 screen and
 * attaches the Hud. Units, effects and menus live in statics such as GameWorld and NetworkState,
 * so state from one test remains for the next, and each test uses its own unit ids.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import code.main.Game;

/** Server messages through the real receiver, NetworkState.onPacket, reach the parts that show them. */
public class ServerMessagesTest {
    @BeforeClass
    public static void setUp() throws Exception {
        TestSupport.device();
        org.microemu.MIDletBridge.setCurrentMIDlet(new code.main.GameMidlet());
        BattleScreen.loadImages();
        Game.screenWidth = 240;
        Game.screenHeight = 320;
        Game.centerX = 120;
        Game.centerY = 160;
        Hud.getInstance().attach(null);
    }

    /** Hands a message of type with the fields (Byte, Short, Integer, Long, String, byte[] with its length) to the receiver. */
    static void receive(int type, Object... fields) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object f : fields) {
            if (f instanceof Byte) out.writeByte((Byte) f);
            else if (f instanceof Short) out.writeShort((Short) f);
            else if (f instanceof Integer) out.writeInt((Integer) f);
            else if (f instanceof Long) out.writeLong((Long) f);
            else if (f instanceof String) out.writeUTF((String) f);
            else { out.writeInt(((byte[]) f).length); out.write((byte[]) f); }
        }
        NetworkState.getInstance().onPacket(new Packet((byte) type, bytes.toByteArray()));
    }

    /**
     * Boxing as Byte or Short makes receive write one or two bytes instead of a 4-byte int.
     */
    static Byte b(int v) { return (byte) v; }
    static Short s(int v) { return (short) v; }

    @Test
    public void chatLineLandsInItsChat() throws Exception {
        // The line arrives before any chat with Lan is open; opening the chat afterwards still
        // shows it as the newest message.
        receive(27, "Lan", "xin chao");
        Game.openChat("Lan", "", true);
        Game.currentScreen.update();
        assertEquals("Lan", ChatPanel.currentChat.name);
        ObjectList lines = ChatPanel.currentChat.messages;
        assertTrue(((ChatMessage) lines.get(lines.size() - 1)).text.endsWith("xin chao"));
    }

    @Test
    public void menusOpenWithTheirRows() throws Exception {
        Menu menu = NetworkState.getInstance().menu;
        // Message 40 as used here: a byte, the title, a count byte and that many labels.
        receive(40, b(0), "Shop", b(2), "Buy", "Sell");
        assertTrue(menu.active);
        assertEquals("Shop", menu.title);
        assertEquals(2, menu.items.size());
        assertEquals("Sell", ((MenuOption) menu.items.get(1)).label);

        // With first byte 3, the rows become PartyMember entries, and a second count and label
        // list fills the menu's options.
        receive(40, b(3), "Party", b(1), "Lan", b(2), "Kick", "Leave");
        assertEquals("Lan", ((PartyMember) menu.items.get(0)).name);
        assertEquals("Leave", ((MenuOption) menu.options.get(1)).label);

        menu.active = false;
        // With the menu inactive, message 50 opens it again as an option menu in mode 2, with one
        // row and two options.
        receive(50, b(0), "Quest", b(1), "Find the key", b(2), "Accept", "Drop");
        assertTrue(menu.active);
        assertEquals(2, menu.mode);
        assertEquals(1, menu.items.size());
        assertEquals("Drop", ((MenuOption) menu.options.get(1)).label);
    }

    @Test
    public void playerInfoOpensThePanelOnThePlayer() throws Exception {
        SoftKeyScreen under = Game.currentScreen;
        // The second and fourth ints are max HP and max MP (100 and 30). b(3) is followed by three
        // slot records, each led by a short where -1 leaves the slot empty. Item 5's record
        // carries level 4, one stat of primary 15 and frame 2.
        receive(-52, s(12), "Lan", s(7), 90, 100, 20, 30, b(3),
                s(-1), s(5), "Sword", b(2), b(1), s(4), b(1), b(0), 15, 0, b(2), s(-1));
        Avatar shown = CharacterPanel.shownAvatar;
        assertEquals("Lan", shown.name);
        assertEquals(7, shown.level);
        assertEquals(100, shown.maxHp);
        assertEquals(30, shown.maxMp);
        assertNull(shown.characters[0]);
        Character sword = shown.characters[1];
        assertEquals(5, sword.itemId);
        assertEquals("Sword", sword.name);
        assertEquals(4, sword.level);
        assertEquals(15, ((ItemStat) sword.itemList.get(0)).primary);
        assertEquals(2, sword.frame);
        assertSame(CharacterPanel.getInstance(), Game.currentScreen);

        // A second reply while the panel is shown shows that player; the panel stays over its screen.
        receive(-52, s(13), "Mai", s(2), 1, 1, 1, 1, b(0));
        assertEquals("Mai", CharacterPanel.shownAvatar.name);
        assertSame(under, CharacterPanel.getInstance().parent);
    }

    @Test
    public void playerRequestIsADialogThatItsAnswerCloses() throws Exception {
        // Message -64 opens a PlayerRequest with id 33 and level 5 as the modal screen, together
        // with the popup; action 1 answers it and clears the modal screen.
        receive(-64, b(1), s(33), b(5), "Join the party?");
        PlayerRequest request = (PlayerRequest) Game.modalScreen;
        assertEquals(33, request.id);
        assertEquals(5, request.level);
        assertTrue(Game.popupMenu.visible);
        request.onAction(1, null);
        assertNull(Game.modalScreen);
    }

    @Test
    public void countdownShowsItsLabelAndTimeUntilItRunsOut() throws Exception {
        // The time goes out as a long; the Hud draws "Boss : 1:2", and a later message with time 0
        // removes the line.
        receive(113, s(2), 3725L, "Boss");
        assertTrue(ScreensTest.paint(Hud.getInstance(), null).texts.toString().contains("Boss : 1:2\n"));
        receive(113, s(2), 0L, "Boss");
        assertFalse(ScreensTest.paint(Hud.getInstance(), null).texts.toString().contains("Boss"));
    }

    /** One 4x4 cell at 0,0 in one frame; empty action rows, extents 0. */
    static final byte[] EFFECT = {1, 0, 0, 0, 4, 4, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    @Test
    public void missingEffectIsRequestedAndDrawnWhenDataAndImageArrive() throws Exception {
        // With no data cached, effect 127 starts unloaded. Its data arrives as message 45 and its
        // image as message 46, both under id 1127.
        SkillEffect effect = new SkillEffect(127);
        assertFalse(effect.loaded);
        receive(45, s(1127), EFFECT);
        receive(46, s(1127), redPng());

        Image screen = Image.createImage(10, 10);
        Graphics g = new Graphics(screen.getGraphics());
        // Two draws run before the pixel at 4,4 is read. The 4x4 cell drawn at 3,3 covers 3 to 6,
        // so that pixel must take redPng's red.
        effect.draw(g, 3, 3);
        effect.draw(g, 3, 3);
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 4, 4, 1, 1);
        assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);
    }

    static byte[] redPng() throws Exception {
        // A 4x4 RGB image whose 16 pixels are all red; i % 4 and i / 4 walk its columns and rows
        // before ImageIO encodes it as PNG.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16; i++) {
            image.setRGB(i % 4, i / 4, 0xFF0000);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    public void skillSpawnsItsEffectsOnTheTargetsAndTheirValuesComeLater() throws Exception {
        BattleScreen.player.id = 1;
        // Message 110 fields: unit id, x, y and name; unit 8 being at x 90 shows the order.
        receive(110, s(7), s(50), s(60), "Mai");
        receive(110, s(8), s(90), s(60), "Hoa");
        assertEquals(90, GameWorld.findUnit(8).x);
        assertEquals("Hoa", ((Avatar) GameWorld.findUnit(8)).name);
        receive(45, s(1126), EFFECT);
        // Message 111 from unit 1, the player, names effect 126 and two targets, 7 and 8. The
        // player's next update adds one world effect per target, in target order.
        receive(111, s(1), b(1), s(126), b(2), s(7), s(8), b(0));
        int before = GameWorld.effects.size();
        BattleScreen.player.update();
        assertEquals(before + 2, GameWorld.effects.size());
        WorldEffect first = (WorldEffect) GameWorld.effects.get(before), second = (WorldEffect) GameWorld.effects.get(before + 1);
        assertSame(GameWorld.findUnit(7), first.targetUnit);
        assertSame(GameWorld.findUnit(8), second.targetUnit);
        // Message 112 brings the values afterwards as a count and one int per effect, 30 and 40 in
        // order.
        receive(112, b(2), 30, 40);
        assertEquals(30, first.hitValue);
        assertEquals(40, second.hitValue);
    }

    @Test
    public void projectileSkillFliesToItsTargetAndHitsIt() throws Exception {
        BattleScreen.player.id = 1;
        BattleScreen.player.x = 100;
        // Unit 9 stands at x 250, right of the player at x 100, with facing set to 0 so that a
        // change shows.
        receive(110, s(9), s(250), s(60), "Lan");
        GameObject target = GameWorld.findUnit(9);
        target.hp = 50;
        target.facing = 0;
        receive(45, s(1126), EFFECT);
        receive(111, s(1), b(26), s(126), b(1), s(9), b(0));
        // After 30 Hud updates, the projectile has reached the unit, which then faces 2.
        for (int i = 0; i < 30; i++) {
            Hud.getInstance().update();
        }
        assertEquals(2, target.facing);
    }

    /** Runs the world until every effect of it has ended; false when one runs on past 300 updates. */
    static boolean runToTheEnd() {
        for (int i = 0; i < 300; i++) {
            // Idle means effects, front and missiles are all empty; the check runs before each
            // update, so nothing started returns true at once.
            if (GameWorld.effects.size() + GameWorld.front.size() + BattleScreen.missiles.size() == 0) {
                return true;
            }
            Hud.getInstance().update();
        }
        return false;
    }

    @Test
    public void skillMovesOfEachModeRunToTheirEnd() throws Exception {
        BattleScreen.player.id = 1;
        receive(110, s(11), s(200), s(100), "Mai");
        receive(110, s(12), s(40), s(220), "Hoa");
        GameObject first = GameWorld.findUnit(11), second = GameWorld.findUnit(12);
        // The data of the effects the moves play where they land.
        int[] played = { 33, 54, 55, 59, 60 };
        for (int i = 0; i < played.length; i++) {
            // Data for every effect the moves play is cached under its id plus EFFECT_ID_BASE
            // before any move starts.
            receive(45, s(played[i] + Range.EFFECT_ID_BASE), EFFECT);
        }
        int[] modes = { 1, 2, 3, 4, 5, 7, 8, 12, 16, 9 };
        GameWorld.effects.clear();
        GameWorld.front.clear();
        for (int i = 0; i < modes.length; i++) {
            // Each mode starts from the same position, facing and free state, and must empty the
            // world within 300 updates.
            BattleScreen.player.x = 100;
            BattleScreen.player.y = 160;
            BattleScreen.player.facing = 3;
            BattleScreen.player.setFree(true);
            // Message 114 fields: caster 1, the mode, a target count of 2, and unit ids 11 and 12.
            receive(114, s(1), b(modes[i]), b(2), s(11), s(12));
            assertTrue("mode " + modes[i], runToTheEnd());
        }
        // Mode 16 sets the targets' status; mode 9, the last, leaves the caster on the last target.
        assertTrue(BattleScreen.player.x == 40 && BattleScreen.player.y == 220);
        assertTrue(first.getStatus() == 13 && second.getStatus() == 13);
    }

    @Test
    public void figuresAnimateTheirStateTablesAndFireTheirSpawns() throws Exception {
        // State 8: the NPC spawns once at row 1, cell 1 of its table.
        receive(116, b(8), b(2), b(2), b(0), b(1), b(3), b(2), b(3), b(4), b(0));
        receive(115, b(0), s(30), s(70), s(80), "Ba", b(8), b(0), b(0));
        Avatar npc = (Avatar) GameWorld.findUnit(30);
        assertTrue(npc instanceof Npc);
        GameWorld.effects.clear();
        for (int i = 0; i < 8; i++) {
            npc.update();
            // No effect exists during the first two updates and exactly one from the third on, so
            // the spawn fires once.
            assertEquals(i < 2 ? 0 : 1, GameWorld.effects.size());
        }
        assertTrue(GameWorld.effects.get(0) instanceof Spawn);

        // State 14: a battle scene shows each value over its unit as its table starts again.
        receive(110, s(31), s(150), s(100), "Mai");
        receive(116, b(14), b(1), b(2), b(5), b(6), b(0));
        receive(115, b(1), s(32), s(120), s(100), "Tran", b(14), b(1), s(31), b(1), 25);
        assertTrue(GameWorld.findUnit(32) instanceof BattleScene);
        // A fresh DamageText collects the numbers, and after two world updates the value 25 sent
        // for unit 31 appears as "-25".
        Game.damageText = new DamageText();
        GameWorld.update();
        GameWorld.update();
        assertEquals("-25", ((Effect) Game.damageText.items.get(0)).text);

        // Placed again under its id, the figure replaces the one before.
        receive(115, b(0), s(30), s(70), s(80), "Ba", b(10), b(0), b(0));
        // The replacement for id 30, now in state 10, shows only after a world update.
        GameWorld.update();
        assertNotSame(npc, GameWorld.findUnit(30));
        assertEquals(10, ((Avatar) GameWorld.findUnit(30)).getStateId());
    }

    @Test
    public void mapTilesAndTheShoeMarkerAreDrawn() throws Exception {
        // Messages 117 and 118 set the map tiles and the shoe marker; drawn tiles show regions
        // with source y 32 and 0.
        receive(117, s(2), s(1), s(2), s(35), s(3), s(0), s(1));
        receive(118, s(4), s(5), b(1));
        ScreensTest.Screen tiles = new ScreensTest.Screen(Range.tileImage);
        GameWorld.draw(new Graphics(tiles));
        assertEquals("32 0 ", tiles.regions.toString());
        ScreensTest.Screen shoe = new ScreensTest.Screen(BattleScreen.imgShoe);
        GameWorld.draw(new Graphics(shoe));
        // The marker draws one region at three quarters of the shoe image height, and message 118
        // with last byte 0 removes it.
        assertEquals(Graphics.getImageHeight(BattleScreen.imgShoe) / 4 * 3 + " ", shoe.regions.toString());

        receive(118, s(4), s(5), b(0));
        shoe = new ScreensTest.Screen(BattleScreen.imgShoe);
        GameWorld.draw(new Graphics(shoe));
        assertEquals("", shoe.regions.toString());
    }
}
