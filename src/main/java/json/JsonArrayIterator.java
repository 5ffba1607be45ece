package json;

import com.dropbox.client2.jsonextract.JsonThing;
import com.sun.mail.imap.x_2;

import java.util.Iterator;

/**
 * Walks a JSON array, wrapping each element with a path that carries its zero-based index.
 */
public final class JsonArrayIterator implements Iterator {

    public final String prefix;
    public final Iterator iterator;
    public int i = 0;

    public JsonArrayIterator(final String prefix, final Iterator iterator) {
        this.prefix = prefix;
        this.iterator = iterator;
    }

    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    public final Object next() {
        // The index is read before it is incremented, so the first element gets 0. With prefix
        // "items" the paths are "items/0", "items/1", and so on.
        final int index = this.i;
        this.i = index + 1;
        final Object pathPfx = JsonThing.b;
        final Object nextOne = this.iterator.next();
        final String indexString = Integer.toString(index);
        // Child path is "<prefix>/<index>", or just the index without a prefix
        final String childPath = this.prefix != null ? x_2.j(this.prefix, "/", indexString) : indexString;
        return new JsonThing(nextOne, childPath);
    }

    /**
     * Read-only: removing an element always throws.
     */
    public final void remove() {
        throw new UnsupportedOperationException("can't remove");
    }
}
