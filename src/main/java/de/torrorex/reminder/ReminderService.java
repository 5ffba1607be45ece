/*
 * Keeps an ongoing foreground notification that names the earliest upcoming reminder trigger.
 * While the reminder switch preference is on, it also schedules alarms for active reminders
 * through AlarmReceiver. onCreate sets the language, asks for the exact-alarm permission when it
 * is missing, and flags the service as running in shared preferences; onDestroy clears that flag.
 * onStartCommand makes two passes over the database: the first only finds the next time for the
 * notification text, and the second computes each reminder's trigger and hands it to setAlarm.
 * Both passes parse day/month/year dates and hour:minute times, and move repeating reminders past
 * the current time by whole periods.
 */
package de.torrorex.reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.sun.mail.imap.x_2;

import de.torrorex.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

public class ReminderService extends Service
{

    public static final String ACTION_UPDATE_NOTIFICATION = "de.torrorex.reminder.action.UPDATE_NOTIFICATION";


    /**
     * Returning null means clients cannot bind; the service runs only when it is started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registers the channel with ID "default", the ID the notification builder in onStartCommand
     * uses. Running this on every start does not duplicate the channel, because the platform keeps
     * one channel per ID.
     */
    public void initChannels(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("default",
                "GPS BodyGuard",
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Channel description");
        notificationManager.createNotificationChannel(channel);
    }


    @Override
    public void onCreate()
    {
        super.onCreate();

        // From API 31, exact alarms need a permission that the user grants in system settings.
        // When it is missing, this package's settings screen is opened, with
        // FLAG_ACTIVITY_NEW_TASK because a service has no task of its own.
        if (Build.VERSION.SDK_INT >= 31) {
            AlarmManager alarmManager = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
	        if (!alarmManager.canScheduleExactAlarms()) {
		        Intent intent = new Intent();
		        String packageName = getBaseContext().getPackageName();
		        intent.setAction("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
		        intent.setData(Uri.parse("package:" + packageName));
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(intent);
	        }
        }

	    // When "pref_override_language" is set, English is forced; otherwise the system language
	    // is used. In both cases the base resources are updated, so the getString calls for the
	    // notification text and the repeat types resolve in that language.
	    AppPreferences settings = new AppPreferences(getBaseContext());
	    if (settings.getBoolean("pref_override_language", false)) {
		    Locale locale = x_2.n("en");
		    Configuration config = new Configuration();
		    config.locale = locale;
		    getBaseContext().getResources().updateConfiguration(config,
			    getBaseContext().getResources().getDisplayMetrics());
	    }
	    else {
		    Locale locale = x_2.n(Resources.getSystem().getConfiguration().locale.getLanguage());
		    Configuration config = new Configuration();
		    config.locale = locale;
		    getBaseContext().getResources().updateConfiguration(config,
			    getBaseContext().getResources().getDisplayMetrics());
	    }

	    // The running flag is kept in shared preferences so that other components can read it.
	    settings.put("is_service_reminder_running", true);
        Log.d("Reminder Service" ,"onCreate");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ReminderService", "onStartCommand" );

        initChannels(getBaseContext());
        ReminderDatabase reminderDatabase = new ReminderDatabase(this);
        List<Reminder> allReminders = reminderDatabase.getAllReminders();
        // Long.MAX_VALUE marks "nothing found". It remains when no active reminder yields a
        // candidate, and the text then becomes a dash.
        long nextAlarm=Long.MAX_VALUE;
        long now = System.currentTimeMillis();
        for (Reminder reminder : allReminders) {
            if (!"true".equals(reminder.getActive()))
                continue;
            String date = reminder.getDate();
            String time = reminder.getTime();
            // The date is stored as day/month/year and the time as hour:minute. Calendar months
            // start at zero, so a stored month 3 is set as index 2, and seconds and milliseconds
            // are zeroed.
            String[]dateSplit = date.split("/");
            String[]timeSplit = time.split(":");
            Calendar calendar = Calendar.getInstance();
            int yr = Integer.parseInt(dateSplit[2]);
            int mnth = Integer.parseInt(dateSplit[1]);
            int day = Integer.parseInt(dateSplit[0]);
            int hr = Integer.parseInt(timeSplit[0]);
            int min = Integer.parseInt(timeSplit[1]);
            calendar.set(yr, mnth-1, day, hr, min, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long currentnextAlarm = calendar.getTimeInMillis();
            String strRepeat = reminder.getRepeat();
            if ("true".equals(strRepeat))
            {
                long repeat_no = Long.parseLong(reminder.getRepeatNo());
                String repeat_type = reminder.getRepeatType();
                long mRepeatTime = 0L;
                // diff is how far the stored start lies in the past; it is negative while the
                // start is still ahead.
                long diff = now - currentnextAlarm;
                // The repeat type is matched against localized string resources. A type stored in
                // another language matches none of them and leaves the period at 0; then the stored
                // start time is kept, as when the alarms are set below.
                if ( repeat_type.equals(getString(R.string.reminder_minute)) ) {
                    // Periods are in milliseconds and computed in long arithmetic. For example, 2
                    // with the day type gives 2*24*60*60*1000 = 172,800,000. A month counts as 30
                    // days.
                    mRepeatTime = repeat_no * 60 * 1000;
                }
                else if ( repeat_type.equals(getString(R.string.reminder_hour)) ) {
                    mRepeatTime = repeat_no * 60 * 60 * 1000;
                }
                else if ( repeat_type.equals(getString(R.string.reminder_day)) ) {
                    mRepeatTime = repeat_no * 24 * 60 * 60 * 1000;
                }
                else if ( repeat_type.equals(getString(R.string.reminder_week)) ) {
                    mRepeatTime = repeat_no * 7 * 24 * 60 * 60 * 1000;
                }
                else if ( repeat_type.equals(getString(R.string.reminder_month)) ) {
                    mRepeatTime = repeat_no * 30 * 24 * 60 * 60 * 1000;
                }

                // rawinc rounds diff up to whole periods. With a start of 10:00, now 10:25 and a
                // 10-minute period, diff is 25 minutes, rawinc is (25+10-1)/10 = 3 and the trigger
                // is 10:30. At exactly 10:20, rounding up lands on now itself, so the next line
                // adds one more period to reach 10:30.
                long rawinc = diff>0L && mRepeatTime>0L ? (diff + mRepeatTime - 1L) / mRepeatTime : 0L;
                long calculatedNextAlaram = currentnextAlarm + rawinc * mRepeatTime;
                if (calculatedNextAlaram <= now)
                    calculatedNextAlaram += mRepeatTime;
                if (nextAlarm > calculatedNextAlaram)
                    nextAlarm = calculatedNextAlaram;
            } else if (currentnextAlarm > now) {
                if (nextAlarm > currentnextAlarm)
                    nextAlarm = currentnextAlarm;
            }
        }
        String nextAlarmText;
        if (nextAlarm == Long.MAX_VALUE) {
            nextAlarmText = "–";
        }
        else {
            // The time is shown in the default locale as day.month.year hour:minute.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
	        nextAlarmText = sdf.format(new Date(nextAlarm));
        }

        Intent notificationIntent = new Intent(this, Remindly_Main_Activity.class);
        PendingIntent pendingIntent=PendingIntent.getActivity(this,0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);
        String nextAlarmText1 = getString(R.string.timer_running);
        String nextAlarmText2 = nextAlarmText1 + " " + nextAlarmText;
        Notification notification = new NotificationCompat.Builder(this, "default")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(nextAlarmText2)
                .setOngoing(true)
                .setSmallIcon(R.drawable.icon_t)
                .setContentIntent(pendingIntent)
                .build();
        // startForeground runs before the switch check. So the notification is posted on every
        // start and, when the switch is off, removed again by stopForeground(true).
        startForeground(9970, notification);

        // in case the reminder service is not ON - just stop the service itself
        AppPreferences remSettings = new AppPreferences(this);
        boolean remOnOff = remSettings.getBoolean("tb_reminder_onoff", false);
        // START_NOT_STICKY keeps the system from restarting a service that stopped itself here.
        if (!remOnOff) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }


        // The second pass re-reads the database and refreshes now. It then parses each active
        // reminder with the same date format and period table as the first pass.
        ReminderDatabase rb = new ReminderDatabase(this);

        AlarmReceiver alarmReceiver = new AlarmReceiver();
        List<Reminder> reminders = rb.getAllReminders();
        now = System.currentTimeMillis();
        for (Reminder reminder : reminders) {
            if (!"true".equals(reminder.getActive()))
                continue;
            String date = reminder.getDate();
            String time = reminder.getTime();
            String[] dateComponents = date.split("/");
            String[] timeComponents = time.split(":");
            Calendar calendar = Calendar.getInstance();
            int yr = Integer.parseInt(dateComponents[2]);
            int mnth = Integer.parseInt(dateComponents[1]);
            int day = Integer.parseInt(dateComponents[0]);
            int hr = Integer.parseInt(timeComponents[0]);
            int min = Integer.parseInt(timeComponents[1]);
            calendar.set(yr, mnth-1, day, hr, min, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if ("true".equals(reminder.getRepeat())) {
                long mRepeatTime = 0L;
                long repeat_no = Long.parseLong(reminder.getRepeatNo());
                String repeat_type = reminder.getRepeatType();
                if ( repeat_type.equals(getString(R.string.reminder_minute)) ) {
                    mRepeatTime = repeat_no * 60 * 1000;
                }
                else if ( repeat_type.equals(getString(R.string.reminder_hour)) ) {
                    mRepeatTime = repeat_no * 60 * 60 * 1000;
                }
                else if ( repeat_type.equals(getString(R.string.reminder_day)) ) {
                    mRepeatTime = repeat_no * 24 * 60 * 60 * 1000;
                }
                else if ( repeat_type.equals(getString(R.string.reminder_week)) ) {
                    mRepeatTime = repeat_no * 7 * 24 * 60 * 60 * 1000;
                }
                else if ( repeat_type.equals(getString(R.string.reminder_month)) ) {
                    mRepeatTime = repeat_no * 30 * 24 * 60 * 60 * 1000;
                }

                long nextAlarmTime = calendar.getTimeInMillis();
                // A repeating start in the past moves forward by the rounded-up number of periods:
                // a start of 10:00, now 10:25 and a 10-minute period schedule 10:30. With period 0
                // (no type matched) or a start still ahead, the stored time is scheduled
                // unchanged.
                if (nextAlarmTime < now && mRepeatTime > 0L) {
                    long diff = now-nextAlarmTime;
                    long inc = (diff + mRepeatTime - 1L) / mRepeatTime;
                    calendar.setTimeInMillis(nextAlarmTime + inc * mRepeatTime);
                }
                alarmReceiver.setAlarm(this, calendar, reminder.getID());
            } else {
                // One-time reminders at or before now get no alarm.
                if (calendar.getTimeInMillis() <= now)
                    continue;
                alarmReceiver.setAlarm(this, calendar, reminder.getID());
            }
        }

        // START_STICKY asks the system to recreate the service if it is killed while the switch is
        // on.
        return START_STICKY;
    }


    @Override
    public void onDestroy()
    {
	    AppPreferences settings = new AppPreferences(getBaseContext());
	    settings.put("is_service_reminder_running", false);
        super.onDestroy();
    }
}
