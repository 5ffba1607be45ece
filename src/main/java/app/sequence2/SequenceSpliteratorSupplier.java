/*
 * Supplies a Spliterator over a Kotlin Sequence, for example to build a Java stream over it.
 */
package app.sequence2;

import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Supplier;

import kotlin.sequences.Sequence;

public final class SequenceSpliteratorSupplier<T> implements Supplier<Spliterator<? extends T>> {
    public SequenceSpliteratorSupplier(Sequence sequence2) {
        this.sequence = sequence2;
    }

    @Override
    public final Spliterator<? extends T> get() {
        // Each get() asks the sequence for a fresh iterator, so repeated calls need a sequence
        // that can be iterated more than once.
        Iterator iterator = this.sequence.iterator();
        // Size is reported unknown and ORDERED is the only characteristic.
        return Spliterators.spliteratorUnknownSize(iterator, 0x10 /* Spliterator.ORDERED */);
    }

    public final Sequence sequence;
}
