package unnamed;

/** One line of a chat. */
public class ChatMessage {
    /** 1 for the player's own lines, drawn highlighted. */
    public int type;
    /**
     * The line itself. Type 0 marks a partner's line, which ChatEntry counts as unread.
     */
    public String text;
}
