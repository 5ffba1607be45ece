package app.download;

import android.view.View;

import de.torrorex.download.Activity_Download;

import kotlin.NotImplementedError;

public final class DownloadClickListener implements View.OnClickListener {

  @Override
  public final void onClick(View view) {
    Activity_Download.Companion companion = Activity_Download.Companion;
    throw new NotImplementedError("An operation is not implemented: Not yet implemented");
  }
}
