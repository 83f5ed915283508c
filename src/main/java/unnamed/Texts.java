package unnamed;

/** The labels of the game's screens. */
public class Texts {
    /**
     * CENTER and chooseText hold the same text.
     */
    public static String backLabel = "Tr\u1edf v\u1ec1";
    public static String CENTER = "Ch\u1ecdn";
    public static String LEFT = "Tr\u01b0\u1edbc";
    public static String RIGHT = "Sau";
    public static String actionText = "Th\u1ef1c hi\u1ec7n";
    public static String chooseText = "Ch\u1ecdn";
    /**
     * costLabel and priceLabel end in a colon and space, so a value can be appended directly.
     */
    public static String costLabel = "Gi\u00e1: ";
    public static String levelLabel = "C\u1ea5p";
    public static String partyText = "Nh\u00f3m";
    public static String priceLabel = "Gi\u00e1 b\u00e1n: ";
    /** Ends the second line of a stat that has two values. */
    public static String suffix = "(th\u00eam)";
    public static String chatStartedPrefix = "B\u1eaft \u0111\u1ea7u tr\u00f2 chuy\u1ec7n v\u1edbi ";
    public static String chatTitle = "Tr\u00f2 chuy\u1ec7n";
    public static String closeChatLabel = "\u0110\u00f3ng chat";
    public static String exitLabel = "Tho\u00e1t";
    public static String optionsLabel = "T\u00f9y ch\u1ecdn";
    public static String writeLabel = "Vi\u1ebft";
    /** Tiers 0..4: the five elements, metal, wood, water, fire, earth. */
    public static String[] tierNames = { "H\u1ec7 Kim", "H\u1ec7 M\u1ed9c", "H\u1ec7 Th\u1ee7y", "H\u1ec7 H\u1ecfa", "H\u1ec7 Th\u1ed5" };
}
