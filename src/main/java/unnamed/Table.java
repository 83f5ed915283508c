package unnamed;

import java.util.Hashtable;

/** A map from String keys to objects. */
public class Table {
    /**
     * A Hashtable rejects null keys and values with a NullPointerException.
     */
    public Hashtable map = new Hashtable();

    public Object get(String k) {
        return map.get(k);
    }

    public void put(String k, Object v) {
        map.put(k, v);
    }

    public void remove(String k) {
        map.remove(k);
    }
}
