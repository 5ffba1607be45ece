/*
 * Binds the activity_nearby_poi_detail layout into twenty-three fields: a footer, an info
 * container, address, phone and website groups that each have an iv TextView, an rl RelativeLayout
 * and a tv TextView, an opening group with three texts, a progress bar, a scroll view, the toolbar
 * and name and distance texts. bind looks up twenty-one children in a fixed order and builds the
 * binding only if none is missing. The root view fills two fields, root and rootView, which hold
 * the same object; getRoot returns root.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

public final class ActivitySolriTroDetailBinding implements ViewBinding {
  /**
   * root and rootView are given the same instance by bind: the root view cast once in the return
   * statement and once as rootView_.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView footer;

  @NonNull
  public final LinearLayout infoContainer;

  /**
   * ivAddress, ivOpening, ivPhone and ivWebsite are typed TextView, so the views under those ids
   * must be TextViews or subclasses, or the implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final TextView ivAddress;

  @NonNull
  public final TextView ivOpening;

  @NonNull
  public final TextView ivPhone;

  @NonNull
  public final TextView ivWebsite;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlAddress;

  @NonNull
  public final RelativeLayout rlOpening;

  @NonNull
  public final RelativeLayout rlPhone;

  @NonNull
  public final RelativeLayout rlWebsite;

  /**
   * Holds the same object as root; bind passes rootView_, which is the same reference as the cast
   * root argument.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOpeningHeader;

  @NonNull
  public final TextView tvOpeningOpenState;

  @NonNull
  public final TextView tvOpeningValues;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvWebsite;

  public ActivitySolriTroDetailBinding(@NonNull RelativeLayout root,
      @NonNull TextView footer, @NonNull LinearLayout infoContainer, @NonNull TextView ivAddress,
      @NonNull TextView ivOpening, @NonNull TextView ivPhone, @NonNull TextView ivWebsite,
      @NonNull ProgressBar pbLoading, @NonNull RelativeLayout rlAddress,
      @NonNull RelativeLayout rlOpening, @NonNull RelativeLayout rlPhone,
      @NonNull RelativeLayout rlWebsite, @NonNull RelativeLayout rootView,
      @NonNull ScrollView scrollContent, @NonNull Toolbar toolBar, @NonNull TextView tvAddress,
      @NonNull TextView tvDistance, @NonNull TextView tvName, @NonNull TextView tvOpeningHeader,
      @NonNull TextView tvOpeningOpenState, @NonNull TextView tvOpeningValues,
      @NonNull TextView tvPhone, @NonNull TextView tvWebsite) {
    this.root = root;
    this.footer = footer;
    this.infoContainer = infoContainer;
    this.ivAddress = ivAddress;
    this.ivOpening = ivOpening;
    this.ivPhone = ivPhone;
    this.ivWebsite = ivWebsite;
    this.pbLoading = pbLoading;
    this.rlAddress = rlAddress;
    this.rlOpening = rlOpening;
    this.rlPhone = rlPhone;
    this.rlWebsite = rlWebsite;
    this.rootView = rootView;
    this.scrollContent = scrollContent;
    this.toolBar = toolBar;
    this.tvAddress = tvAddress;
    this.tvDistance = tvDistance;
    this.tvName = tvName;
    this.tvOpeningHeader = tvOpeningHeader;
    this.tvOpeningOpenState = tvOpeningOpenState;
    this.tvOpeningValues = tvOpeningValues;
    this.tvPhone = tvPhone;
    this.tvWebsite = tvWebsite;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns root, which is the same object as rootView, so callers get the inflated top-level
    // layout either way.
    return root;
  }

  @NonNull
  public static ActivitySolriTroDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the tree is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySolriTroDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The manual addView keeps the returned view as the layout's own root, which bind needs in
    // order to cast it to RelativeLayout; attachToParent set to true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_nearby_poi_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySolriTroDetailBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    // id is set before each lookup so the failing id survives the break. The checks run from
    // footer to tvWebsite, and the first absent view in that order is the one reported.
    missingId: {
      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.ivAddress;
      TextView ivAddress = ViewBindings.findChildViewById(rootView, id);
      if (ivAddress == null) {
        break missingId;
      }

      id = R.id.ivOpening;
      TextView ivOpening = ViewBindings.findChildViewById(rootView, id);
      if (ivOpening == null) {
        break missingId;
      }

      id = R.id.ivPhone;
      TextView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.ivWebsite;
      TextView ivWebsite = ViewBindings.findChildViewById(rootView, id);
      if (ivWebsite == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rlAddress;
      RelativeLayout rlAddress = ViewBindings.findChildViewById(rootView, id);
      if (rlAddress == null) {
        break missingId;
      }

      id = R.id.rlOpening;
      RelativeLayout rlOpening = ViewBindings.findChildViewById(rootView, id);
      if (rlOpening == null) {
        break missingId;
      }

      id = R.id.rlPhone;
      RelativeLayout rlPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlPhone == null) {
        break missingId;
      }

      id = R.id.rlWebsite;
      RelativeLayout rlWebsite = ViewBindings.findChildViewById(rootView, id);
      if (rlWebsite == null) {
        break missingId;
      }

      // The cast happens between the rlWebsite and scroll_content lookups. A root that is not a
      // RelativeLayout throws ClassCastException only after the first eleven lookups pass, so a
      // view missing earlier is reported first.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      // The id is tool_bar here; a layout that declares only the toolbar id used by the panic and
      // reminder screens fails this lookup.
      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOpeningHeader;
      TextView tvOpeningHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvOpeningHeader == null) {
        break missingId;
      }

      id = R.id.tvOpeningOpenState;
      TextView tvOpeningOpenState = ViewBindings.findChildViewById(rootView, id);
      if (tvOpeningOpenState == null) {
        break missingId;
      }

      id = R.id.tvOpeningValues;
      TextView tvOpeningValues = ViewBindings.findChildViewById(rootView, id);
      if (tvOpeningValues == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvWebsite;
      TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      // (RelativeLayout) rootView and rootView_ are the same reference, so the root and rootView
      // fields end up identical.
      return new ActivitySolriTroDetailBinding((RelativeLayout) rootView, footer, infoContainer,
          ivAddress, ivOpening, ivPhone, ivWebsite, pbLoading, rlAddress, rlOpening, rlPhone,
          rlWebsite, rootView_, scrollContent, toolBar, tvAddress, tvDistance, tvName,
          tvOpeningHeader, tvOpeningOpenState, tvOpeningValues, tvPhone, tvWebsite);
    }
    // Example: a layout without tvDistance breaks with id set to that value, and the message
    // carries its resource name; tvName and the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
