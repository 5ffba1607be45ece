/*
 * Keeps Chip children of one ChipGroup wired to it: an added chip gets an id if it has none,
 * becomes the group's checked id if it is already checked, and gets the group's k as its internal
 * checked-change listener, which removal clears again. Every add and remove event, including ones
 * for other parents or non-Chip children, is then passed on to the optional delegate.
 */
package app.chip;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final ChipGroup chipGroup;
    /**
     * Optional outer listener, called after the chip handling and may be null.
     */
    public ViewGroup.OnHierarchyChangeListener delegate;

    public ChipGroupHierarchyListener(ChipGroup chipGroup2) {
        this.chipGroup = chipGroup2;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        ChipGroup chipGroup2 = this.chipGroup;
        if (parent == chipGroup2 && (child instanceof Chip)) {
            // -1 is View.NO_ID; check() works by id, so a real id must exist before it is called.
            if (child.getId() == -1) {
                child.setId(ViewCompat.generateViewId());
            }

            Chip chip = (Chip) child;
            if (chip.isChecked()) {
                ((ChipGroup) parent).check(chip.getId());
            }

            chip.setOnCheckedChangeListenerInternal(chipGroup2.k);
        }

        ViewGroup.OnHierarchyChangeListener listener = this.delegate;
        if (listener != null) {
            listener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        if (parent == this.chipGroup && (child instanceof Chip)) {
            ((Chip) child).setOnCheckedChangeListenerInternal(null);
        }

        ViewGroup.OnHierarchyChangeListener listener = this.delegate;
        if (listener != null) {
            listener.onChildViewRemoved(parent, child);
        }
    }
}
