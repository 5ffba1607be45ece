/*
 * Runs a minute-based sleep countdown as a foreground service and tells the rest of the app how
 * much time is left. Every 20-second tick rounds the remaining time to minutes, updates the
 * notification, stores the value in the tray preferences and sends a local broadcast. When the
 * countdown ends it opens the alarm activity, lowers media volume in a background task, may lock
 * the screen, and then stops itself. Start-command actions and bound clients both call the same
 * public methods, and notificationHelper must be set in onCreate before any of them run.
 */
package de.torrorex.sleeptimer

import android.annotation.SuppressLint
import android.app.Service
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Binder
import android.os.CountDownTimer
import android.os.IBinder
import android.os.Vibrator
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager

import com.sun.mail.imap.x_2

import de.torrorex.R

import net.grandcentrix.tray.AppPreferences
import net.grandcentrix.tray.core.AbstractTrayPreference
import net.grandcentrix.tray.provider.ContentProviderStorage

import kotlin.math.roundToInt

/**
 * The "is_service_timer_running" flag in the tray preferences follows the running field:
 * startTimer sets both to true, stopTimerService sets both to false, and onFinish and onDestroy
 * clear only the stored flag.
 */
class SleepTimerService: Service() {
    private val binder = MyLocalBinder()
    private var countDownTimer: CountDownTimer? = null
    /**
     * Whole minutes left, rounded in onTick; it stays 0 until the first tick arrives.
     */
    var timeLeft = 0
    var running = false
    private val notificationId: Int = 15
    private lateinit var notificationHelper: NotificationHelper
    /**
     * Holds the volume-lowering task begun in onFinish; extend, reset, update and stop cancel it
     * so the screen lock and service stop it leads to never run.
     */
    private var volumeTask: LowerMediaVolumeTask? = null

    /**
     * Called from each tick. It saves timeLeft so updateTimer can later restart from it, warns the
     * user when it is low, and then broadcasts it.
     */
    private fun sendTimerUpdateBroadcast() {
        val tray: AbstractTrayPreference<ContentProviderStorage> =
            AppPreferences(baseContext)
        tray.put("timeLeft", timeLeft)
        // A rounded value of 1 or less means under 90 s remain (89,999 ms rounds to 1), so the
        // toast and vibration repeat on each 20 s tick in that span.
        if (timeLeft <= 1) {
            AlarmAlertWakeLock.acquireScreenCpuWakeLock(baseContext)
            Toast.makeText(
                baseContext,
                R.string.timer_toast_less_a_minute,
                Toast.LENGTH_LONG
            )
                .show()
            //make device vibrate
            val vibrator = baseContext.getSystemService(VIBRATOR_SERVICE) as Vibrator
            // Per the Vibrator pattern format this is an initial 0 ms wait followed by three 100
            // ms pulses with 100 ms gaps; -1 below plays it once.
            val pattern = longArrayOf(0, 100, 100, 100, 100, 100)
            if (tray.getBoolean(baseContext.getString(R.string.pref_warning_prealarm),
                    true
                )
            ) {
                vibrator.vibrate(pattern, -1)
            }
            AlarmAlertWakeLock.releaseCpuLock()
        }
        // Local broadcasts reach only receivers inside this app, which read the "timeLeft" extra.
        val intent = Intent(ACTION_TIMER_UPDATE)
            .putExtra("timeLeft", timeLeft)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Locks the device only if SleepTimerAdminReceiver is an active device admin; otherwise it
     * does nothing.
     */
    private fun turnOffScreen() {
        val devicePolicyManager =
            getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val isActive = devicePolicyManager.isAdminActive(
            ComponentName(
                this,
                SleepTimerAdminReceiver::class.java
            )
        )
        if (isActive) {
            devicePolicyManager.lockNow()
        }
    }

    /**
     * Adds the configured extension to the current minutes and restarts the countdown, e.g. 25
     * left + 15 extend = 40, capped at max_timer_value.
     */
    fun extendTimer() {
        volumeTask?.cancel(true)
        val extendTime = PreferenceManager.getDefaultSharedPreferences(this)
            .getInt(
                getString(R.string.preference_extend_time_key),
                resources.getInteger(R.integer.preference_extend_time_default)
            )
        var newTime = timeLeft + extendTime
        val maxTime = resources.getInteger(R.integer.max_timer_value)
        if (newTime > maxTime) {
            newTime = maxTime
        }
        // The old timer is cancelled before starting a new one so that two timers never tick into
        // the same fields.
        countDownTimer?.cancel()
        startTimer(newTime)
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        val tray = AppPreferences(baseContext)
        // Both branches rebuild the configuration with a locale from x_2.n and apply it to the
        // base context's resources before the notification helper is built.
        val overrideLanguage = tray.getBoolean("pref_override_language", false)
        if (overrideLanguage) {
            val localeToSet = x_2.n("en")
            val configuration = Configuration()
            configuration.locale = localeToSet
            baseContext.resources.updateConfiguration(
                configuration,
                baseContext.resources.displayMetrics
            )
        } else {
            val defaultLocale = Resources.getSystem().configuration.locale
            val localeToSet = x_2.n(defaultLocale.language)
            val configuration = Configuration()
            configuration.locale = localeToSet
            baseContext.resources.updateConfiguration(
                configuration,
                baseContext.resources.displayMetrics
            )
        }
        notificationHelper = NotificationHelper(this)
    }

    override fun onDestroy() {
        val tray = AppPreferences(baseContext)
        // Clears the stored flag so a later updateTimer call will not restart a service that has
        // already gone.
        tray.put("is_service_timer_running", false)
        notificationHelper.cancel(notificationId)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or an unknown action falls through and changes nothing.
        when (intent?.action) {
            ACTION_STOP_TIMER -> {
                stopTimerService()
            }
            ACTION_TIMER_UPDATE -> {
                updateTimer()
            }
            ACTION_RESET_TIMER -> {
                resetTimer()
            }
            ACTION_EXTEND_TIMER -> {
                extendTimer()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Restarts the countdown from the last-used time in default shared preferences, then gives a
     * short double pulse if the reset-warning preference allows.
     */
    fun resetTimer() {
        volumeTask?.cancel(true)
        val resetTime = PreferenceManager.getDefaultSharedPreferences(this)
            .getInt(
                getString(R.string.preference_last_used_time_key),
                resources.getInteger(R.integer.default_time)
            )
        countDownTimer?.cancel()
        startTimer(resetTime)
        //haptic feedback
        val vibrator = baseContext.getSystemService(VIBRATOR_SERVICE) as Vibrator
        val pattern = longArrayOf(0, 100, 100)
        if (AppPreferences(baseContext).getBoolean(baseContext.getString(R.string.pref_warning_reset),
                true
            )
        ) {
            vibrator.vibrate(pattern, -1)
        }
    }

    /**
     * Converts minutes to milliseconds, e.g. 30 → 1,800,000 ms, and ticks every 20,000 ms. Calling
     * it again without cancelling countDownTimer would leave the old timer still running.
     */
    fun startTimer(timerValueInMinutes: Int) {
        val tray = AppPreferences(baseContext)
        tray.put("is_service_timer_running", true)
        running = true
        val notification = notificationHelper.notificationBuilder.build()
        // Entering the foreground here keeps the service alive while the countdown runs.
        startForeground(notificationId, notification)
        countDownTimer = object : CountDownTimer((timerValueInMinutes * 60000).toLong(), 20000) {
            // The order is wake the screen, mark the timer as not running, show the alarm
            // activity, release the CPU lock, then lower the volume in the background.
            override fun onFinish() {
                AlarmAlertWakeLock.acquireScreenCpuWakeLock(this@SleepTimerService)
                val tray2 = AppPreferences(this@SleepTimerService)
                tray2.put("is_service_timer_running", false)
                val timerAlarmIntent =
                    Intent(this@SleepTimerService, TimerAlarmActivity::class.java)
                timerAlarmIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(timerAlarmIntent)
                AlarmAlertWakeLock.releaseCpuLock()
                timeLeft = 0
                val notificationMessage =
                    getString(R.string.notification_message_sleeptimer_finished)
                notificationHelper.notify(
                    notificationId,
                    notificationMessage
                )
                //lower media volume in the background
                volumeTask = @SuppressLint("StaticFieldLeak")
                object : LowerMediaVolumeTask(baseContext) {
                    // Runs once volume lowering completes; stopTimerService then ends the
                    // foreground state and the service.
                    override fun onFinished() {
                        if (PreferenceManager.getDefaultSharedPreferences(this@SleepTimerService)
                                .getBoolean(
                                    getString(R.string.preference_turn_off_screen_key),
                                    false
                                )
                        ) {
                            turnOffScreen()
                        }
                        stopTimerService()
                    }
                }
                volumeTask?.execute()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Milliseconds to rounded minutes, e.g. 5,430,000 ms → 90.5 → 91, shown as 1 h 31
                // min by the division and remainder below.
                timeLeft = (millisUntilFinished / 60.0 / 1000.0).roundToInt()
                val hoursLeft = timeLeft / 60
                val minutesLeft = timeLeft % 60
                val notificationMessage =
                    getString(R.string.notification_message_sleeptimer_update)
                val notificationText =
                    String.format(notificationMessage, hoursLeft, minutesLeft)
                notificationHelper.notify(notificationId, notificationText)
                sendTimerUpdateBroadcast()
            }
        }.start()
    }

    /**
     * Shuts everything down: clears the stored flag, cancels the volume task and timer, stops
     * TimerResetService, leaves the foreground, broadcasts the finish action, and stops itself.
     */
    fun stopTimerService() {
        val tray = AppPreferences(baseContext)
        tray.put("is_service_timer_running", false)
        volumeTask?.cancel(true)
        running = false
        countDownTimer?.cancel()
        val resetServiceIntent = Intent(baseContext, TimerResetService::class.java)
        stopService(resetServiceIntent)
        stopForeground(true)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("de.gpsbodyguard.sleeptimer.ACTION_TIMER_FINISH"))
        stopSelf()
    }

    /**
     * Restarts from the last saved minutes only if the stored flag says a timer is running;
     * otherwise the timer stays cancelled and nothing restarts.
     */
    fun updateTimer() {
        volumeTask?.cancel(true)
        countDownTimer?.cancel()
        val tray: AbstractTrayPreference<ContentProviderStorage> = AppPreferences(baseContext)
        val savedTimeLeft = tray.getInt("timeLeft", 0)
        val timerRunning = tray.getBoolean("is_service_timer_running", false)
        if (timerRunning) {
            startTimer(savedTimeLeft)
        }
    }

    /**
     * Lets bound clients in the same process reach this service instance directly.
     */
    inner class MyLocalBinder : Binder() {
        fun getService(): SleepTimerService? {
            return this@SleepTimerService
        }
    }

    /**
     * Action strings matched in onStartCommand; ACTION_TIMER_UPDATE also names the broadcast sent
     * on each tick.
     */
    companion object Actions {
        const val ACTION_TIMER_UPDATE = "de.gpsbodyguard.sleeptimer.ACTION_TIMER_UPDATE"
        const val ACTION_EXTEND_TIMER = "de.gpsbodyguard.sleeptimer.ACTION_EXTEND_TIMER"
        const val ACTION_RESET_TIMER = "de.gpsbodyguard.sleeptimer.ACTION_RESET_TIMER"
        const val ACTION_STOP_TIMER = "de.gpsbodyguard.sleeptimer.ACTION_STOP_TIMER"
    }
}
