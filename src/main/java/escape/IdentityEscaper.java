package escape;

import com.google.common.base.Preconditions;
import com.google.common.escape.CharEscaper;

/**
 * Escapes nothing: a null return keeps every char unchanged.
 */
public final class IdentityEscaper extends CharEscaper {
    public final char[] escape(final char key) {
        return null;
    }

    public final String escape(final String string) {
        // Returns the input unchanged, but a null input throws NullPointerException.
        return (String) Preconditions.checkNotNull(string);
    }
}
