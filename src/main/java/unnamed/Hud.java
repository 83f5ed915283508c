package unnamed;

import code.main.Game;

/**
 * The main screen: the player's avatar and the world's effects. Its left soft key opens the
 * popup menu that leads to the player's character panel and the skill preview.
 */
public final class Hud extends SoftKeyScreen implements ActionHandler {
    private static Hud instance;
    private static final String CHARACTER_LABEL = "Nh\u00e2n v\u1eadt";

    public static Hud getInstance() {
        // Created on the first call. The constructor gives the player an avatar at the screen
        // centre if there is none.
        return instance == null ? instance = new Hud() : instance;
    }

    private Hud() {
        if (BattleScreen.player == null) {
            BattleScreen.player = new Avatar();
            BattleScreen.player.x = (short) Game.centerX;
            BattleScreen.player.y = (short) Game.centerY;
        }
        this.leftSoftKey = new MenuOption(Texts.optionsLabel, this, 0);
    }

    /** The stat lines in display order, as a list of its own. */
    public static ObjectList copyList(ObjectList list) {
        // A shallow copy: a new list holding the same objects, so reordering it leaves list as it
        // was.
        ObjectList result = new ObjectList();
        for (int i = 0; i < list.size(); i++) {
            result.add(list.get(i));
        }
        return result;
    }

    /**
     * The world runs on under the screens opened over this one; the soft keys and a tap on a unit
     * of the world only while current. The tap offers the server's Menu's actions on that unit.
     */
    public final void update() {
        if (Game.currentScreen == this) {
            super.update();
            // The condition is read on each pass. Clearing pointerPressed[0] on a hit ends the
            // loop, so only the first unit under the tap gets the menu.
            for (int i = 0; Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isTap() && i < GameWorld.units.size(); i++) {
                GameObject unit = (GameObject) GameWorld.units.get(i);
                // The hit box is 40x50: from 20 px left to 20 px right of the unit, and from 40 px
                // above its point to 10 px below.
                if (Game.isPointerOver(unit.x - 20, unit.y - 40, 40, 50, 0)) {
                    Game.pointerPressed[0] = false;
                    Menu menu = NetworkState.getInstance().menu;
                    // The menu gets the live unit list, so index i means the same unit only until
                    // that list changes.
                    menu.items = GameWorld.units;
                    menu.selectedIndex = i;
                    menu.mode = 0;
                    ObjectList options = new ObjectList();
                    options.add(new MenuOption(Texts.chatTitle, menu, 100));
                    options.add(new MenuOption(CHARACTER_LABEL, menu, 101));
                    options.add(new MenuOption(Texts.partyText, menu, 102));
                    Game.popupMenu.show(options);
                }
            }
        }
        // Runs whether or not this screen is current, so the world keeps moving under other
        // screens.
        BattleScreen.player.update();
        GameWorld.update();
        // Purges every 25 ticks, not on every update.
        if (Game.ticks % 25 == 0) {
            SkillEffect.purgeStaleCache();
        }
    }

    public final void paint(Graphics g) {
        GameWorld.draw(g);
        // Drawn after the world, so the player covers every world layer, damage text included.
        BattleScreen.player.draw(g, BattleScreen.player.x, BattleScreen.player.y);
        Countdown countdown = NetworkState.getInstance().countdown;
        if (countdown != null) {
            countdown.draw(g, Game.screenWidth - 5, 5);
        }
        if (Game.currentScreen == this) {
            super.paint(g);
        }
    }

    public final void onAction(int action, Object data) {
        switch (action) {
            // Action 0 comes from the left soft key. It opens a menu whose entries call back with
            // 1 and 2.
            case 0: {
                ObjectList options = new ObjectList();
                options.add(new MenuOption(CHARACTER_LABEL, this, 1));
                options.add(new MenuOption("K\u1ef9 n\u0103ng", this, 2));
                Game.popupMenu.show(options);
                return;
            }
            case 1:
                CharacterPanel.shownAvatar = BattleScreen.player;
                CharacterPanel.getInstance().attach(this);
                return;
            case 2:
                SkillMenu.getInstance().attach(this);
                return;
        }
    }

    public final void drawOverlay(Graphics g, int x, int y, int anchor, Object data) {
    }
}
