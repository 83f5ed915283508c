package unnamed;

import code.main.Game;

/** One chat of the chat panel: its partner or channel, its lines and, for kind 0, the line being typed. */
public class ChatEntry {
    public String name;
    /** 0 = private chat with an input field. */
    public byte kind;
    public ChatInput input = new ChatInput();
    public ObjectList messages = new ObjectList();
    /** How far the lines, one message row each, reach below the chat panel's view, in px (0 when they fit). */
    public int contentHeight;
    /** Height of the chat panel's message view, set by the panel. */
    static int viewHeight;
    public int unreadCount;
    public boolean hasNew;

    public ChatEntry(String name, byte kind) {
        this.name = name;
        this.kind = kind;
    }

    /** Appends a line from from; a line not from this chat's partner is the player's own. */
    public void addMessage(String text, String from) {
        ChatMessage message = new ChatMessage();
        message.text = text;
        // A null sender, as in send, never matches the name, so the player's own lines are type 1.
        message.type = name.equals(from) ? 0 : 1;
        messages.add(message);
        // Only the partner's lines count as unread.
        if (message.type == 0) {
            hasNew = true;
            ++unreadCount;
        }
        layout();
    }

    public void layout() {
        // Example: 10 lines of 15 px in a 100 px view give 50. viewHeight must be set first.
        contentHeight = Math.max(0, messages.size() * Game.messageHeight - viewHeight);
    }

    /** Sends the typed line with the chat request, shows it as the player's own and empties the field. */
    public void send(SessionSender sender) {
        String text = input.getText();
        // An empty field sends nothing.
        if (text == null) {
            return;
        }
        sender.sendChatMessage(text);
        addMessage(text, null);
        input.setText("");
    }
}
