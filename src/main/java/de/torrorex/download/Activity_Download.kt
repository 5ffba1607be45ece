/*
 * Hosts a download screen: it inflates its layout through view binding, builds a
 * DownloadController for a fixed APK address, and attaches a click listener to the download
 * button. When the permission result comes back under request code PERMISSION_REQUEST_STORAGE, a
 * grant starts the controller's download, while a refusal shows a short Snackbar; results with
 * other codes only reach the superclass.
 */
package de.torrorex.download

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import de.torrorex.R
import de.torrorex.databinding.ActivityDownloadBinding
import app.download.DownloadClickListener

class Activity_Download : AppCompatActivity() {

    private lateinit var binding: ActivityDownloadBinding
    lateinit var downloadController: DownloadController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDownloadBinding.inflate(layoutInflater)
        setContentView(binding.root)

        downloadController =
            DownloadController(
                this,
                "http://downloads.example/app.apk"
            )
        binding.buttonDownload.setOnClickListener(DownloadClickListener())
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_STORAGE) {
            // Only the first entry of grantResults is checked; an empty array, as when the
            // permission request is interrupted, counts as a refusal and shows the Snackbar.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadController.enqueueDownload()

            } else {
                Snackbar.make(
                    binding.root,
                    getString(R.string.storage_permission_denied),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }

    companion object {
        const val PERMISSION_REQUEST_STORAGE = 0
    }
}
