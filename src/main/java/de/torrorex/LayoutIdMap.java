/*
 * Holds a static lookup from layout key strings to their generated layout resource ids, filled
 * once when the class loads.
 */
package de.torrorex;

import java.util.HashMap;

@SuppressWarnings({"unchecked","deprecation","all"})
public abstract class LayoutIdMap {
    public static final HashMap layoutIds = new HashMap<>(2);

    static {
        layoutIds.put("layout/activity_main_0", R.layout.activity_main);
        layoutIds.put("layout/activity_main_inapp_0", R.layout.activity_main_inapp);
    }
}
