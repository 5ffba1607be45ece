/*
 * An empty abstract subclass that adds nothing to the Kotlin sequence-builder base it extends.
 */
package app.sequence;

import kotlin.sequences.SequencesKt__SequenceBuilderKt;

public abstract class SequenceBuilder extends SequencesKt__SequenceBuilderKt {
}
