/*
 * Downloads an APK through the system DownloadManager into the app's external Downloads folder and
 * opens it for installation once that download succeeds. enqueueDownload removes any earlier copy
 * at the fixed target path, builds the request, registers a completion receiver on the application
 * context and only then enqueues, storing the returned id that the receiver compares against. The
 * receiver checks the download's status, starts an install view through a FileProvider URI on
 * success, and unregisters itself after success or failure.
 */
package de.torrorex.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import de.torrorex.R
import java.io.File

class DownloadController(private val context: Context, private val url: String) {
    /**
     * Enqueues a new download. The download will use [DownloadManager]
     */
    fun enqueueDownload() {
        val destination =
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                .toString() + "/"

        val fileName: String = "gpsbg_app.apk"
        val destinationUriMitDatei =
            Uri.parse("file://" + "$destination$fileName")
        val destinationUriOhneDatei = Uri.parse("file://" + destination)

        // Wenn eine Datei am Speicherort schon vorhanden ist, soll .apk-File gelöscht werden und neu geladen
        val file = File("$destination$fileName")
        // The receiver later reads exactly destination plus fileName, so a leftover file from an
        // earlier run is removed before the new download is written to that path.
        if (file.exists()) {
            file.delete()
        }

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse(url)

        val request = DownloadManager.Request(uri).apply {
            setMimeType("application/vnd.android.package-archive")
            setTitle(context.getString(R.string.title_file_download))
            setDescription(context.getString(R.string.downloading))
            setDestinationUri(destinationUriMitDatei)
        }

        // Startet nach Abschluss des Downloads die Installation der heruntergeladenen APK
        val appContext = context.applicationContext
        // Starts at -1 and is replaced by the id from enqueue; the receiver reads this captured
        // variable, so completion broadcasts for any other download are ignored while it stays
        // registered.
        var downloadId = -1L
        val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) {
                    return
                }
                val query = DownloadManager.Query().setFilterById(downloadId)
                // A null cursor, an empty result or any status other than STATUS_SUCCESSFUL yields
                // false.
                val successful = downloadManager.query(query)?.use { cursor ->
                    cursor.moveToFirst() &&
                        cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) ==
                        DownloadManager.STATUS_SUCCESSFUL
                } ?: false
                if (!successful) {
                    appContext.unregisterReceiver(this)
                    return
                }
                val nfile = File("$destination$fileName")
                val contentUri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".provider",
                    nfile
                )

                val apkIntent = Intent(Intent.ACTION_VIEW).apply {
                    // NEW_TASK lets startActivity work from the receiver's context, which need not
                    // be an activity, and the read grant lets the installer open the content URI.
                    flags =
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                    data = contentUri
                }
                context.startActivity(apkIntent)
                appContext.unregisterReceiver(this)
            }
        }
        // Registered before enqueue, so a receiver is already listening when the completion
        // broadcast for the new id arrives.
        appContext.registerReceiver(
            onComplete,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        downloadId = downloadManager.enqueue(request)
        Toast.makeText(context, context.getString(R.string.downloading), Toast.LENGTH_LONG).show()
    }

    companion object
}
