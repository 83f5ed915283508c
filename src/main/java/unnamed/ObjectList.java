package unnamed;

import java.util.Vector;

/** A growable list; get returns null for an index out of range. */
public class ObjectList {
    private final Vector items = new Vector();

    public void add(Object o) {
        items.addElement(o);
    }

    public Object get(int i) {
        return i >= 0 && i < items.size() ? items.elementAt(i) : null;
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.removeAllElements();
    }

    /**
     * Removes the first equal element and returns false if there is none.
     */
    public boolean remove(Object o) {
        return items.removeElement(o);
    }

    /**
     * Unlike get, this throws for an index out of range.
     */
    public void removeAt(int i) {
        items.removeElementAt(i);
    }
}
