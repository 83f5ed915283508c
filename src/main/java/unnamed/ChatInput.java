package unnamed;

import code.main.Game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The line a chat message is typed into: on keypads in the panel, a digit key giving its letters
 * by repeated presses; on touch screens in the phone's own text box, whose OK sends the line.
 */
public class ChatInput implements ActionHandler, CommandListener {
    /** The field's place, set by the chat panel. */
    static int x, y, width;
    /** The display the text box is shown on, set by the MIDlet; without it the field takes keys only. */
    public static Display display;
    /**
     * Indexed by the digit: key '2' is 50, and 50 - 48 gives "abc2".
     */
    private static final String[] LETTERS = { " 0", ".,?!1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
    private String text = "";
    private boolean focused;
    private int lastKey;
    private long lastTime;
    private int letter;
    private final MenuOption softButton = new MenuOption("X\u00f3a", this, 0);
    private TextBox box;
    private boolean entered;

    /** The text's end that fits, and a blinking caret while focused. */
    public void draw(Graphics g) {
        int h = Renderer.main.getLineHeight() + 2;
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, width, h);
        g.setColor(0);
        g.drawRect(x, y, width, h);
        // The caret shows for 5 of every 10 ticks.
        String shown = focused && Game.ticks % 10 < 5 ? text + "|" : text;
        // Drops characters from the front until the rest fits within the inner width, width - 4.
        while (shown.length() > 0 && Renderer.shadowFont.stringWidth(shown) > width - 4) {
            shown = shown.substring(1);
        }
        Renderer.shadowFont.drawString(g, shown, x + 2, y + 1, 0, false);
    }

    /** A line entered in the text box is sent here, in the game's own thread. */
    public void update() {
        // entered is set on the text box's command thread. The send runs here, on the game thread.
        if (entered) {
            entered = false;
            ChatPanel.chatButton.activate();
        }
    }

    /** A digit types its next letter within a second of the last press, else its first; a keyboard types its own characters. */
    public boolean handleKey(int key) {
        // Codes below 32, including the negative soft and arrow keys, go on to the game.
        if (!focused || key < 32) {
            return false;
        }
        if (key < 48 || key > 57) {
            text += (char) key;
        } else {
            String letters = LETTERS[key - 48];
            // Pressing the same digit within 1000 ms replaces the last letter with the next one.
            // Key 2 three times gives "c", a fourth gives "2", a fifth "a".
            if (key == lastKey && Clock.now() - lastTime < 1000 && text.length() > 0) {
                letter = (letter + 1) % letters.length();
                text = text.substring(0, text.length() - 1);
            } else {
                // A different key, a late press or an empty text starts again at the first letter.
                letter = 0;
            }
            text += letters.charAt(letter);
            lastTime = Clock.now();
        }
        lastKey = key;
        return true;
    }

    public void setText(String s) {
        text = s;
    }

    /** The typed text, null when there is none. */
    public String getText() {
        return text.length() == 0 ? null : text;
    }

    public void setFocused(boolean f) {
        focused = f;
    }

    /** The soft key that deletes the last character. */
    public MenuOption getSoftButton() {
        return softButton;
    }

    /** Opens the phone's text box with the text. */
    public void startInput() {
        if (display == null) {
            focused = true;
            return;
        }
        // The box holds at most 100 characters.
        box = new TextBox(Texts.writeLabel, text, 100, TextField.ANY);
        box.addCommand(new Command(Texts.chooseText, Command.OK, 1));
        box.addCommand(new Command(Texts.backLabel, Command.BACK, 1));
        box.setCommandListener(this);
        display.setCurrent(box);
    }

    public void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.OK) {
            // Only OK takes the box's text, so BACK keeps the old one. Both return to the canvas.
            text = box.getString();
            entered = true;
        }
        display.setCurrent(Game.canvas);
    }

    public void onAction(int action, Object data) {
        // Removes the last character; an empty text stays empty.
        if (text.length() > 0) {
            text = text.substring(0, text.length() - 1);
        }
    }

    public void drawOverlay(Graphics g, int x, int y, int anchor, Object data) {
    }
}
