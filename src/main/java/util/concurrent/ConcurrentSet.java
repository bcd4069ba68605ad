/*
 * Thread-safe set whose elements are the keys of a ConcurrentHashMap, each mapped to one shared
 * marker object. add returns true only when the key was absent, and remove only when it was
 * present. Iteration walks the map's weakly consistent key set. As with ConcurrentHashMap keys,
 * null elements are rejected with NullPointerException.
 */
package util.concurrent;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentSet extends AbstractSet implements Set,
        Serializable {

    private static final Object DUMMY = new Object();
    private static final long serialVersionUID = -8672117787651310382L;
    private final ConcurrentHashMap map = new ConcurrentHashMap();

    @Override
    public boolean add(Object o) {
        return map.put(o, DUMMY) == null;
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return ((AbstractMap) map).keySet().iterator();
    }

    @Override
    public boolean remove(Object o) {
        // Every stored value is DUMMY, so an identity match means the element was present.
        return map.remove(o) == DUMMY;
    }

    @Override
    public int size() {
        return map.size();
    }

}
