package unnamed;

import code.main.Game;
import javax.microedition.lcdui.Image;

/**
 * The battle's shared state and helpers: the UI images, the state frame tables, the local player
 * avatar and the launchers the skills call.
 */
public final class BattleScreen {
    public static Image[] arrowBigImages;
    public static Image[] arrowImages;
    public static Image[] imgItemsBig;
    public static Image[] imgNumbers;
    public static Image[] panelImages;
    public static Image bannerImage;
    public static Image barTile;
    public static Image cursorImage;
    public static Image hudFrame;
    public static Image smallSlotIcons;
    public static Image spinnerImage;
    public static Image markImage;
    public static Image slotIcons;
    public static Image imgRock;
    public static Image imgShoe;
    public static Image imgSnow;
    public static Image imgSword;
    public static Image slotFrame;
    /** State id as text -> ByteTables of its animation rows. */
    public static Table frameTables = new Table();
    /** The local player. */
    public static Avatar player;
    /** 1-based preselected row of the option menu. */
    public static int optionRow;
    public static int effectTimer;
    /** Missiles of the skills. */
    public static ObjectList missiles = new ObjectList();

    /** Loads the images above and Range.tileImage from /battle/. */
    public static void loadImages() {
        arrowBigImages = new Image[] { load("arrowbig0") };
        // The null holes keep each image at the index of its file number: arrowImages[2] is arrow2
        // and imgNumbers[4] is number4.
        arrowImages = new Image[] { null, null, load("arrow2") };
        imgItemsBig = new Image[] { load("itembig0") };
        imgNumbers = new Image[] { load("number0"), null, null, null, load("number4") };
        panelImages = new Image[] { null, load("panel1"), null, null, load("panel4"), load("panel5"), load("panel6") };
        bannerImage = load("banner");
        barTile = load("bartile");
        cursorImage = load("cursor");
        hudFrame = load("hudframe");
        smallSlotIcons = load("icond");
        spinnerImage = load("spinner");
        markImage = load("imagew");
        slotIcons = load("imagex");
        imgRock = load("rock");
        imgShoe = load("shoe");
        imgSnow = load("snow");
        imgSword = load("sword");
        slotFrame = load("slotframe");
        // The range tiles are loaded here too, although they are kept in Range.
        Range.tileImage = load("tiles");
    }

    /**
     * Loads /battle/<name>.png; a missing file leaves the field null.
     */
    private static Image load(String name) {
        return Game.loadImage("/battle/" + name + ".png");
    }

    /** Puts a unit a skill lifted back on the ground. */
    public static void releaseUnit(GameObject u) {
        u.lift = 0;
    }

    /** Draws s centred on x: colour style 0 in font f, another style in that rank's colour. */
    public static void renderCell(Graphics g, String s, int x, int y, int color, Renderer f) {
        (color == 0 ? f : Character.rankRenderer(color)).drawString(g, s, x, y, 2, false);
    }

    /** HP or MP text; from 100000 on in thousands, e.g. "150k". */
    public static String formatStat(int v) {
        // Thousands are cut, not rounded: 99999 shows as "99999", and 150999 as "150k".
        return v < 100000 ? String.valueOf(v) : v / 1000 + "k";
    }

    /** The hit of an action starts: the avatar turns to the action's direction. */
    public static void onEffectStart(int actionIndex, int direction, Avatar a) {
        a.facing = (short) direction;
    }

    /** Launches a projectile of the given type from x,y toward the target at angle arc. */
    public static void addProjectile(int type, Avatar owner, GameObject target, int x, int y, int hitDamage, byte flag, int arc) {
        ActorUnit unit = new ActorUnit();
        unit.startMove(type, 15, arc, hitDamage, flag, owner, target);
        // The start point is written after startMove, so the projectile starts from x,y.
        unit.mover.x = x;
        unit.mover.y = y;
        GameWorld.add(unit);
    }

    public static void addHitEffect(int x, int y, int tx, int ty, Avatar owner, GameObject target) {
        GameWorld.add(new BeamEffect(x, y, tx, ty, owner, target));
    }

    public static void addBurst(int x, int y, Avatar owner, GameObject target, int damage, int img0, int img1, int img2, int img3, int type, int speed) {
        Missile missile = new Missile();
        // type and speed are cut to bytes. The missile joins missiles, not GameWorld.
        missile.init(x, y, owner, target, damage, img0, img1, img2, img3, (byte) type, (byte) speed);
        missiles.add(missile);
    }

    /** Turns the avatar toward the first of the units, keeping facing when there is none. */
    public static void updateFacing(int facing, ObjectList units, Avatar a) {
        GameObject unit = (GameObject) units.get(0);
        // facing is cut to a short.
        a.facing = unit != null ? Geometry.facingOf(a, unit) : (short) facing;
    }
}
