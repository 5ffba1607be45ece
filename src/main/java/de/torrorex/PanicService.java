/*
 * A background service that registers a PowerButtonReceiver for screen on and off broadcasts in
 * onCreate, and unregisters it in onDestroy. Each start command runs the service in the
 * foreground, either with a lasting status notification or with one removed at once, depending on
 * a preference. It returns START_STICKY. triggerAlarm is a static entry point, taking the service
 * instance, that vibrates briefly and opens PanicButtonAlarmActivity. The press counters are
 * static, so they outlast any single service instance in the same process.
 */
package de.torrorex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.Vibrator;

import com.sun.mail.imap.x_2;

import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

public class PanicService extends Service {

    public PowerButtonReceiver screenReceiver;

    public static int pressCount = 0;
    public static long firstPressTime, lastPressTime;
    /**
     * This is true only while triggerAlarm runs, because that method sets it back to false before
     * returning.
     */
    public boolean alarmRunning;

    public static void triggerAlarm(PanicService service) {
        service.alarmRunning = true;
        android.util.Log.d("Panic Service", "ALARM() Prozedur");
        ManageWakeLock.acquire(service.getBaseContext());
        Vibrator v = (Vibrator) service.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern starts at once and gives three 100 ms pulses, 100 ms apart. The -1 means it
        // does not repeat.
        v.vibrate(new long[]{0, 100, 100, 100, 100, 100}, -1);
        Intent intent6 = new Intent(service.getBaseContext(), PanicButtonAlarmActivity.class);
        // NEW_TASK is required to start an activity from a service context. SINGLE_TOP reuses the
        // alarm activity if it is already on top.
        intent6.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        service.getBaseContext().startActivity(intent6);
        service.alarmRunning = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppPreferences appPrefs = new AppPreferences(getBaseContext());
        if (appPrefs.getBoolean("pref_override_language", false)) {
            // override language
            Locale locale = x_2.n("en");
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        } else {
            // use system language
            String defaultLocale = Resources.getSystem().getConfiguration().locale.getLanguage();
            Locale locale = x_2.n(defaultLocale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        android.util.Log.d("Panic Service", "onCreate");
        // registering our screen on receiver
        if (screenReceiver == null) {
            android.util.Log.d("Panic Service", "registerReceiverPanicBtn");
            IntentFilter filter = new IntentFilter();
            // Screen on and off broadcasts reach only receivers registered at runtime, which is
            // why the service registers this one itself.
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            screenReceiver = new PowerButtonReceiver(this);
            registerReceiver(screenReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        android.util.Log.d("Panic Service", "onStart");

        // The "default" channel must exist before either foreground notification below is built on
        // it.
        initChannels(getBaseContext());
        // Show / hide permanent status bar notification
        AppPreferences appPrefs = new AppPreferences(getBaseContext());
        if (appPrefs.getBoolean("show_persistent_notification", true)) {
            Intent myIntent = new Intent(getBaseContext(), PanicActivity.class);
            PendingIntent myPendingIntent = PendingIntent.getActivity(getBaseContext(), 0, myIntent, PendingIntent.FLAG_IMMUTABLE);
            Notification n = new Notification.Builder(this, "default").setContentTitle(getResources().getString(R.string.app_name)).setTicker(getResources().getString(R.string.app_name)).setContentText(getText(R.string.onoff_active)).setSmallIcon(R.drawable.icon_p).setContentIntent(myPendingIntent).setOngoing(true).build();
            // The id must be non-zero.
            startForeground(9997, n);
        } else {
            // Started through startForegroundService, the service must still enter the foreground;
            // the notification is taken away at once, and the service stays in the background.
            startForeground(9997, new Notification.Builder(this, "default").setSmallIcon(R.drawable.icon_p).build());
            stopForeground(STOP_FOREGROUND_REMOVE);
        }

        // service should be restarted automatically when it's killed, and keep running
        return START_STICKY;
    }

    /**
     * This matches the channel that PanicButtonAlarmActivity creates, with the same ID and
     * settings.
     */
    public void initChannels(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("default", "GPS BodyGuard", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Channel description");
        notificationManager.createNotificationChannel(channel);
    }
}
