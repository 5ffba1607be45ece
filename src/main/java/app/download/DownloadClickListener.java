package app.download;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import de.torrorex.download.Activity_Download;

public final class DownloadClickListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    Activity_Download.Companion companion = Activity_Download.Companion;
    Activity_Download activity = (Activity_Download) view.getContext();
    // With storage permission the download starts; without, the answer arrives in onRequestPermissionsResult.
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      activity.getDownloadController().enqueueDownload();
    } else {
      ActivityCompat.requestPermissions(activity,
          new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
          Activity_Download.PERMISSION_REQUEST_STORAGE);
    }
  }
}
