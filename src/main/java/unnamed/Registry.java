package unnamed;

/**
 * What the server hands out by id: item infos, effect data (cache, keyed by the id's decimal text)
 * and images (lookup). What is not here is asked for.
 */
public class Registry {
    /**
     * Loaded once, when the class first initialises.
     */
    public static ObjectList items = ItemInfo.load();
    public static Table cache = new Table();
    private static Table images = new Table();
    /** Effect data asked for and not yet arrived. */
    static Table pending = new Table();

    /** The entry of image id; a new entry has no image until the server's image arrives. */
    public static CacheEntry lookup(short id) {
        CacheEntry entry = (CacheEntry) images.get("" + id);
        if (entry == null) {
            // The entry is stored before the request is sent, so waiting for an id never sends a
            // second request.
            images.put("" + id, entry = new CacheEntry());
            SessionSender.getInstance().sendImageRequest(id);
        }
        return entry;
    }

    /** Asks the server for the effect data of id, unless it is already asked for. */
    public static void request(short id) {
        if (pending.get("" + id) == null) {
            // The value only needs to be non-null. The table itself serves as the marker.
            pending.put("" + id, pending);
            SessionSender.getInstance().sendDataRequest(id);
        }
    }
}
