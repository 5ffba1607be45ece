package json;

/**
 * Holds a raw JSON value together with the path string that locates it.
 */
public abstract class JsonElement {
    public final Object internal;
    public final String path;

    public JsonElement(final Object internal, final String path) {
        this.internal = internal;
        this.path = path;
    }
}
