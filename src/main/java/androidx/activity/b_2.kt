/*
 * Runs one action on c, chosen by b, when run() is called, so one Runnable type serves many posted
 * jobs. Each branch casts c to the type it needs, so c must match b, and a b with no branch does
 * nothing. Branch 15 holds the calling thread in a loop that feeds microphone audio to a speech
 * recognizer and starts VoiceAlarmActivity whenever a recognized utterance contains a hotword.
 */
package androidx.activity

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import de.torrorex.GPSBodyGuardActivity
import de.torrorex.InAppBillingV6Activity
import de.torrorex.Log
import de.torrorex.Reactivate
import de.torrorex.VoiceAlarmActivity
import de.torrorex.Voice_Vosk_Hotword_Service
import de.torrorex.sleeptimer.SleepTimerService
import de.torrorex.sleeptimer.TimerResetService
import de.torrorex.smsclient.SmsClientActivity_MF3
import java.io.File
import java.util.concurrent.ScheduledFuture
import org.vosk.Model
import org.vosk.Recognizer

class b_2(val c: Any?, val b: Int) : Runnable {

    override fun run(): Unit {
        when (b) {
            2 -> (c as OnBackPressedDispatcher).onBackPressed()
            // Passing false lets an already running task finish.
            9 -> (c as ScheduledFuture<*>).cancel(false)
            11 -> {
                val it = c as View
                val imm = it.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(it, 0)
            }
            12 -> {
                val it = c as Function0<*>
                it.invoke()
            }
            13 -> {
                val activity = c as InAppBillingV6Activity
                val context_: Context = activity.getApplicationContext()
                val intent_: Intent = Intent(context_, GPSBodyGuardActivity::class.java)
                // CLEAR_TASK takes effect only together with NEW_TASK; the pair discards the
                // existing task, so the started activity becomes its only screen.
                intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent_)
            }
            14 -> {
                val it = c as Reactivate
                // The flag is set before posting, so it is already true when the posted task runs.
                it.active = true
                it.handler.post(it.wifiWarningTask)
            }
            15 -> {
                val it = c as Voice_Vosk_Hotword_Service
                val modelPath = it.getFilesDir().getAbsolutePath() + "/model-en-us"
                val modelDir = File(modelPath)
                // listFiles() is null when the path is not a readable directory, so these tests
                // require an existing directory with at least one entry.
                if (modelDir.exists() && modelDir.listFiles() != null && modelDir.listFiles().size != 0) {
                    val model_: Model = Model(modelPath)
                    Log.e("Vosk", "📦 Modell geladen von: $modelPath")
                    it.recognizer = Recognizer(model_, 16000.toFloat())
                    val minBufferSize = AudioRecord.getMinBufferSize(
                        16000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
                    )
                    // Without RECORD_AUDIO granted, no recording starts and the branch ends with
                    // the recognizer unused.
                    if (ContextCompat.checkSelfPermission(
                            it,
                            Manifest.permission.RECORD_AUDIO
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        it.audioRecord = AudioRecord(
                            MediaRecorder.AudioSource.MIC, 16000,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, minBufferSize
                        )
                        val buffer = ByteArray(minBufferSize)
                        it.audioRecord!!.startRecording()
                        it.listening = true
                        while (it.listening) {
                            // Thread.interrupted() also clears the interrupt flag; otherwise the
                            // loop runs until listening is set false elsewhere.
                            if (Thread.interrupted()) {
                                break
                            }
                            val len = it.audioRecord!!.read(buffer, 0, buffer.size)
                            // read() returns 0 or a negative error code when no audio came, so
                            // only positive lengths reach the recognizer; acceptWaveForm is true
                            // once an utterance is finished.
                            if (len > 0 && it.recognizer!!.acceptWaveForm(buffer, len)) {
                                val result = it.recognizer!!.getResult()
                                // Hotword prüfen

                                if (result.contains("bodyguard")) {
                                    val handler = Handler(Looper.getMainLooper())
                                    // The hotword test is a case-sensitive substring match, and
                                    // each matching utterance starts the activity again;
                                    // SINGLE_TOP reuses the activity when it is already on top.
                                    val intentToBer = Intent(it.getApplicationContext(), VoiceAlarmActivity::class.java)
                                    intentToBer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    it.getApplicationContext().startActivity(intentToBer)
                                }
                            }
                        }
                    }
                } else {
                    Log.e("Vosk", "❌ Modellordner ist leer oder fehlt: $modelPath")
                    // A missing or empty model stops the service instead of listening.
                    it.stopSelf()
                }
            }
            17 -> {
                val service = c as TimerResetService
                val appCtx: Context = service.getApplicationContext()
                val intent = Intent(appCtx, SleepTimerService::class.java)
                    .setAction("de.gpsbodyguard.sleeptimer.ACTION_RESET_TIMER")
                // send() below starts SleepTimerService with the reset action; FLAG_IMMUTABLE
                // keeps its intent from being changed when it is sent.
                val pi = PendingIntent.getService(
                    appCtx, 1, intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
                try {
                    // CanceledException means the PendingIntent was cancelled; the error is only
                    // logged.
                    pi.send()
                } catch (e: PendingIntent.CanceledException) {
                    android.util.Log.e("TimerResetService", "Reset\u2011PendingIntent fehlgeschlagen", e)
                }
            }
            20 -> (c as SmsClientActivity_MF3).finish()
        }

    }
}
