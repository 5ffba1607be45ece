package de.torrorex.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import net.grandcentrix.tray.AppPreferences;

/**
 * Sets and cancels one exact alarm per reminder (request code = reminder ID) and opens the alarm
 * screen when one fires.
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static final String EXTRA_REMINDER_ID = "Reminder_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent alarmIntent = new Intent(context, ReminderAlarmActivity.class)
                .putExtra(EXTRA_REMINDER_ID, intent.getIntExtra(EXTRA_REMINDER_ID, 0))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alarmIntent);
        // The service sets the next alarm of repeating reminders and refreshes the next due time.
        if (new AppPreferences(context).getBoolean("tb_reminder_onoff", false)) {
            context.startForegroundService(new Intent(context, ReminderService.class));
        }
    }

    public static PendingIntent pendingIntent(Context context, int id) {
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra(EXTRA_REMINDER_ID, id);
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void setAlarm(Context context, Calendar calendar, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = pendingIntent(context, id);
        // Without the exact-alarm right the alarm is set inexact rather than refused.
        if (alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), operation);
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), operation);
        }
    }

    public void cancelAlarm(Context context, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, id));
    }
}
