/*
 * Maps integer binding ids to their variable names in a sparse array that is filled once, when the
 * class loads.
 */
package app.constants;

import android.util.SparseArray;

public abstract class BindingKeyLookup {
    public static final SparseArray keys = new SparseArray(4);

    static {
        keys.put(1, "HistoryPushItemData");
        keys.put(0, "_all");
        keys.put(2, "createdAt");
        keys.put(3, "data");
    }
}
