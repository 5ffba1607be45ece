// Stand-in for com.bignerdranch.android.multiselector (built for the old support library only):
// tracks the selected adapter positions of a RecyclerView and the holders that show them.
package com.bignerdranch.android.multiselector;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class MultiSelector {
    private final TreeSet<Integer> selected = new TreeSet<>();
    private final List<SwappingHolder> holders = new ArrayList<>();
    private boolean selectable;

    void bindHolder(SwappingHolder holder) {
        holders.add(holder);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        refresh();
    }

    public void setSelected(SwappingHolder holder, boolean isSelected) {
        setSelected(holder.getAdapterPosition(), isSelected);
    }

    public void setSelected(int position, boolean isSelected) {
        if (isSelected) {
            selected.add(position);
            selectable = true;
        } else {
            selected.remove(position);
        }
        refresh();
    }

    public boolean isSelected(int position, long id) {
        return selected.contains(position);
    }

    public List<Integer> getSelectedPositions() {
        return new ArrayList<>(selected);
    }

    /** In selection mode a tap toggles the row and returns true; otherwise it returns false. */
    public boolean tapSelection(SwappingHolder holder) {
        if (!selectable) {
            return false;
        }
        int position = holder.getAdapterPosition();
        setSelected(position, !selected.contains(position));
        return true;
    }

    public void clearSelections() {
        selected.clear();
        refresh();
    }

    private void refresh() {
        for (SwappingHolder holder : holders) {
            holder.setActivated(selected.contains(holder.getAdapterPosition()));
        }
    }
}
