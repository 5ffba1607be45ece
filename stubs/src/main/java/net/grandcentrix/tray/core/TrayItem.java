// Stand-in for net.grandcentrix.tray, which the registry does not serve: one stored value.
package net.grandcentrix.tray.core;

public class TrayItem {
    private final String key;
    private final Object value;

    public TrayItem(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String key() {
        return key;
    }

    public Object value() {
        return value;
    }
}
