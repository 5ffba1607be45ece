/*
 * Builds and posts the sleep timer's notification. Construction runs the property initializers
 * first, creating two action buttons that send distinct actions to SleepTimerService and a content
 * intent that opens SleepTimerActivity, then the init block creates the low-importance channel the
 * builder posts to. notify and cancel go through one lazily fetched NotificationManager and reuse
 * one lazily built NotificationCompat.Builder.
 */
package de.torrorex.sleeptimer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import androidx.core.app.NotificationCompat
import de.torrorex.R

class NotificationHelper(base: Context) : ContextWrapper(base) {

    private val notificationManager =
        lazy {
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

    /**
     * Request codes 1 and 2 differ, as do the action strings, so the extend and stop
     * PendingIntents stay separate; the service tells them apart by action.
     */
    val extendAction =
        NotificationCompat.Action
            .Builder(
                android.R.drawable.ic_menu_add,
                getString(R.string.extend_button),
                PendingIntent.getService(
                    this,
                    1,
                    Intent(this, SleepTimerService::class.java)
                        .setAction("de.gpsbodyguard.sleeptimer.ACTION_EXTEND_TIMER"),
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            .build()

    val stopAction =
        NotificationCompat.Action
            .Builder(
                android.R.drawable.ic_menu_delete, getString(R.string.stop_button),
                PendingIntent.getService(
                    this,
                    2,
                    Intent(this, SleepTimerService::class.java)
                        .setAction("de.gpsbodyguard.sleeptimer.ACTION_STOP_TIMER"),
                    PendingIntent.FLAG_IMMUTABLE
                )
            ).build()


    val contentIntent: PendingIntent =
        PendingIntent.getActivity(
            this,
            0,
            Intent(this, SleepTimerActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )

    val notificationBuilder: NotificationCompat.Builder by lazy {
        NotificationCompat
            .Builder(this, getString(R.string.notification_channel_id))
            .setContentTitle(getString(R.string.notification_title))
            .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setAutoCancel(true)
            .addAction(extendAction)
            .addAction(stopAction)
            .setContentIntent(contentIntent)
    }

    /**
     * Uses the same channel id string as the builder; creating it here means the channel exists
     * before the first notify call.
     */
    init {
        val channel = NotificationChannel(
            getString(R.string.notification_channel_id),
            getString(R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_LOW
        )
        val green = Color.GREEN
        channel.lightColor = green
        notificationManager.value.createNotificationChannel(channel)
    }


    /**
     * The shared builder keeps the last text set; posting again with the same id replaces the
     * shown notification instead of adding a second one.
     */
    fun notify(id: Int, contentText: String) {
        notificationBuilder.setContentText(contentText)
        notificationManager.value.notify(id, notificationBuilder.build())
    }

    fun cancel(id: Int) {
        notificationManager.value.cancel(id)
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
