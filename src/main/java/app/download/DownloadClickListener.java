/*
 * Handles a click inside Activity_Download by starting the download at once or, on older releases
 * without storage permission, asking for that permission first.
 */
package app.download;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import de.torrorex.download.Activity_Download;

public final class DownloadClickListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    Activity_Download.Companion companion = Activity_Download.Companion;
    // The cast requires the clicked view's context to be the Activity_Download itself; any other
    // context throws ClassCastException.
    Activity_Download activity = (Activity_Download) view.getContext();
    // From API 29 on, or with storage permission, the download starts in the app's own folder;
    // otherwise the answer arrives in onRequestPermissionsResult.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      activity.getDownloadController().enqueueDownload();
    } else {
      // PERMISSION_REQUEST_STORAGE is the request code that identifies this request when the
      // activity receives the result.
      ActivityCompat.requestPermissions(activity,
          new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
          Activity_Download.PERMISSION_REQUEST_STORAGE);
    }
  }
}
