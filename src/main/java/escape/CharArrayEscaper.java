package escape;

import com.google.common.escape.CharEscaper;

/**
 * Looks up each char's escape by its char value in a table. A null row means the char is left as
 * is.
 */
public final class CharArrayEscaper extends CharEscaper {

    public final char[][] table;
    public final int length;

    public final String escape(final String string) {
        final int length = string.length();
        for (int index = 0; index < length; ++index) {
            final char key = string.charAt(index);
            // Chars past the end of the table are never escaped. The first char that needs
            // escaping hands the work to escapeSlow from that index.
            if (key < table.length && table[key] != null) {
                return escapeSlow(string, index);
            }
        }
        return string;
    }

    public final char[] escape(final char key) {
        // A null return means the char needs no escaping.
        if (key < length) {
            return table[key];
        } else {
            return null;
        }
    }

    public CharArrayEscaper(final char[][] table) {
        this.table = table;
        length = table.length;
    }
}
