/*
 * A single shared Kotlin Sequence with no elements: iterating yields Kotlin's empty iterator, and
 * drop or take returns the same shared instance.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;
import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.Sequence;

public final class EmptySequence implements Sequence, DropTakeSequence {
    public static final EmptySequence INSTANCE;

    static {
        INSTANCE = new EmptySequence();
    }

    @Override // kotlin.sequences.DropTakeSequence
    public final Sequence drop(int i) {
        // The count is ignored, even a negative one, since trimming nothing still leaves nothing.
        return INSTANCE;
    }

    @Override // kotlin.sequences.DropTakeSequence
    public final Sequence take(int i) {
        return INSTANCE;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
