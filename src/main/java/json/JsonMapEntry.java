package json;

import com.dropbox.client2.jsonextract.JsonMap;
import com.dropbox.client2.jsonextract.JsonThing;

import java.util.Map;

/**
 * One class covers two kinds of entry. Kind 0 wraps a map entry's value with its child path. Kind
 * 1 is a plain key/value pair that follows the Map.Entry equality contract.
 */
public final class JsonMapEntry implements Map.Entry {

    public final int kind;
    public final Object key;
    public final Object value;

    /**
     * The key must be a String or the cast throws ClassCastException. The value's path is built
     * from prefixPath and the key.
     */
    public JsonMapEntry(final String prefixPath, final Map.Entry entry) {
        kind = 0;
        key = (String) entry.getKey();
        value = new JsonThing(entry.getValue(), JsonMap.a(prefixPath, (String) key));
    }

    public boolean equals(final Object object) {
        // Only kind 1 compares by key and value. Kind 0 falls back to identity, so two wrappers of
        // the same entry are not equal.
        switch (kind) {
            case 1:
                boolean result;
                if (object != null && object instanceof Map.Entry) {
                    final Map.Entry entry = (Map.Entry) object;
                    if (key == null ? entry.getKey() == null : key.equals(entry.getKey())) {
                        final Object value1 = value;
                        final Object value2 = entry.getValue();
                        if (value1 == null ? value2 == null : value1.equals(value2)) {
                            result = true;
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                return result;
            default:
                return super.equals(object);
        }
    }

    public final Object getKey() {
        switch (kind) {
            case 0:
                return (String) key;
            default:
                return key;
        }
    }

    public final Object getValue() {
        switch (kind) {
            case 0:
                return (JsonThing) value;
            default:
                return value;
        }
    }

    public int hashCode() {
        // Kind 1 uses key hash XOR value hash, with null counting as 0, which keeps it consistent
        // with equals.
        switch (kind) {
            case 1:
                final int i;
                if (key == null) {
                    i = 0;
                } else {
                    i = key.hashCode();
                }
                final int j;
                if (value == null) {
                    j = 0;
                } else {
                    j = value.hashCode();
                }
                return i ^ j;
            default:
                return super.hashCode();
        }
    }

    /**
     * Both kinds are immutable, so this always throws.
     */
    public final Object setValue(final Object paramObject) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException("Entry.setValue is not supported.");
        }
    }

    /**
     * A null key or value is allowed; equals and hashCode handle null explicitly.
     */
    public JsonMapEntry(final Object key, final Object value) {
        kind = 1;
        this.key = key;
        this.value = value;
    }
}
