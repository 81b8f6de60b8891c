/*
 * A LinkedHashMap whose iteration order can be reset to ascending value order. sortByValue sorts a
 * copy of the entries with the values' compareTo and puts them back in that order. A later put of
 * a new key goes to the end again.
 */
package pellarel.automation.entitymanagement.Core;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SortableMap<K, V extends Comparable<V>> extends LinkedHashMap<K, V> {

    public SortableMap() {
        super();
    }

    public SortableMap(Map<K, V> map) {
        super(map);
    }

    public void sortByValue() {
        List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });

        // Clearing is needed because putting an existing key into a LinkedHashMap keeps its old
        // position. For example, {a=3, b=1, c=2} then iterates as b, c, a.
        this.clear();
        for (Map.Entry<K, V> entry : list) {
            this.put(entry.getKey(), entry.getValue());
        }
    }
}
