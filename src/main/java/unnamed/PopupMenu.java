package unnamed;

import code.main.Game;

/** A list of buttons over the current screen; choosing one closes the list and activates it. */
public final class PopupMenu {
    public boolean visible;
    private ObjectList options;
    private int selected;

    public void show(ObjectList options) {
        this.options = options;
        this.selected = 0;
        this.visible = true;
        // The buttons are centred vertically with a 2-pixel gap. Three buttons 20 high start 33
        // above centerY.
        int top = Game.centerY - options.size() * (MenuOption.buttonHeight + 2) / 2;
        for (int i = 0; i < options.size(); i++) {
            ((MenuOption) options.get(i)).setPosition(Game.centerX - MenuOption.buttonWidth / 2, top + i * (MenuOption.buttonHeight + 2));
        }
    }

    /** Up/down move the focus, fire or the left soft key choose, the right soft key closes. */
    public void update() {
        int n = options.size();
        if (Game.isKeyPressed(2)) {
            // Adding n first keeps the index from going negative, so moving up from the first
            // button wraps to the last.
            selected = (selected + n - 1) % n;
        }
        if (Game.isKeyPressed(8)) {
            selected = (selected + 1) % n;
        }
        // Closing is checked first, so the right soft key wins over fire pressed in the same
        // frame.
        if (Game.isKeyPressed(13)) {
            visible = false;
            return;
        }
        MenuOption chosen = Game.isKeyPressed(5) || Game.isKeyPressed(12) ? (MenuOption) options.get(selected) : null;
        for (int i = 0; i < n; i++) {
            MenuOption o = (MenuOption) options.get(i);
            o.focused = i == selected;
            // A touched button overrides the button chosen by key.
            if (o.isPressed()) {
                chosen = o;
            }
        }
        if (chosen != null) {
            // Hidden before activate, so an option that opens another popup leaves that popup
            // visible.
            visible = false;
            // Clears the press so the same touch does not also reach the screen below.
            Game.pointerPressed[0] = false;
            chosen.activate();
        }
    }

    public void draw(Graphics g) {
        for (int i = 0; i < options.size(); i++) {
            ((MenuOption) options.get(i)).draw(g);
        }
    }
}
