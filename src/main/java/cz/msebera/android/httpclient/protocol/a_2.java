/*
 * Holds one empty LinkedList and one empty HashMap; every kind value, 1 or any other, builds the
 * same pair of mutable collections.
 */
package cz.msebera.android.httpclient.protocol;

import java.util.HashMap;
import java.util.LinkedList;

public final class a_2 {
    public final LinkedList a;
    public final HashMap b;

    public a_2(int kind) {
        switch (kind) {
            case 1:
                a = new LinkedList<>();
                b = new HashMap<>();
                return;
            default:
                a = new LinkedList<>();
                b = new HashMap<>();
                return;
        }
    }
}
