/*
 * Maps three transport priorities to small integers and back: DEFAULT is 0, VERY_LOW is 1 and
 * HIGHEST is 2. The reverse table is built from the forward one, so the two agree, and any other
 * priority or number throws.
 */
package app.editor.priority;

import com.google.android.datatransport.Priority;

import android.util.SparseArray;


import java.util.HashMap;

public abstract class PriorityMapping {
    public static final HashMap<Priority,Integer> valueByPriority = new HashMap<>();
    public static final SparseArray<Priority> priorityByValue = new SparseArray<>();

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        for (Priority p : valueByPriority.keySet()) {
            // append accepts keys in any order, so the map's iteration order does not matter.
            priorityByValue.append(valueByPriority.get(p), p);
        }
    }

    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException(
                    "PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    public static Priority fromValue(int value) {
        // SparseArray.get returns null for an absent key, which becomes the exception below.
        Priority priority = priorityByValue.get(value);
        if (priority == null) {
            throw new IllegalArgumentException(
                    "Unknown Priority for value " + value
            );
        }
        return priority;
    }
}
