/*
 * A Kotlin one-argument function that always throws IndexOutOfBoundsException, naming the index
 * fixed at construction.
 */
package app.sequence;

import kotlin.jvm.functions.Function1;

public final class IndexThrower implements Function1 {
    public final int kind;
    public final int index;

    /**
     * Arguments come in the order index, then kind, which is the reverse of the field order.
     */
    public IndexThrower(int index, int kind) {
        this.kind = kind;
        this.index = index;
    }

    /**
     * The argument must be an Integer or the cast throws ClassCastException first; its value is
     * not used, so index 5 always gives "... element at index 5.".
     */
    @Override
    public final Object invoke(Object o) {
        ((Integer) o).intValue();
        // kind 0 reports a sequence, any other kind a collection
        switch (kind) {
            case 0:
                throw new IndexOutOfBoundsException("Sequence doesn't contain element at index " + index + ".");
            default:
                throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + index + ".");
        }
    }
}
