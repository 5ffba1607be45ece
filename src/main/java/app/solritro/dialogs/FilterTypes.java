/*
 * Keeps a static, shared lookup from filter number to filter name, in which 0 maps to "_all".
 */
package app.solritro.dialogs;

import android.util.SparseArray;

public abstract class FilterTypes {

    public static final SparseArray<String> filters = new SparseArray<>(1);

    static {
        filters.put(0, "_all");
    }

}
