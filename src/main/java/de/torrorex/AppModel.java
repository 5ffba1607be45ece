/*
 * A mutable holder pairing a name with a selection flag that starts false; both fields are public,
 * so the accessors are not the only way to change them.
 */
package de.torrorex;

public class AppModel {
    public String name;
    public boolean selected;

    public AppModel(String name) {
        this.name = name;
        this.selected = false;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
