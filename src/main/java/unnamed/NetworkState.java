/*
 * Connects to the server, logs in, and turns each server packet into client state. connect opens
 * the connection on a new thread, waits until it is encrypted or closed, then sends the login.
 * onPacket reads a packet's fields in stream order and updates the world's units, tiles and
 * marker, the shared menu, the character panel, popups and the skill and image caches. Errors and
 * closes drop the connected flag and show a one-button popup. The singleton's menu and countdown
 * are also read by Hud, and the static lists written here are the ones the game loop updates and
 * draws.
 */
package unnamed;

import code.main.Game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The receiver of the server's packets: it connects and logs in, hands each server message to the
 * part of the client it is for, and reports a lost connection on the screen. Handlers run on the
 * connection's reader thread.
 */
public final class NetworkState implements PacketHandler {
    /**
     * Created on first getInstance; the connect thread and the game's screens use the same
     * instance.
     */
    private static NetworkState instance;
    /**
     * Set true when the connect thread starts, before the socket is opened, and false by lost(),
     * so it is also true while connecting.
     */
    private boolean connected;
    /** The menu the server opens (40, 50). */
    public final Menu menu = new Menu();
    /** The server's last countdown (113), null before one. */
    public Countdown countdown;

    public static NetworkState getInstance() {
        if (instance == null) {
            instance = new NetworkState();
        }
        return instance;
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Connects SessionSender's connection to socket://Server-Host:Server-Port and logs in with
     * User-Name and User-Password, all app properties of midlet, on a thread of its own. The login
     * waits for the server's key.
     */
    public static void connect(MIDlet midlet) {
        // The app properties are read on the caller's thread; only the network work runs on the
        // new thread.
        final String url = "socket://" + midlet.getAppProperty("Server-Host") + ":" + midlet.getAppProperty("Server-Port");
        final String user = midlet.getAppProperty("User-Name");
        final String password = midlet.getAppProperty("User-Password");
        new Thread() {
            public void run() {
                NetworkState state = getInstance();
                state.connected = true;
                try {
                    // The Connection gets this state as its packet handler.
                    Connection c = new Connection((StreamConnection) Connector.open(url), state);
                    // Stored before the wait, so SessionSender has the connection when sendLogin
                    // runs.
                    SessionSender.getInstance().connection = c;
                    // Polls every 20 ms; the loop also ends if the connection closes first, and
                    // sendLogin runs in either case.
                    while (!c.encrypted && c.isOpen()) {
                        Thread.sleep(20);
                    }
                    SessionSender.getInstance().sendLogin(user, password);
                } catch (Exception e) {
                    // Any exception here, whether opening, an interrupted sleep or the login send,
                    // shows the lost-connection popup.
                    state.onError();
                }
            }
        }.start();
    }

    public void onError() {
        lost("M\u1ea5t k\u1ebft n\u1ed1i");
    }

    public void onClose() {
        lost("\u0110\u00e3 ng\u1eaft k\u1ebft n\u1ed1i");
    }

    /**
     * onError and onClose both end here with different texts. The button sends action -1 to
     * Game.canvas.
     */
    private void lost(String text) {
        this.connected = false;
        ObjectList options = new ObjectList();
        options.add(new MenuOption(text, Game.canvas, -1));
        Game.popupMenu.show(options);
    }

    /**
     * Hands one server message to its part, its fields read in order (the layouts are listed at
     * the top of stubs/GameServer.java, the stand-in server).
     */
    public void onPacket(Packet p) {
        DataInputStream in = p.getStream();
        try {
            switch (p.type) {
                case 27:
                    Game.openChat(in.readUTF(), in.readUTF(), false);
                    break;
                case 40: {
                    byte mode = in.readByte();
                    String title = in.readUTF();
                    // The rows come right after the title, and their type depends on mode (see
                    // readRows).
                    ObjectList rows = readRows(in, mode);
                    this.menu.initMenu(rows, mode, title);
                    this.menu.count = rows.size();
                    // Only mode 3 carries a button list after the rows: a count byte, then labels.
                    // Each button sends action i + 1, so the first sends 1.
                    if (mode == 3) {
                        this.menu.options.clear();
                        for (int n = in.readByte(), i = 0; i < n; i++) {
                            this.menu.options.add(new MenuOption(in.readUTF(), this.menu, i + 1));
                        }
                    }
                    break;
                }
                case 50: {
                    byte subMode = in.readByte();
                    String title = in.readUTF();
                    // Option menus always read their rows as plain buttons (mode 2), whatever
                    // subMode is.
                    ObjectList rows = readRows(in, 2);
                    String[] options = new String[in.readByte()];
                    for (int i = 0; i < options.length; i++) {
                        options[i] = in.readUTF();
                    }
                    this.menu.initOptionMenu(rows, subMode, title, options);
                    break;
                }
                case -52: {
                    // The panel gets a fresh avatar. It opens over the current screen, or redraws
                    // if it is already current.
                    CharacterPanel.shownAvatar = readPlayer(in);
                    CharacterPanel panel = CharacterPanel.getInstance();
                    if (Game.currentScreen != panel) {
                        panel.attach(Game.currentScreen);
                    } else {
                        panel.refresh();
                    }
                    break;
                }
                case -64: {
                    byte kind = in.readByte();
                    // The id is read before kind is stored, but the stream order is still kind,
                    // id, level, text.
                    PlayerRequest request = new PlayerRequest(in.readShort());
                    request.kind = kind;
                    request.level = in.readByte();
                    request.text = in.readUTF();
                    // The request becomes the modal screen. Its popup offers the request text
                    // (action 0) and back (action 1).
                    Game.modalScreen = request;
                    ObjectList options = new ObjectList();
                    options.add(new MenuOption(request.text, request, 0));
                    options.add(new MenuOption(Texts.backLabel, request, 1));
                    Game.popupMenu.show(options);
                    break;
                }
                case 110: {
                    short id = in.readShort();
                    // An unknown id adds a new Avatar to the world, and a known unit is moved and
                    // renamed.
                    GameObject unit = unit(id);
                    if (unit == null) {
                        Avatar avatar = new Avatar();
                        avatar.playerId = avatar.id = id;
                        GameWorld.units.add(unit = avatar);
                    }
                    unit.x = in.readShort();
                    unit.y = in.readShort();
                    ((Avatar) unit).name = in.readUTF();
                    break;
                }
                case 111: {
                    // Target ids are resolved to units now; an unknown id leaves a null entry in
                    // targets.
                    Avatar caster = (Avatar) unit(in.readShort());
                    byte kind = in.readByte();
                    short skillId = in.readShort();
                    ObjectList targets = readUnits(in);
                    SkillEffect effect = new SkillEffect();
                    effect.values = readValues(in);
                    // A negative skill id means none, so configure gets only kind and targets. In
                    // both cases values are set before configuring.
                    if (skillId < 0) {
                        effect.configure(kind, targets);
                    } else {
                        effect.configureWithId(kind, targets, skillId);
                    }
                    // The effect is stored on the caster; this packet adds nothing to GameWorld.
                    caster.effect = effect;
                    break;
                }
                case 112: {
                    // Packet 112 carries no caster id: it always updates the player's own current
                    // effect.
                    SkillEffect effect = BattleScreen.player.effect;
                    effect.values = readValues(in);
                    effect.applyTargetValues();
                    break;
                }
                case 114: {
                    Avatar caster = (Avatar) unit(in.readShort());
                    byte mode = in.readByte();
                    GameWorld.add(new SkillMove(caster, readUnits(in), mode));
                    break;
                }
                case 115: {
                    byte kind = in.readByte();
                    short id = in.readShort();
                    // The old unit is only flagged, so GameWorld.update drops it on its next step.
                    // Until then findUnit still returns the old unit, which sits earlier in the
                    // list.
                    GameObject old = GameWorld.findUnit(id);
                    if (old != null) {
                        old.removed = true;
                    }
                    // Kind 0 builds an Npc, and any other kind a BattleScene.
                    Avatar figure = kind == 0 ? new Npc() : new BattleScene();
                    figure.playerId = figure.id = id;
                    figure.x = in.readShort();
                    figure.y = in.readShort();
                    figure.name = in.readUTF();
                    figure.setState(in.readByte());
                    figure.units = readUnits(in);
                    figure.values = readValues(in);
                    GameWorld.units.add(figure);
                    break;
                }
                case 116: {
                    byte state = in.readByte();
                    ByteTables tables = new ByteTables();
                    tables.pixels = readRowTable(in);
                    tables.palette = readRowTable(in);
                    // The tables are keyed by the state's decimal text: state 7 is stored under
                    // "7".
                    BattleScreen.frameTables.put("" + state, tables);
                    break;
                }
                case 117:
                    // Clearing first makes each packet 117 replace the whole tile set. Its count
                    // is a short, unlike the byte counts elsewhere.
                    GameWorld.tiles.clear();
                    for (int n = in.readShort(), i = 0; i < n; i++) {
                        SpriteTile tile = new SpriteTile();
                        tile.tileX = in.readShort();
                        tile.tileY = in.readShort();
                        tile.tileIndex = in.readShort();
                        GameWorld.tiles.add(tile);
                    }
                    break;
                case 118:
                    // Each packet 118 replaces the marker object and sets a byte on the player.
                    GameWorld.marker = new TileAnimation();
                    GameWorld.marker.tileX = in.readShort();
                    GameWorld.marker.tileY = in.readShort();
                    BattleScreen.player.markerShown = in.readByte();
                    break;
                case 113:
                    // The fields are read as a short, a long and a string, in that order.
                    this.countdown = new Countdown(in.readShort(), in.readLong(), in.readUTF());
                    break;
                case 45: {
                    short id = in.readShort();
                    SkillEffect data = new SkillEffect();
                    data.loadData(readBytes(in));
                    // Clock.now() is divided by 1000 with integer division: 125400 gives 125.
                    data.time = (int) (Clock.now() / 1000L);
                    // Both tables use the id's decimal text as the key, so the cache entry and the
                    // pending removal match.
                    Registry.cache.put("" + id, data);
                    Registry.pending.remove("" + id);
                    break;
                }
                case 46: {
                    short id = in.readShort();
                    byte[] png = readBytes(in);
                    // The decoded PNG is stored on the entry that Registry.lookup returns for this
                    // id.
                    Registry.lookup(id).image = Image.createImage(png, 0, png.length);
                    break;
                }
            }
        } catch (IOException e) {
            // Only IOException is caught here: reading stops at the failing field, and changes
            // already made by this packet stay.
            e.printStackTrace();
        }
    }

    /** The unit of the world with that id; the player's own avatar is BattleScreen.player. */
    private static GameObject unit(int id) {
        // The player's id is checked first, so the player is found whether or not it is in
        // GameWorld.units; an id found nowhere gives null.
        return id == BattleScreen.player.id ? BattleScreen.player : GameWorld.findUnit(id);
    }

    /** A count and that many unit ids: the units of the world. */
    private static ObjectList readUnits(DataInputStream in) throws IOException {
        ObjectList units = new ObjectList();
        // The count is a signed byte, so a negative count reads no ids.
        for (int n = in.readByte(), i = 0; i < n; i++) {
            units.add(unit(in.readShort()));
        }
        return units;
    }

    /** A count of rows, each a count and that many cells. */
    private static byte[][] readRowTable(DataInputStream in) throws IOException {
        byte[][] rows = new byte[in.readByte()][];
        for (int i = 0; i < rows.length; i++) {
            // Each row has its own length byte, so rows can differ in length.
            rows[i] = new byte[in.readByte()];
            in.readFully(rows[i]);
        }
        return rows;
    }

    /** A count and that many values; null for none. */
    private static int[] readValues(DataInputStream in) throws IOException {
        int n = in.readByte();
        // A zero count gives null, not an empty array.
        if (n == 0) {
            return null;
        }
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = in.readInt();
        }
        return values;
    }

    /** The rows of a menu: party members in mode 3, else buttons that send the chosen row. */
    private ObjectList readRows(DataInputStream in, int mode) throws IOException {
        ObjectList rows = new ObjectList();
        for (int n = in.readByte(), i = 0; i < n; i++) {
            String label = in.readUTF();
            // Mode 3 rows are PartyMembers holding only a name. Rows in other modes are buttons on
            // the menu with action -1.
            if (mode == 3) {
                PartyMember member = new PartyMember();
                member.name = label;
                rows.add(member);
            } else {
                MenuOption row = new MenuOption(label, this.menu, -1);
                if (mode == 5) {
                    // Mode 5 stacks the buttons along the right edge, matching drawSlot's 60x59
                    // cells: row 2 sits at y 118.
                    row.setPosition(Game.screenWidth - 60, i * 59);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static Avatar readPlayer(DataInputStream in) throws IOException {
        // A fresh Avatar built from the packet, separate from any unit in the world.
        Avatar player = new Avatar();
        player.playerId = in.readShort();
        player.name = in.readUTF();
        player.level = in.readShort();
        player.hp = in.readInt();
        player.maxHp = in.readInt();
        player.mp = in.readInt();
        player.maxMp = in.readInt();
        int n = in.readByte();
        player.slots = new byte[n];
        player.characters = new Character[n];
        for (int i = 0; i < n; i++) {
            int itemId = in.readShort();
            // An item id of -1 marks an empty slot: nothing more is read for it, and characters[i]
            // stays null.
            if (itemId == -1) {
                continue;
            }
            Character item = player.characters[i] = new Character();
            item.itemId = itemId;
            item.name = in.readUTF();
            item.slot = in.readByte();
            item.tier = in.readByte();
            item.level = in.readShort();
            // Each stat is a type byte and two ints; the stat count is a signed byte.
            for (int k = in.readByte(), j = 0; j < k; j++) {
                ItemStat entry = new ItemStat();
                entry.typeIndex = in.readByte();
                entry.primary = in.readInt();
                entry.secondary = in.readInt();
                item.itemList.add(entry);
            }
            // The frame byte follows the stats and is the last field of an item.
            item.frame = in.readByte();
        }
        return player;
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        // A 4-byte length, then exactly that many bytes; readFully waits for all of them or throws
        // at end of stream.
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return data;
    }
}
