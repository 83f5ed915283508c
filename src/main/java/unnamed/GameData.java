package unnamed;

/** Data the client keeps for the server. */
public class GameData {
    /** Resource slots, null for an empty one (sent by SessionSender.sendInventory). */
    public static Resource[] resources;
}
