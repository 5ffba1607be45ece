// Stand-in for com.bignerdranch.android.multiselector.ModalMultiSelectorCallback: an action mode
// callback that keeps the selector in selection mode while the action mode is shown.
package com.bignerdranch.android.multiselector;

import android.view.Menu;

import androidx.appcompat.view.ActionMode;

public abstract class ModalMultiSelectorCallback implements ActionMode.Callback {
    private final MultiSelector multiSelector;

    public ModalMultiSelectorCallback(MultiSelector multiSelector) {
        this.multiSelector = multiSelector;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        multiSelector.setSelectable(true);
        return false;
    }

    /** Leaves selection mode but keeps the selection: callers read it after finishing the mode. */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        multiSelector.setSelectable(false);
    }
}
