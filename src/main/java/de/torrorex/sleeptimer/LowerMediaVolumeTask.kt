/*
 * Lowers the music stream volume one step at a time on an AsyncTask background thread, pausing
 * 2000 ms after each step, and calls the subclass's onFinished once a read returns 0.
 */
package de.torrorex.sleeptimer

import android.content.Context
import android.media.AudioManager
import android.os.AsyncTask

/**
 * Senkt die Medienlautstärke in einem eigenen Thread alle 2000 Millisekunden um eine Stufe, bis sie 0 ist.
 */
abstract class LowerMediaVolumeTask(context: Context) : AsyncTask<Any, Unit, Any>() {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    init {
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    override fun doInBackground(vararg params: Any) {
        lowerVolume(params)
    }

    /**
     * For a starting volume of 3 this lowers three times with three two-second pauses, about 6
     * seconds, then reads 0 and stops; onFinished therefore runs on the background thread.
     */
    private fun lowerVolume(vararg params: Any) {
        while (true) {
            val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            if (volume == 0) {
                break
            }
            audioManager.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
            )
            Thread.sleep(2000)
        }
        onFinished()
    }

    abstract fun onFinished()

    override fun onCancelled() {
    }
}
