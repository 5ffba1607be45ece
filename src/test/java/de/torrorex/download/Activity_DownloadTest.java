/*
 * Follows the update download from button to installer. A click queues one DownloadManager request
 * for the APK address. A completion broadcast for download id 0, whose request is marked
 * successful, makes the activity start an ACTION_VIEW intent with a content URI from the app's
 * FileProvider. The manifest is also checked for the REQUEST_INSTALL_PACKAGES permission.
 */
package de.torrorex.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Activity_DownloadTest {

    @Test
    public void buttonDownloadsTheAppAndTheCompletionOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots of an earlier test's folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // setup() runs the whole lifecycle up to resumed, so the button and any completion
        // receiver the activity registers are in place before the click.
        Activity_Download activity = Robolectric.buildActivity(Activity_Download.class).setup().get();
        activity.findViewById(de.torrorex.R.id.buttonDownload).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://downloads.example/app.apk", shadowOf(downloads.getRequest(0)).getUri().toString());

        // The broadcast below names id 0, the index of the only request held by the shadow
        // manager, and that request is given a successful status first.
        shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // The completion is handled through the main looper, so it has to be idled before the
        // started activity is read.
        ShadowLooper.idleMainLooper();
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The URI combines the provider authority, the update_download path name and the
        // gpsbg_app.apk file name, so changing the provider paths or the saved file name breaks
        // this check.
        assertEquals("content://de.torrorex.provider/update_download/gpsbg_app.apk", installer.getData().toString());
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));
    }
}
