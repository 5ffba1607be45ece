/*
 * Binds the activity_nearby_poi_search_results layout: a root RelativeLayout holding a progress
 * bar, a results RecyclerView, the toolbar, two status TextViews and a separator. Both inflate
 * overloads hand the tree to bind. bind resolves the six children in a fixed order and either
 * returns a fully populated binding or throws, naming the first missing id.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class ActivitySolriTroSearchResultsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvNoGPS;

  @NonNull
  public final TextView tvNoInternet;

  /**
   * vseparator is a plain View, so any view type under that id passes the lookup.
   */
  @NonNull
  public final View vseparator;

  public ActivitySolriTroSearchResultsBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvResults, @NonNull Toolbar toolBar,
      @NonNull TextView tvNoGPS, @NonNull TextView tvNoInternet, @NonNull View vseparator) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvResults = rvResults;
    this.toolBar = toolBar;
    this.tvNoGPS = tvNoGPS;
    this.tvNoInternet = tvNoInternet;
    this.vseparator = vseparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySolriTroSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no parent layout params and stays detached until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySolriTroSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, the root is added with addView,
    // which needs a non-null parent and keeps root as the layout's top element for bind's cast.
    View root = inflater.inflate(R.layout.activity_nearby_poi_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySolriTroSearchResultsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // Lookups run pbLoading, rvResults, tool_bar, tvNoGPS, tvNoInternet, vseparator; if both
    // tvNoGPS and vseparator are absent, only tvNoGPS is named, because the block breaks there.
    missingId: {
      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvResults;
      RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvNoGPS;
      TextView tvNoGPS = ViewBindings.findChildViewById(rootView, id);
      if (tvNoGPS == null) {
        break missingId;
      }

      id = R.id.tvNoInternet;
      TextView tvNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInternet == null) {
        break missingId;
      }

      id = R.id.vseparator;
      View vseparator = ViewBindings.findChildViewById(rootView, id);
      if (vseparator == null) {
        break missingId;
      }

      // Reached only when all six lookups found views. The root cast throws ClassCastException if
      // the layout's top element is not a RelativeLayout.
      return new ActivitySolriTroSearchResultsBinding((RelativeLayout) rootView, pbLoading,
          rvResults, toolBar, tvNoGPS, tvNoInternet, vseparator);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into
    // its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
