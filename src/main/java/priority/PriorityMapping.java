/*
 * Maps each of three Priority constants to a fixed int and back again. The static block fills the
 * forward HashMap first and then builds the reverse SparseArray from it, so both lookups agree.
 */
package priority;

import android.util.SparseArray;

import java.util.HashMap;

import transport.Priority;

public abstract class PriorityMapping
{
    public static final SparseArray<Priority> sparseMap = new SparseArray<Priority>();
    public static final HashMap<Priority, Integer> priorityToValue;
    
    static {
        priorityToValue = new HashMap<Priority, Integer>();
        // DEFAULT is 0, VERY_LOW is 1 and HIGHEST is 2. Adding a Priority needs only a put here,
        // because the loop copies every entry into sparseMap.
        Object value = 0;
        PriorityMapping.priorityToValue.put(Priority.DEFAULT, (Integer)value);
        value = 1;
        PriorityMapping.priorityToValue.put(Priority.VERY_LOW, (Integer)value);
        value = 2;
        PriorityMapping.priorityToValue.put(Priority.HIGHEST, (Integer)value);
        for (final Priority priority : PriorityMapping.priorityToValue.keySet()) {
            sparseMap.append(PriorityMapping.priorityToValue.get(priority), priority);
        }
    }
    
    /**
     * Throws for any Priority not put above, including null, rather than returning a default.
     */
    public static int valueOf(final Priority key) {
        final Integer n = PriorityMapping.priorityToValue.get(key);
        if (n != null) {
            return n;
        }
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + key);
    }
    
    /**
     * For example, priorityOf(2) gives HIGHEST, while priorityOf(3) or any negative value throws.
     */
    public static Priority priorityOf(final int i) {
        final Priority priority = (Priority)PriorityMapping.sparseMap.get(i);
        if (priority != null) {
            return priority;
        }
        throw new IllegalArgumentException("Unknown Priority for value " + i);
    }
}
