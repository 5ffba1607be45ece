/*
 * Binds one list row of the recycle_items layout, whose RelativeLayout root holds two images and
 * three text views. inflate, with or without a parent, builds the row and passes it to bind. bind
 * resolves the snake_case layout ids into camelCase fields, fails on the first view it cannot
 * find, and otherwise returns a holder that exposes the row through getRoot.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class RecycleItemsBinding implements ViewBinding {
    /**
     * bind casts to RelativeLayout, so the row's outermost element has to be one.
     */
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView activeImage;

    @NonNull
    public final TextView recycleDateTime;

    @NonNull
    public final TextView recycleRepeatInfo;

    @NonNull
    public final TextView recycleTitle;

    @NonNull
    public final ImageView thumbnailImage;

    /**
     * Stores the views without checking them; non-null values are guaranteed only on the bind
     * path.
     */
    public RecycleItemsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView activeImage,
            @NonNull TextView recycleDateTime, @NonNull TextView recycleRepeatInfo,
            @NonNull TextView recycleTitle, @NonNull ImageView thumbnailImage) {
        this.rootView = rootView;
        this.activeImage = activeImage;
        this.recycleDateTime = recycleDateTime;
        this.recycleRepeatInfo = recycleRepeatInfo;
        this.recycleTitle = recycleTitle;
        this.thumbnailImage = thumbnailImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecycleItemsBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the row's own layout_width and layout_height are ignored, so a row
        // meant for a list is normally inflated through the overload below.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecycleItemsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the list as parent with attachToParent false keeps the row's layout_ sizes.
        // Returning the row itself, rather than the parent, lets the caller hand it to the list
        // once it is bound.
        View root = inflater.inflate(R.layout.recycle_items, parent, false);
        // Setting attachToParent to true requires a non-null parent, since addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecycleItemsBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the exception below with its id.
        int id;
        // Ids are tried in the order active_image, recycle_date_time, recycle_repeat_info,
        // recycle_title, thumbnail_image; the earliest one missing is the one reported.
        missingId: {
            // Each id maps to a camelCase field: active_image to activeImage, recycle_date_time to
            // recycleDateTime, and so on.
            id = R.id.active_image;
            ImageView activeImage = ViewBindings.findChildViewById(rootView, id);
            if (activeImage == null) {
                break missingId;
            }

            id = R.id.recycle_date_time;
            TextView recycleDateTime = ViewBindings.findChildViewById(rootView, id);
            if (recycleDateTime == null) {
                break missingId;
            }

            id = R.id.recycle_repeat_info;
            TextView recycleRepeatInfo = ViewBindings.findChildViewById(rootView, id);
            if (recycleRepeatInfo == null) {
                break missingId;
            }

            id = R.id.recycle_title;
            TextView recycleTitle = ViewBindings.findChildViewById(rootView, id);
            if (recycleTitle == null) {
                break missingId;
            }

            id = R.id.thumbnail_image;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            // Reached only when all five children were found beneath the root.
            return new RecycleItemsBinding((RelativeLayout) rootView, activeImage, recycleDateTime,
                    recycleRepeatInfo, recycleTitle, thumbnailImage);
        }
        // The numeric id of the failed lookup is converted to its resource name, so the exception
        // message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
