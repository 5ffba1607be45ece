/*
 * Binds the webview_activity layout, which holds a PDFView and a WebView under a ConstraintLayout
 * root. inflate inflates the layout and calls bind, which requires both child views and throws if
 * either is absent. The resulting holder keeps final references to the root and both views.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import de.torrorex.R;

public final class WebviewActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final WebView webview;

  public WebviewActivityBinding(@NonNull ConstraintLayout rootView, @NonNull PDFView pdfView,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached during inflation so bind receives the layout's ConstraintLayout root.
    // Attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.webview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewActivityBinding bind(@NonNull View rootView) {
    int id;
    // pdfView is looked up first, so when both are absent the message names pdfView. When only
    // webview is absent, id has already moved on to webview before the break.
    missingId: {
      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast needs the root to be an androidx ConstraintLayout, not some other ViewGroup.
      return new WebviewActivityBinding((ConstraintLayout) rootView, pdfView, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
