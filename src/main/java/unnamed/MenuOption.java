package unnamed;

import code.main.Game;

/**
 * A button: a label that calls its handler with its action id and data. Its frame is
 * BattleScreen.imgNumbers[0], two halves stacked, the lower one lit.
 */
public class MenuOption {
    /**
     * Read once when the class loads, so imgNumbers[0] must be loaded before any MenuOption is
     * used.
     */
    public static int buttonWidth = Graphics.getImageWidth(BattleScreen.imgNumbers[0]);
    /**
     * Half the image height: a 40-px-tall frame image gives buttons 20 px high.
     */
    public static int buttonHeight = Graphics.getImageHeight(BattleScreen.imgNumbers[0]) / 2;
    public String label;
    public int x;
    public int y;
    public int delay;
    public boolean focused;
    public Object data;
    private final ActionHandler handler;
    private final int actionId;
    private final Object paintData;

    public MenuOption(String label, ActionHandler handler, int actionId) {
        this(label, handler, actionId, null, null);
    }

    /** data goes to the handler's onAction, paintData to its drawOverlay. */
    public MenuOption(String label, ActionHandler handler, int actionId, Object data, Object paintData) {
        this.label = label;
        this.handler = handler;
        this.actionId = actionId;
        this.data = data;
        this.paintData = paintData;
    }

    public void activate() {
        handler.onAction(actionId, data);
    }

    /** The frame at x, y, lit while focused or held down, with the label centred on it. */
    public void draw(Graphics g) {
        // && binds before ||: the button is lit when focused, or when pointer 0 is held over it.
        boolean lit = focused || Game.pointerHeld[0] && Game.isPointerOver(x, y, buttonWidth, buttonHeight, 0);
        // The lit state takes the lower half, which starts buttonHeight px down the image.
        g.drawRegion(BattleScreen.imgNumbers[0], 0, lit ? buttonHeight : 0, buttonWidth, buttonHeight, 0, x, y, 0);
        // The label's top sits so that one text line is centred vertically on the button.
        Renderer.main.drawString(g, label, x + buttonWidth / 2, y + (buttonHeight - Renderer.main.getLineHeight()) / 2, 2, false);
        handler.drawOverlay(g, x, y, 0, paintData);
    }

    /** A 60x59 cell of the slot bar: the handler paints the data, the label runs along the bottom. */
    public void drawSlot(Graphics g) {
        g.setColor(0x3A2410);
        g.fillRect(x, y, 60, 59);
        g.setColor(focused ? 0xFFCC00 : 0x8B5A2B);
        // The outline covers one pixel more than its width and height, so 59x58 edges the 60x59
        // fill exactly.
        g.drawRect(x, y, 59, 58);
        handler.drawOverlay(g, x + 30, y + 29, 3, paintData);
        Renderer.main.drawString(g, label, x + 30, y + 58 - Renderer.main.getLineHeight(), 2, true);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** True when pointer 0 was tapped (pressed and released without a drag) on the button. */
    public boolean isPressed() {
        // Uses the same box the frame is drawn in.
        return Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isTap()
                && Game.isPointerOver(x, y, buttonWidth, buttonHeight, 0);
    }
}
