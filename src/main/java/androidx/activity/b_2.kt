package androidx.activity

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.helper.widget.Carousel
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.room.InvalidationTracker
import app.connection.BoundServiceConnection
import app.dispatch.CriticalSectionTask
import app.errors.ExceptionLogger
import app.location.LocationCallbackHolder
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.common.util.concurrent.AbstractExecutionThreadService
import com.google.common.util.concurrent.ClosingFuture
import com.google.common.util.concurrent.Uninterruptibles
import com.google.common.util.concurrent.e_2
import com.google.common.util.concurrent.j3_2
import de.torrorex.GPSBodyGuardActivity
import de.torrorex.InAppBillingV6Activity
import de.torrorex.Log
import de.torrorex.Reactivate
import de.torrorex.VoiceAlarmActivity
import de.torrorex.Voice_Vosk_Hotword_Service
import de.torrorex.sleeptimer.SleepTimerService
import de.torrorex.sleeptimer.TimerResetService
import de.torrorex.smsclient.SmsClientActivity_MF3
import java.io.Closeable
import java.io.File
import java.util.Arrays
import java.util.concurrent.ScheduledFuture
import java.util.logging.Level
import org.vosk.Model
import org.vosk.Recognizer

/**
 * `b` selects the action and `c` is its target, cast to the type that branch expects. A mismatched
 * pair throws ClassCastException.
 */
class b_2(val c: Any?, val b: Int) : Runnable {

    override fun run(): Unit {
        when (b) {
            0 -> (c as ComponentActivity).invalidateMenu()
            1 -> ComponentDialog.a(c as ComponentDialog)
            2 -> (c as OnBackPressedDispatcher).onBackPressed()
            3 -> {
                val carousel = c as Carousel
                carousel.j.setTransitionDuration(carousel.w)
                // Goes to state o while v is below i, otherwise to state p, both using duration w.
                if (carousel.v < carousel.i) {
                    carousel.j.transitionToState(carousel.o, carousel.w)
                } else {
                    carousel.j.transitionToState(carousel.p, carousel.w)
                }
            }
            4 -> {
                val activity = c as Activity
                // A finishing activity is left alone.
                if (activity.isFinishing) {
                    return
                }
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt >= 28) {
                    activity.recreate()
                    return
                }
                // On API 27 the relaunch goes through relaunchMethod, so it must be present. Other
                // versions need e or d.
                val needsRelaunchCall = sdkInt == 27
                val relaunchMethod = androidx.core.app.q_2.f
                if ((!needsRelaunchCall || relaunchMethod != null) &&
                    (androidx.core.app.q_2.e != null || androidx.core.app.q_2.d != null)
                ) {
                    try {
                        val token = androidx.core.app.q_2.c.get(activity)
                        if (token != null) {
                            val activityThread = androidx.core.app.q_2.b.get(activity)
                            if (activityThread != null) {
                                val application = activity.getApplication()
                                // The callbacks are registered before the relaunch so they exist
                                // while it runs.
                                val callbacks = androidx.core.app.p_2(activity)
                                application.registerActivityLifecycleCallbacks(callbacks)
                                val mainHandler: Handler = androidx.core.app.q_2.g
                                mainHandler.post(androidx.core.app.o_2(callbacks, token, 0))
                                try {
                                    if (needsRelaunchCall) {
                                        relaunchMethod.invoke(
                                            activityThread, token, null, null,
                                            0, false, null, null, false, false
                                        )
                                    } else {
                                        activity.recreate()
                                    }
                                } finally {
                                    // The follow-up task is posted even if the relaunch throws.
                                    mainHandler.post(androidx.core.app.o_2(application, 1, callbacks, false))
                                }
                                return
                            }
                        }
                    } catch (ignored: Throwable) {
                        // falls back to the framework implementation below
                    }
                }

                // If we make it here 'recreate()' has not been called so just fall back
                // to calling the framework implementation
                activity.recreate()
            }
            5 -> {
                val p = c as ProcessLifecycleOwner
                // Pause is dispatched before stop, matching the lifecycle order.
                p.dispatchPauseIfNeeded()
                p.dispatchStopIfNeeded()
            }
            6 -> {
                val i = c as InvalidationTracker
                // The tracker is locked before the client. Code taking both locks must use the
                // same order to avoid deadlock.
                synchronized(i) {
                    i.g = false
                    val multiInstanceInvalidationClient = i.i
                    synchronized(multiInstanceInvalidationClient) {
                        Arrays.fill(multiInstanceInvalidationClient.b, false)
                        multiInstanceInvalidationClient.d = true
                    }
                }
            }
            7 -> {
                val service = c as e_2
                val owner = service.q as AbstractExecutionThreadService
                try {
                    // notifyStarted follows a successful startUp, and run() only happens if the
                    // service is still running.
                    owner.startUp()
                    service.notifyStarted()
                    if (service.isRunning()) {
                        try {
                            owner.run()
                        } catch (t: Throwable) {
                            // A failure in run() still attempts shutDown. A shutDown error is only
                            // logged, and the run failure is what gets reported.
                            ExceptionLogger.checkThrowable(t)
                            try {
                                owner.shutDown()
                            } catch (ignored: Exception) {
                                ExceptionLogger.checkThrowable(ignored)
                                AbstractExecutionThreadService.b.a().log(Level.WARNING,"Error while attempting to shut down the service after failure.",ignored)
                            }
                            service.notifyFailed(t)
                            return
                        }
                    }
                    // On normal completion, shutDown precedes notifyStopped. A throw from startUp
                    // or shutDown is reported as a failure.
                    owner.shutDown()
                    service.notifyStopped()
                } catch (t: Throwable) {
                    ExceptionLogger.checkThrowable(t)
                    service.notifyFailed(t)
                }
            }
            8 -> {
                val closeable = c as Closeable
                try {
                    // A failing close is logged at WARNING and swallowed.
                    closeable.close()
                } catch (e: Exception) {
                    ExceptionLogger.checkThrowable(e)
                    ClosingFuture.d.a().log(Level.WARNING,"thrown by close()",e)
                }
            }
            // Passing false means a task that is already running is not interrupted.
            9 -> (c as ScheduledFuture<*>).cancel(false)
            10 -> {
                val fut = c as j3_2
                try {
                    // Waits for e to finish without reacting to interrupts. c runs whether e
                    // succeeded or failed.
                    Uninterruptibles.getUninterruptibly(fut.e)
                } catch (ignored: Throwable) {
                    // the outcome is not needed, only the wait for completion
                }
                fut.c.execute()
            }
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
                // Starts the activity in a fresh task, clearing the existing one. NEW_TASK is
                // needed because an application context starts it.
                intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent_)
            }
            14 -> {
                val it = c as Reactivate
                it.active = true
                it.handler.post(it.wifiWarningTask)
            }
            15 -> {
                val it = c as Voice_Vosk_Hotword_Service
                val modelPath = it.getFilesDir().getAbsolutePath() + "/model-en-us"
                val modelDir = File(modelPath)
                // The model loads only from an existing, non-empty directory. Otherwise the
                // service stops itself.
                if (modelDir.exists() && modelDir.listFiles() != null && modelDir.listFiles().size != 0) {
                    val model_: Model = Model(modelPath)
                    Log.e("Vosk", "📦 Modell geladen von: $modelPath")
                    // The recognizer and AudioRecord must share the 16000 Hz rate.
                    it.recognizer = Recognizer(model_, 16000.toFloat())
                    val minBufferSize = AudioRecord.getMinBufferSize(
                        16000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
                    )
                    // Without RECORD_AUDIO nothing records, but the service is not stopped.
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
                        // Blocks the calling thread until listening is cleared or the thread is
                        // interrupted.
                        while (it.listening) {
                            if (Thread.interrupted()) {
                                break
                            }
                            val len = it.audioRecord!!.read(buffer, 0, buffer.size)
                            // Only final results are checked. Reads returning 0 or a negative code
                            // are skipped.
                            if (len > 0 && it.recognizer!!.acceptWaveForm(buffer, len)) {
                                val result = it.recognizer!!.getResult()
                                // Hotword prüfen

                                if (result.contains("bodyguard")) {
                                    val handler = Handler(Looper.getMainLooper())
                                    val intentToBer = Intent(it.getApplicationContext(), VoiceAlarmActivity::class.java)
                                    intentToBer.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    it.getApplicationContext().startActivity(intentToBer)
                                }
                            }
                        }
                    }
                } else {
                    Log.e("Vosk", "❌ Modellordner ist leer oder fehlt: $modelPath")
                    it.stopSelf()
                }
            }
            16 -> {
                val it = c as BoundServiceConnection
                // Unbinding without a prior bind throws IllegalStateException. The flag is cleared
                // before unbinding.
                check(it.bound) { "bindService must be called before unbind" }
                it.bound = false
                it.context.unbindService(it)
            }
            17 -> {
                val service = c as TimerResetService
                val appCtx: Context = service.getApplicationContext()
                val intent = Intent(appCtx, SleepTimerService::class.java)
                    .setAction("de.gpsbodyguard.sleeptimer.ACTION_RESET_TIMER")
                val pi = PendingIntent.getService(
                    appCtx, 1, intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
                try {
                    // A cancelled PendingIntent is only logged.
                    pi.send()
                } catch (e: PendingIntent.CanceledException) {
                    android.util.Log.e("TimerResetService", "Reset\u2011PendingIntent fehlgeschlagen", e)
                }
            }
            18 -> (c as org.vosk.android.b_2).f.onTimeout()
            19 -> (c as org.vosk.android.d_2).d.onTimeout()
            20 -> (c as SmsClientActivity_MF3).finish()
            21 -> {
                val it = c as LocationCallbackHolder
                it.timeoutTask = null
                // timeoutTask is cleared first, and a null location is passed on.
                it.onLocationChanged(null as Location?)
            }
            else -> {
                // Any b not listed runs the WorkInitializer critical section.
                val initializer = c as WorkInitializer
                val task = CriticalSectionTask(initializer, 12)
                initializer.d.runCriticalSection(task)
            }
        }

    }
}
