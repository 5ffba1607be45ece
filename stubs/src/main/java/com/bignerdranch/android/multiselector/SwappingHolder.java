// Stand-in for com.bignerdranch.android.multiselector.SwappingHolder: a RecyclerView holder whose
// row shows itself activated (highlighted) while its position is selected.
package com.bignerdranch.android.multiselector;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwappingHolder extends RecyclerView.ViewHolder {
    private static final int SELECTED_COLOR = Color.rgb(0xB3, 0xD4, 0xFC);

    public SwappingHolder(View itemView, MultiSelector multiSelector) {
        super(itemView);
        multiSelector.bindHolder(this);
    }

    public boolean isActivated() {
        return itemView.isActivated();
    }

    public void setActivated(boolean activated) {
        itemView.setActivated(activated);
        itemView.setBackgroundColor(activated ? SELECTED_COLOR : Color.TRANSPARENT);
    }
}
