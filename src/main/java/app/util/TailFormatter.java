package app.util;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Every record formats to an empty string, so a handler using this formatter outputs only the
 * tail.
 */
public final class TailFormatter extends Formatter {
    public final String tail;

    public TailFormatter(String tail) {
        this.tail = tail;
    }

    /**
     * Equality and hash depend only on tail, so tail must not be null.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof TailFormatter) {
            return this.tail.equals(((TailFormatter) obj).tail);
        }
        return false;
    }

    public final String format(LogRecord logRecord) {
        return "";
    }

    public final String getTail(Handler handler) {
        return this.tail;
    }

    public final int hashCode() {
        // Adding the class hash keeps this value different from the hash of the tail string
        // itself.
        return this.tail.hashCode() + TailFormatter.class.hashCode();
    }

    public final String toString() {
        return this.tail;
    }
}
