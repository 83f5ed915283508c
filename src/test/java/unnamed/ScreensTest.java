/*
 * Drives the client's overlay screens through Game's frame loop and checks what they draw and what
 * requests they write. A one-time setup loads images, fixes a 240x320 screen and connects the
 * session sender's Connection to a local ServerSocket, so tests read the client's outgoing bytes
 * from the static server stream. key sets a flag in Game.keyPressed and runs one frame, and tap
 * presses and releases the pointer and then runs one frame. The Screen subclass of Graphics
 * records drawn strings, fill positions and the source y of regions of one chosen image, so paints
 * are checked without pixels. Static state on Game, Hud, ChatPanel and NetworkState carries from
 * test to test, and onMainScreen resets some of it before each test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import code.main.Game;

/** The chat panel, menus, skill preview and character panel over the main screen, driven frame by frame through Game. */
public class ScreensTest {
    /**
     * Read side of the one socket the client writes to, shared by every test and read strictly in
     * order; an unread request of the awaited type left by an earlier test would be returned
     * before the new one.
     */
    static DataInputStream server;

    @BeforeClass
    public static void setUp() throws Exception {
        TestSupport.device();
        org.microemu.MIDletBridge.setCurrentMIDlet(new code.main.GameMidlet());
        BattleScreen.loadImages();
        Game.canvas = new Game();
        Game.screenWidth = 240;
        Game.screenHeight = 320;
        Game.centerX = 120;
        Game.centerY = 160;
        // Port 0 lets the system pick a free port, and the listener accepts exactly one
        // connection, the one opened on the next line.
        ServerSocket listener = new ServerSocket(0);
        // Connector.open connects before accept is called; the pending connection waits in the
        // listener's backlog, so this single-threaded setup does not block.
        SessionSender.getInstance().connection = new Connection((StreamConnection) Connector.open("socket://127.0.0.1:" + listener.getLocalPort()), NetworkState.getInstance());
        Socket s = listener.accept();
        // With a 3-second read timeout, request throws instead of hanging when the awaited type
        // never arrives.
        s.setSoTimeout(3000);
        server = new DataInputStream(s.getInputStream());
    }

    @Before
    public void onMainScreen() {
        // Touch mode and wide layout set by one test would otherwise stay on for the next, and
        // each test starts from the Hud attached with no parent.
        Game.touchMode = false;
        Game.wideMode = false;
        Hud.getInstance().attach(null);
    }

    /** The body of the client's next request of type, skipping others (the image requests of draws). */
    static DataInputStream request(int type) throws IOException {
        // Each request is framed as a type byte, an unsigned 16-bit big-endian length and that
        // many body bytes. A skipped body is still read fully so the stream stays aligned on the
        // next frame; for example, a type 27 request with a 4-byte body is the byte 27, the length
        // 0x0004 and four bytes.
        while (true) {
            int t = server.readByte();
            byte[] body = new byte[server.readUnsignedShort()];
            server.readFully(body);
            if (t == type) {
                return new DataInputStream(new ByteArrayInputStream(body));
            }
        }
    }

    /**
     * One update of the canvas; key and tap rely on this single update to handle the input they
     * set.
     */
    static void frame() {
        ((GameCanvas) Game.canvas).update();
    }

    /**
     * Unlike menuKey, this leaves the pressed flag set after the frame rather than clearing it
     * here.
     */
    static void key(int k) {
        Game.keyPressed[k] = true;
        frame();
    }

    /** What a paint of the current screen draws: its texts, and the source y of each region of image. */
    static class Screen extends javax.microedition.lcdui.Graphics {
        /**
         * Each drawString text followed by a newline, so a test can match a whole drawn line such
         * as "\n@@@@@\n".
         */
        final StringBuffer texts = new StringBuffer();
        /**
         * Source y of each drawRegion of image, each followed by a space; regions of other images
         * are not recorded.
         */
        final StringBuffer regions = new StringBuffer();
        /**
         * The x and width of each fillRect, written as "x,w "; y and height are dropped.
         */
        final StringBuffer fills = new StringBuffer();
        /**
         * Compared by identity in drawRegion to choose which regions count.
         */
        final Image image;

        Screen(Image image) {
            this.image = image;
        }

        /**
         * Clipping, fonts, colours, images, rectangles and lines do nothing here, so a paint
         * reaches only the three recording methods.
         */
        public void setClip(int x, int y, int w, int h) {
        }

        public void setFont(javax.microedition.lcdui.Font f) {
        }

        public void setColor(int c) {
        }

        public void drawImage(Image i, int x, int y, int anchor) {
        }

        public void drawRect(int x, int y, int w, int h) {
        }

        public void fillRect(int x, int y, int w, int h) {
            fills.append(x).append(',').append(w).append(' ');
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
        }

        public void drawString(String s, int x, int y, int anchor) {
            texts.append(s).append('\n');
        }

        public void drawRegion(Image i, int sx, int sy, int w, int h, int t, int x, int y, int anchor) {
            if (i == image) {
                regions.append(sy).append(' ');
            }
        }
    }

    /**
     * Paints screen through the project's Graphics wrapper over a fresh recording Screen, so
     * everything the screen draws ends up in the returned buffers.
     */
    static Screen paint(SoftKeyScreen screen, Image image) {
        Screen s = new Screen(image);
        screen.paint(new Graphics(s));
        return s;
    }

    /**
     * Passing null as the image leaves the regions buffer of no use; only the texts are wanted.
     */
    static String texts() {
        return paint(Game.currentScreen, null).texts.toString();
    }

    /** The upgrade marks a paint of the item popup draws: 0 a full mark, 40 the end mark. */
    static String marks() {
        String marks = "";
        // Only source y values 0 and 40 from regions of imgSword count as marks, and every other
        // sy is dropped; a popup with one full mark and the end mark yields "0 40".
        String[] sy = paint(Game.currentScreen, BattleScreen.imgSword).regions.toString().split(" ");
        for (int i = 0; i < sy.length; i++) {
            if (sy[i].equals("0") || sy[i].equals("40")) {
                marks += sy[i] + " ";
            }
        }
        return marks.trim();
    }

    /**
     * typeIndex is narrowed to a byte; primary and secondary are the numbers that getLines and
     * buildMenu print.
     */
    static ItemStat stat(int typeIndex, int primary, int secondary) {
        ItemStat c = new ItemStat();
        c.typeIndex = (byte) typeIndex;
        c.primary = primary;
        c.secondary = secondary;
        return c;
    }

    /**
     * Every item built here sits in slot 1 at level 3, which is why buildMenu's level row reads ":
     * 3".
     */
    static Character item(String name, int frame, ItemStat[] stats) {
        Character c = new Character();
        c.name = name;
        c.slot = 1;
        c.level = 3;
        c.frame = (byte) frame;
        for (int i = 0; i < stats.length; i++) {
            c.itemList.add(stats[i]);
        }
        return c;
    }

    /**
     * Flattens each TextLines row to its first line plus " /typeIndex,state", or null for a row
     * with no lines, so a whole menu can be compared as one array; the axe's damage row becomes
     * "Sát thương 10-20 /9,1".
     */
    static String[] lines(ObjectList menu) {
        String[] lines = new String[menu.size()];
        for (int i = 0; i < lines.length; i++) {
            TextLines t = (TextLines) menu.get(i);
            lines[i] = t.lines == null ? null : t.lines[0] + " /" + t.typeIndex + "," + t.state;
        }
        return lines;
    }

    @Test
    public void chatOpenedTypedAndSentWritesTheChatRequest() throws Exception {
        ChatPanel.open("Lan", "xin chao", true);
        ChatPanel panel = (ChatPanel) Game.currentScreen;
        // The panel's parent is the Hud it was opened over, and closing the last chat returns
        // there.
        assertSame(Hud.getInstance(), panel.parent);
        assertTrue(texts().indexOf("Lan: xin chao") >= 0);
        // the main screen under the panel shows its world, not its soft key
        assertTrue(texts().indexOf(Texts.optionsLabel) < 0);
        // keypad letters by repeated presses: 6 6 6 gives o, 5 5 gives k
        int[] keys = { 54, 54, 54, 53, 53 };
        for (int i = 0; i < keys.length; i++) {
            // handleKey must report every digit as consumed, and the letters collect in the
            // current chat's input.
            assertTrue(panel.handleKey(keys[i]));
        }
        assertEquals("ok", ChatPanel.currentChat.input.getText());
        // Sending writes a type 27 request holding the text as UTF and empties the input, whose
        // text then reads null rather than an empty string.
        key(12);
        assertEquals("ok", request(27).readUTF());
        assertNull(ChatPanel.currentChat.input.getText());
        // The sent line is also added to the chat as its newest message, with type 1.
        ChatMessage own = (ChatMessage) ChatPanel.currentChat.messages.get(ChatPanel.currentChat.messages.size() - 1);
        assertEquals("ok", own.text);
        assertEquals(1, own.type);
        // back with a single chat closes the panel
        key(5);
        assertSame(Hud.getInstance(), Game.currentScreen);
    }

    @Test
    public void chatTabsWrapOnKeysClampOnTapsAndCloseFromTheOptions() {
        ChatPanel.open("Lan", "", false);
        ChatPanel.open("Mai", "", false);
        ChatPanel.open("Hoa", "chao", true);
        ChatPanel panel = (ChatPanel) Game.currentScreen;
        assertEquals("Hoa", ChatPanel.currentChat.name);
        // From the last tab, Hoa, key 6 moves to the first, Lan, and key 4 moves back to Hoa.
        key(6);
        assertEquals("Lan", ChatPanel.currentChat.name);
        key(4);
        assertEquals("Hoa", ChatPanel.currentChat.name);
        // a tap on the left part of a side tab picks that tab
        texts();
        tap(panel.panelX + 22, panel.panelY + 5);
        assertEquals("Mai", ChatPanel.currentChat.name);
        // a tap right of the tab strip jumps a whole strip, clamped at the last chat
        tap(panel.panelX + panel.panelWidth - 5, panel.panelY + 5);
        assertEquals("Hoa", ChatPanel.currentChat.name);
        // with several chats back offers to close the chat or leave
        key(5);
        assertTrue(Game.popupMenu.visible);
        key(5);
        assertEquals("Mai", ChatPanel.currentChat.name);
        key(5);
        key(5);
        assertEquals("Lan", ChatPanel.currentChat.name);
        key(5);
        assertSame(Hud.getInstance(), Game.currentScreen);
    }

    @Test
    public void wideNameShowsWholeAndClosingEveryChatLeavesAWorkingPanel() {
        // five wide characters reach the current tab's width, yet fit its cut of six
        ChatPanel.open("@@@@@", "", true);
        ChatPanel panel = (ChatPanel) Game.currentScreen;
        // Matching the name between two newlines passes only when the name is drawn whole on its
        // own line, so a shortened name would fail.
        assertTrue(texts().indexOf("\n@@@@@\n") >= 0);
        // Action 2 closes the current chat, and looping until none is current also closes the last
        // one.
        while (ChatPanel.currentChat != null) {
            panel.onAction(2, null);
        }
        // the write button with no chat, then two chats added before one is selected
        panel.onAction(4, null);
        panel.addChat("Lan", "Lan: ", "", (byte) 0, false);
        panel.addChat("Mai", "Mai: ", "", (byte) 0, false);
        assertEquals(Texts.optionsLabel, panel.centerSoftKey.label);
        panel.refresh();
        while (ChatPanel.currentChat != null) {
            panel.onAction(2, null);
        }
    }

    @Test
    public void trimMessagesKeepsTheNewest80() {
        ChatPanel.open("Lan", "", false);
        ChatEntry lan = ChatPanel.currentChat;
        for (int i = 0; i < 100; i++) {
            lan.addMessage("m" + i, "Lan");
        }
        // With 100 messages, trimMessages drops the oldest 20, so m20 comes first; contentHeight
        // is recomputed as 80 message heights less the view height.
        ChatPanel.trimMessages();
        assertEquals(80, lan.messages.size());
        assertEquals("m20", ((ChatMessage) lan.messages.get(0)).text);
        assertEquals(80 * Game.messageHeight - ChatEntry.viewHeight, lan.contentHeight);
    }

    /**
     * Drives a menu's handleInput directly without a frame, then clears the flag, so the menu is
     * exercised apart from the current screen.
     */
    static void menuKey(Menu menu, int k) {
        Game.keyPressed[k] = true;
        menu.handleInput();
        Game.keyPressed[k] = false;
    }

    @Test
    public void menuRowChosenByKeysSendsItsChoice() throws Exception {
        Menu menu = new Menu();
        ObjectList rows = new ObjectList();
        for (int i = 0; i < 3; i++) {
            rows.add(new MenuOption("row " + i, menu, -1));
        }
        // The drawn texts hold the title line "Shop" and every row, the last being "row 2".
        menu.initMenu(rows, 0, "Shop");
        Screen s = new Screen(null);
        menu.draw(new Graphics(s));
        assertTrue(s.texts.toString().indexOf("Shop\n") >= 0 && s.texts.toString().indexOf("row 2") >= 0);
        // From row 0, one press of 2 and two of 8 leave index 1 selected. Selecting writes request
        // 40, whose first byte is that index, and the menu closes.
        menuKey(menu, 2);
        menuKey(menu, 8);
        menuKey(menu, 8);
        assertEquals(1, menu.selectedIndex);
        menuKey(menu, 5);
        assertEquals(1, request(40).readByte());
        assertFalse(menu.active);

        // An option menu after one with an action button opens its options on the select key.
        menu.initOptionMenu(rows, 1, "Bank", new String[] { "Take" });
        menu.initOptionMenu(rows, 0, "Board", new String[] { "Accept", "Drop" });
        menuKey(menu, 8);
        menuKey(menu, 5);
        assertTrue(Game.popupMenu.visible);
        // Choosing in the popup writes request 50, whose first byte is 0.
        key(5);
        assertEquals(0, request(50).readByte());
        // The bar over another screen: right twice, then select sends the second cell.
        SkillMenu.getInstance().attach(Hud.getInstance());
        // Message 40 with first byte 5, title Bar and three labels builds the bar in the shared
        // NetworkState menu, over the SkillMenu.
        ServerMessagesTest.receive(40, ServerMessagesTest.b(5), "Bar", ServerMessagesTest.b(3), "Kiem", "Giap", "Ao");
        Menu bar = NetworkState.getInstance().menu;
        menuKey(bar, 6);
        menuKey(bar, 6);
        menuKey(bar, 5);
        // The bar answers with the same request type 40 as the list menu above, carrying cell
        // index 1.
        assertEquals(1, request(40).readByte());
    }

    @Test
    public void optionRowTappedTwiceOpensThePopupWhoseOptionIsSent() throws Exception {
        Game.touchMode = true;
        Menu menu = new Menu();
        ObjectList rows = new ObjectList();
        rows.add(new MenuOption("Quest", menu, -1));
        menu.initOptionMenu(rows, 0, "Board", new String[] { "Accept", "Drop" });
        // Drawing comes before the taps, which are placed relative to the menu's originX and
        // originY.
        menu.draw(new Graphics(new Screen(null)));
        for (int i = 0; i < 2; i++) {
            // Each pass presses and releases at 20,10 from the origin, inside the first row, then
            // lets the menu handle the tap; the popup is asserted visible only after the second
            // pass.
            Game.canvas.pointerPressed(menu.originX + 20, menu.originY + 10);
            Game.canvas.pointerReleased(menu.originX + 20, menu.originY + 10);
            menu.handleInput();
        }
        assertTrue(Game.popupMenu.visible);
        key(8);
        key(5);
        // After one press of 8 in the popup, the request carries byte 0, the title Board, byte 1
        // and short 0, and the menu is no longer active.
        DataInputStream in = request(50);
        assertEquals(0, in.readByte());
        assertEquals("Board", in.readUTF());
        assertEquals(1, in.readByte());
        assertEquals(0, in.readShort());
        assertFalse(menu.active);
    }

    @Test
    public void barCellTappedOverAnotherScreenSendsItsChoice() throws Exception {
        Game.touchMode = true;
        SkillMenu.getInstance().attach(Hud.getInstance());
        ServerMessagesTest.receive(40, ServerMessagesTest.b(5), "Bar", ServerMessagesTest.b(3), "Kiem", "Giap", "Ao");
        // x 210 is 30 pixels in from the right edge of the 240-wide screen, and y 2 * 59 + 29 =
        // 147 falls in the third step of 59, matching the index 2 the request carries.
        tap(240 - 30, 2 * 59 + 29);
        assertEquals(2, request(40).readByte());
    }

    @Test
    public void optionMenuScrollsToTheGoldRowAtItsOwnRowHeight() {
        Menu menu = new Menu();
        // optionRow is a static the option menu reads; with it at 4, the cursor aims at 3 * 35 =
        // 105, scrolled by the menu's own 35-pixel rowHeight.
        BattleScreen.optionRow = 4;
        menu.initOptionMenu(new ObjectList(), 1, "Bank", new String[] { "Take" });
        assertEquals(35, menu.rowHeight);
        assertEquals(3 * 35, menu.cursor.target);
    }

    /**
     * One press and release at a single point, then one frame to handle it.
     */
    static void tap(int x, int y) {
        Game.canvas.pointerPressed(x, y);
        Game.canvas.pointerReleased(x, y);
        frame();
    }

    @Test
    public void tapOnAUnitOffersItsChatAndPartyActions() throws Exception {
        // The server's last menu was an option menu; the unit's actions are not its options.
        ServerMessagesTest.receive(50, ServerMessagesTest.b(0), "Board", ServerMessagesTest.b(0), ServerMessagesTest.b(1), "Accept");
        NetworkState.getInstance().menu.active = false;
        // Message 110 places unit 21, Mai, at x 60 and y 100, near the point of the second tap.
        ServerMessagesTest.receive(110, ServerMessagesTest.s(21), ServerMessagesTest.s(60), ServerMessagesTest.s(100), "Mai");
        // A tap at 150,250, away from the unit, opens no popup.
        tap(150, 250);
        assertFalse(Game.popupMenu.visible);
        tap(62, 90);
        assertTrue(Game.popupMenu.visible);
        // Two presses of 8 and then select write request 44 with byte 3 and the unit's name.
        key(8);
        key(8);
        key(5);
        DataInputStream in = request(44);
        assertEquals(3, in.readByte());
        assertEquals("Mai", in.readUTF());
        // A tap at 58,105 followed by select opens a chat named Mai, and the chat panel becomes
        // the current screen.
        tap(58, 105);
        key(5);
        assertEquals("Mai", ChatPanel.currentChat.name);
        assertTrue(Game.currentScreen instanceof ChatPanel);
    }

    /**
     * Set by the stub avatar's drawAt to the skill id the preview passes it.
     */
    static int shownSkill;

    @Test
    public void skillCarouselWrapsBothWaysAndGoesBack() {
        Avatar player = BattleScreen.player;
        // The stub records the skill id instead of drawing, so each paint shows which skill is
        // previewed; the real player is put back at the end.
        BattleScreen.player = new Avatar() {
            public void drawAt(Graphics g, int x, int y, int skillId, int frame) {
                shownSkill = skillId;
            }
        };
        SkillMenu.getInstance().attach(Hud.getInstance());
        texts();
        // The preview starts on skill 60; key 4 moves to 309, key 6 returns to 60, and key 13 goes
        // back to the Hud.
        assertEquals(60, shownSkill);
        key(4);
        texts();
        assertEquals(309, shownSkill);
        key(6);
        texts();
        assertEquals(60, shownSkill);
        key(13);
        assertSame(Hud.getInstance(), Game.currentScreen);
        BattleScreen.player = player;
    }

    @Test
    public void skillPanelSitsOnItsButtonsOnNarrowScreens() {
        // The SkillMenu built while the screen is 200 wide keeps that layout after the width is
        // restored to 240, because the paint still finds the narrow fill. With centerX 100, the
        // button is at 100 - 80 = 20 and the fill starts 2 before it, at 18.
        Game.screenWidth = 200;
        Game.centerX = 100;
        SkillMenu narrow = new SkillMenu();
        Game.screenWidth = 240;
        Game.centerX = 120;
        // the outer fill is panelW (160) wide from panelX - 2; the left button is at centerX - 80
        assertTrue(paint(narrow, null).fills.toString().indexOf("18,160 ") >= 0);
    }

    /** Lan, of 15 slots, with a sword of frame 3 in cell 0 and a ring of frame 4 in cell 13. */
    static void showPlayer() {
        Avatar lan = new Avatar();
        lan.name = "Lan";
        lan.level = 7;
        lan.slots = new byte[15];
        lan.characters = new Character[15];
        // The sword's one stat has type 2 and primary 12, the "+12" line the popup test looks for;
        // the ring carries a 10-20 damage stat.
        lan.characters[0] = item("Sword", 3, new ItemStat[] { stat(2, 12, 0) });
        lan.characters[13] = item("Ring", 4, new ItemStat[] { stat(9, 10, 20) });
        // shownAvatar is static and is set before attach, so the panel opens on Lan.
        CharacterPanel.shownAvatar = lan;
        CharacterPanel.getInstance().attach(Hud.getInstance());
    }

    @Test
    public void focusedItemsPopupOpensAfterTheDelayWithItsStatLines() {
        showPlayer();
        // After key 6, the popup stays hidden through 12 frames and its texts appear after the
        // 13th.
        key(6);
        for (int i = 0; i < 12; i++) {
            frame();
        }
        assertTrue(texts().indexOf("Sword") < 0);
        frame();
        String popup = texts();
        assertTrue(popup, popup.indexOf("Sword") >= 0 && popup.indexOf("T\u1ea5n c\u00f4ng +12") >= 0);
        key(5);
        assertSame(Hud.getInstance(), Game.currentScreen);
        // refreshed after Back, the panel shows no avatar
        CharacterPanel.getInstance().refresh();
        assertTrue(texts().indexOf("Sword") < 0);
    }

    @Test
    public void popupMarksAreTheShownItems() {
        showPlayer();
        key(6);
        for (int i = 0; i < 13; i++) {
            frame();
        }
        // On the first focused item, the popup draws one full mark and the end mark. After two
        // presses of 4, the popup of the item then focused draws two full marks and no end mark.
        assertEquals("0 40", marks());
        key(4);
        key(4);
        for (int i = 0; i < 13; i++) {
            frame();
        }
        assertEquals("0 0", marks());
        key(13);
    }

    @Test
    public void buildMenuFillsTheMarkersByKindAndComparesByType() {
        // mine has stats of types 0, 4, 6, 7, 8 and 9, and other has types 0, 9 and 3.
        Character mine = item("Axe", 0, new ItemStat[] { stat(0, 50, 5), stat(4, 15, 0), stat(6, 125, 0), stat(7, 10, 250), stat(8, 30, 5), stat(9, 10, 20) });
        Character other = item("Old axe", 0, new ItemStat[] { stat(0, 60, 0), stat(9, 10, 15), stat(3, 7, 0) });
        // Name, tier and level come first. mine's type 0 stat with secondary 5 gives two lines,
        // and regen 125 prints as 12.5. Only the damage row, type 9, which other also has, gets
        // state 1. other's type 3 stat, absent from mine, follows a null row with state 3.
        String[] lines = lines(mine.buildMenu(other, false));
        assertArrayEquals(new String[] { "Axe /0,0", Texts.tierNames[0] + " /0,0", Texts.levelLabel + ": 3 /0,0",
                "HP +50 /0,0", "HP +5 " + Texts.suffix + " /0,0", "Ch\u00ed m\u1ea1ng +15% /4,0", "H\u1ed3i HP +12.5 m\u1ed7i gi\u00e2y /6,0",
                "H\u00fat m\u00e1u 10%, t\u1ed1i \u0111a 25 /7,0", "T\u1ed1c ch\u1ea1y +30 trong 5 gi\u00e2y /8,0",
                "S\u00e1t th\u01b0\u01a1ng 10-20 /9,1", null, "Ph\u00f2ng th\u1ee7 +7 /3,3" }, lines);
        // Without another item, row 6 is the regen line, and its rank reads 2.
        assertEquals(2, ((TextLines) mine.buildMenu(null, false).get(6)).rank);
    }

    @Test
    public void cell2StringsFollowTheOptionKind() {
        assertArrayEquals(new String[] { "S\u00e1t th\u01b0\u01a1ng 10-20" }, stat(9, 10, 20).getLines());
        assertArrayEquals(new String[] { "HP +50" }, stat(0, 50, 0).getLines());
        assertEquals("T\u1ed1c ch\u1ea1y +3 trong 5 gi\u00e2y", stat(8, 30, 5).getLines()[0]);
        // A nonzero secondary on type 6 adds a second line, while the first still shows 125 as
        // 12.5.
        String[] two = stat(6, 125, 5).getLines();
        assertEquals(2, two.length);
        assertEquals("H\u1ed3i HP +12.5 m\u1ed7i gi\u00e2y", two[0]);
    }
}
