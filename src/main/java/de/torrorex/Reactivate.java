/*
 * Runs as a long-lived foreground service that keeps the app's safety features going. onCreate
 * creates the notification channels and registers receivers for location-provider, airplane-mode,
 * Bluetooth, screen-on and phone service-state changes. It also requests location updates and
 * starts or stops the other feature services according to stored toggles. onStartCommand runs
 * after onCreate and on each later start. It replaces the foreground notification with one
 * carrying three alarm buttons, reschedules or cancels reminders, relaunches the main screen when
 * it is not running and passes SMS requests on. The nested NotificationActionService turns button
 * taps into activity launches, and onDestroy undoes what onCreate registered.
 */
package de.torrorex;

import android.Manifest;
import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.solritro.dialogs.LocationOrSmsReceiver;
import app.solritro.dialogs.ReactivateLocationListener;
import app.solritro.dialogs.ServiceStateListener;

import de.torrorex.helper.Contacts;
import de.torrorex.helper.camera;
import de.torrorex.itracing2.BluetoothLEService;
import de.torrorex.itracing2.receivers.LinkBackground;
import de.torrorex.reminder.AlarmReceiver;
import de.torrorex.reminder.Reminder;
import de.torrorex.reminder.ReminderDatabase;
import de.torrorex.reminder.ReminderService;
import de.torrorex.smsclient.GsmSmsQueueManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.AbstractTrayPreference;
import net.grandcentrix.tray.provider.ContentProviderStorage;

/**
 * Fields set in onCreate are read again in onStartCommand and onDestroy. onCreate can return
 * early, or a preference can leave some of these fields unset, so the later methods guard them
 * with null checks and try blocks.
 */
public class Reactivate extends Service {

    /**
     * Notification id that checkGpsProvider uses both to post and to cancel the GPS-off warning,
     * so the two calls must keep this one value.
     */
    public static
    final int NOTIFICATION_GPS = 14;
    public LocationManager locationManager;
    public ReactivateLocationListener locationListener;
    public TelephonyManager telephonyManager;

    /**
     * Created once in onCreate; a non-null value shows that the provider-change receiver is
     * registered and the initial GPS check has already run.
     */
    public LocationOrSmsReceiver providersReceiver;
    /**
     * Keeps the receivers from being registered twice and tells onDestroy whether there is
     * anything to unregister.
     */
    public boolean receiversRegistered = false;
    public UserInfoReceiver screenOnReceiver;
    /**
     * Built in the constructor so it receives this service; onCreate starts listening with it and
     * onDestroy switches it off with LISTEN_NONE.
     */
    public final ServiceStateListener phoneStateListener;
    public LinkBackground bluetoothStateReceiver;

    /**
     * Created, together with handler and connectivityManager, only when the WiFi warning
     * preference is on.
     */
    public WifiCheckRunnable wifiWarningTask;
    public ConnectivityManager connectivityManager;
    /**
     * Set to false by stopServiceForFiveMinutes and back to true when its delay ends.
     */
    public boolean active = true;
    public AppPreferences preferences;
    public Handler handler;

    /**
     * Receiver for airplane-mode changes, built with 1 as its second argument where
     * providersReceiver uses 0; registered in onCreate.
     */
    public final LocationOrSmsReceiver airplaneModeReceiver = new LocationOrSmsReceiver(this, 1);

    /**
     * Actions of the three notification buttons. NotificationActionService dispatches on these
     * same strings. Because the actions differ, the three PendingIntents stay separate even though
     * all use request code 0.
     */
    public static final String ACTION_1 = "action_1";
    public static final String ACTION_2 = "action_2";
    public static final String ACTION_3 = "action_3";
    public static final int NOTIFICATION_NETWORK = 16;
    public boolean locked = false;

    public Reactivate() {
        phoneStateListener = new ServiceStateListener(this);
    }

    /**
     * Posts a vibrating warning notification when the GPS provider is off and the warning
     * preference (default true) allows it. It clears that warning once GPS is on again. With GPS
     * off and the preference false nothing changes, so an earlier warning stays visible.
     */
    public final void checkGpsProvider() {
        // prüfe Berechtigung
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Without fine or coarse location permission neither branch runs, so no warning is
            // posted or cleared.
            return;
        }

        LocationManager locationManager =
                (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean shouldNotify = new AppPreferences(this.getBaseContext()).getBoolean(
                this.getString(R.string.pref_warning_GPS), true);

        if (!gpsEnabled && shouldNotify) {
            // Vibriere mit Muster
            Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            // With repeat index -1 the pattern plays once: a 0 ms delay, then alternating 100 ms
            // on and 100 ms off, which gives five 100 ms pulses.
            long[] pattern = {0, 100, 100, 100, 100, 100, 100, 100, 100,
                    100};
            vibrator.vibrate(pattern, -1);

            Intent pushIntent = new Intent(this.getBaseContext(), GPSBodyGuardActivity.class);
            // Android 12 and later require an explicit mutability flag on PendingIntents; tapping
            // the notification opens GPSBodyGuardActivity.
            PendingIntent intent = PendingIntent.getActivity(this.getBaseContext(), 0,
                    pushIntent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this.getBaseContext(), "default");
            // setDefaults is called twice on the builder; the later call, with sound and lights
            // only, is the value that takes effect.
            builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon)
                    .setTicker(this.getText(R.string.notification_noGPS))
                    .setContentTitle(
                            this.getText(R.string.notification_noGPS))
                    .setDefaults(Notification.DEFAULT_SOUND
                            | Notification.DEFAULT_LIGHTS)
                    .setContentIntent(intent)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            NotificationManager notificationManager =
                    (NotificationManager) this
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_GPS, builder.build());
        }

        if (gpsEnabled) {
            NotificationManager notificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Keine Warnung mehr (GPS ist aktiv)
            notificationManager.cancel(NOTIFICATION_GPS);
        }
    }

    /**
     * Builds the notification text from the saved point. It lists the geocoded address lines of
     * the first match followed by latitude and longitude. When geocoding finds nothing or throws,
     * it returns only the coordinates.
     */
    public final String getAddressText() {
        // Text für Notification (Position + Lat/Long)
        double lat;
        double lng;

        Location location= getSavedLocation();
        lat = location.getLatitude();
        lng = location.getLongitude();

        Geocoder gc = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;
        StringBuilder addressString;
        // Formats with four fixed decimals, so 52.52 becomes 52.5200. The decimal separator
        // follows Locale.getDefault, which onCreate sets.
        NumberFormat df = new DecimalFormat("#0.0000");
        String latArt = df.format(lat);
        String lngArt = df.format(lng);

        try {
            // Geocoder throws IOException when its network lookup fails; the catch below then
            // falls back to the coordinates alone.
            addresses = gc.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                addressString = new StringBuilder();

                // getMaxAddressLineIndex is inclusive, hence the <= comparison. It returns -1 when
                // an address has no lines, and the loop is then skipped.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    addressString.append(address.getAddressLine(i)).append("\n");
                }
                addressString.append("\nLat: ").append(latArt)
                        .append("\nLong:").append(lngArt);
            } else {
                addressString =
                        new StringBuilder().append("Lat: ").append(latArt)
                                .append("\nLong:").append(lngArt);
            }
        } catch (Exception ignored) {
            // Bei Fehler nur die Koordinaten ausgeben
            addressString =
                    new StringBuilder().append("Lat: ").append(latArt)
                            .append("\nLong:").append(lngArt);
        }
        return addressString.toString();

    }

    /**
     * Rebuilds a Location from two floats kept in the Tray preferences. A missing key falls back
     * to 0.0. Float storage holds only about seven significant digits of each coordinate.
     */
    public final Location getSavedLocation() {

        AbstractTrayPreference<ContentProviderStorage> preferences = new AppPreferences(getBaseContext());
        Location location = new Location("POINT_LOCATION");
        float locationLatitude = (preferences.getFloat("POINT_LATITUDE_KEY", 0.0f));
        float locationLongitude = (preferences.getFloat("POINT_LONGITUDE_KEY", 0.0f));

        location.setLatitude(locationLatitude);
        location.setLongitude(locationLongitude);
        return location;

    }

    /**
     * Starts another service through ContextCompat, which uses startForegroundService on Android 8
     * and later and startService before that. On newer versions the started service must call
     * startForeground promptly.
     */
    public final void startForegroundCompat(Intent intent) {
        ContextCompat.startForegroundService(getApplicationContext(), intent);
    }

    /**
     * Builds the ongoing notification with the contact names, the saved address and three action
     * buttons, then promotes this service with id 9999. onCreate uses the same id, so this call
     * replaces the simpler notification posted there.
     */
    public final void startForegroundWithActions() {
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "default");

        Intent pushIntent = new Intent(this.getBaseContext(), GPSBodyGuardActivity.class);
        PendingIntent intent = PendingIntent.getActivity(this.getBaseContext(), 0,
                pushIntent, PendingIntent.FLAG_IMMUTABLE);
        // Prepare intent which is triggered if the
        // notification is selected
        // Build notification for notification bar

        Intent intent2 = new Intent(this.getBaseContext(), NotificationActionService
                .class).setAction(ACTION_1);
        // All three service PendingIntents share request code 0; only their actions tell them
        // apart.
        PendingIntent pendingIntent2 = PendingIntent.getService(this.getBaseContext(), 0,
                intent2, PendingIntent.FLAG_IMMUTABLE);

        Intent intent3 = new Intent(this.getBaseContext(), NotificationActionService
                .class).setAction(ACTION_2);
        PendingIntent pendingIntent3 = PendingIntent.getService(this.getBaseContext(), 0,
                intent3, PendingIntent.FLAG_IMMUTABLE);

        Intent intent4 = new Intent(this.getBaseContext(), NotificationActionService
                .class).setAction(ACTION_3);
        PendingIntent pendingIntent4 = PendingIntent.getService(this.getBaseContext(), 0,
                intent4, PendingIntent.FLAG_IMMUTABLE);

        RemoteViews remoteViews;
        remoteViews = new RemoteViews(getPackageName(),
                R.layout.notification_layout_big);
        // Shows only the first three contacts and ignores any further entries. With fewer than
        // three contacts, the unused text views keep their layout defaults.
        List<String> ListElementsArrayList = Contacts.list(this.getBaseContext());
        if (!(ListElementsArrayList.size() == 0)) {
            for (int i = 0; i < ListElementsArrayList.size(); ++i) {
                if (i == 0) {
                    remoteViews.setTextViewText(R.id.contact1, ListElementsArrayList.get(0));
                }
                if (i == 1) {
                    remoteViews.setTextViewText(R.id.contact2, ListElementsArrayList.get(1));
                }
                if (i == 2) {
                    remoteViews.setTextViewText(R.id.contact3, ListElementsArrayList.get(2));
                }
            }
        }
        remoteViews.setTextViewText(R.id.GPS,
                this.getString(R.string.Location_Service) + "\n" + getAddressText());

        // No sound, no vibration and alert-once keep repeated updates of this ongoing notification
        // silent. Maximum priority and public visibility show it on the lock screen.
        notificationBuilder.setContentTitle(this.getString(R.string.app_name))
                .setTicker(this.getString(R.string.app_name))
                .setContentText(this.getString(R.string.pull_down))
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(
                        BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.icon_large))
                .setCustomBigContentView(remoteViews)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setSound(null)
                .setVibrate(null)
                .setOnlyAlertOnce(true)
                .setContentIntent(intent)
                .setOngoing(true)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .addAction(new NotificationCompat.Action(
                        R.drawable.warning_unselected,
                        this.getString(R.string.notification_button_sendsms),
                        pendingIntent2))
                .addAction(new NotificationCompat.Action(
                        R.drawable.warning_unselected,
                        this.getString(R.string.notification_button_sendsms_silent),
                        pendingIntent3))
                .addAction(new NotificationCompat.Action(
                        R.drawable.warning_unselected,
                        this.getString(R.string.Menu_evidence),
                        pendingIntent4));

        // Must run soon after the service is started with startForegroundService, or the system
        // stops the app; onStartCommand calls this method first.
        startForeground(9999, notificationBuilder.build());

    }

    /**
     * Handles each button tap on the IntentService worker thread and starts the matching activity.
     * An intent with any other action does nothing.
     */
    public static class NotificationActionService extends IntentService {
        public NotificationActionService() {
            // IntentService uses this name for its worker thread.
            super(NotificationActionService.class.getSimpleName());
        }

        @Override
        public void onHandleIntent(Intent intent) {
            String action = intent.getAction();

            if (ACTION_1.equals(action)) {
                // Vibriere mit Muster
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = {0, 100, 100, 100, 100, 100, 100, 100, 100,
                        100};
                // Same one-shot pattern as in checkGpsProvider: five 100 ms pulses.
                vibrator.vibrate(pattern, -1);

                // "Sende SMS"
                Intent panicalarmintent = new Intent(this.getBaseContext(),
                        PanicAlarmActivity.class);

                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
                // SINGLE_TOP reuses the activity when it is already on top instead of stacking a
                // second copy.
                panicalarmintent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(panicalarmintent);
            } else if (ACTION_2.equals(action)) {
                // "leiser Alarm"
                Intent silentpanicalarmintent = new Intent(this.getBaseContext(),
                        SilentPanicAlarmActivity.class);
                silentpanicalarmintent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(silentpanicalarmintent);
            } else if (ACTION_3.equals(action)) {
                // Kamera für Beweissicherung starten
                Intent saveVideoIntent = new Intent(this.getBaseContext(),
                        camera.class);
                saveVideoIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(saveVideoIntent);
            }
        }
    }

    /**
     * Runs after onCreate and again for every later start request, including restarts by the
     * system.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("Reactivate", System.currentTimeMillis() + ": Service gestartet.");
        // Runs first so the foreground requirement is met before the reminder and database work
        // below.
        startForegroundWithActions();

        boolean reminder = new AppPreferences(this)
                .getBoolean("tb_reminder_onoff", false);

        ReminderDatabase rb = new ReminderDatabase(this);
        AlarmReceiver alarm = new AlarmReceiver();
        long nowTimeMillis = System.currentTimeMillis();

        if (reminder) {
            // Alle aktivieren
            for (Reminder reminder2 : rb.getAllReminders()) {
                // Reminder fields are stored as strings, so only the literal "true" counts as
                // active.
                if (!"true".equals(reminder2.getActive())) {
                    continue;
                }

                String dateTime = reminder2.getDate();
                // Dates are day/month/year and times are hour:minute; Calendar months start at
                // zero, hence the minus one. A value in any other format throws from split
                // indexing or parseInt, and nothing here catches it.
                String[] dateArray = dateTime.split("/");
                String[] timeArray = reminder2.getTime().split(":");

                Calendar calendar = Calendar.getInstance();
                calendar.set(Integer.parseInt(dateArray[2]),
                        Integer.parseInt(dateArray[1]) - 1,
                        Integer.parseInt(dateArray[0]),
                        Integer.parseInt(timeArray[0]),
                        Integer.parseInt(timeArray[1]), 0);
                // Clears the milliseconds left over from getInstance so the alarm lands exactly on
                // the minute.
                calendar.set(Calendar.MILLISECOND, 0);

                if ("true".equals(reminder2.getRepeat())) {
                    long repeatTimeMillis = 0;
                    // Interval count taken from the reminder and turned into milliseconds by its
                    // unit below; for example, 2 hours gives 60*2*60*1000 = 7,200,000.
                    long repeatTime = Long.parseLong(reminder2.getRepeatNo());

                    String repeatType = reminder2.getRepeatType();
                    // Unit names are compared with string resources of the current locale. A type
                    // that matches none leaves the interval at 0, and the catch-up step is then
                    // skipped.
                    if (repeatType.equals(getString(R.string.reminder_minute))) {
                        repeatTimeMillis = 60 * repeatTime * 1000;
                    } else if (repeatType
                            .equals(getString(R.string.reminder_hour))) {
                        repeatTimeMillis = 60 * repeatTime * 60 * 1000;
                    } else if (repeatType
                            .equals(getString(R.string.reminder_day))) {
                        repeatTimeMillis = 24 * 60 * repeatTime * 60 * 1000;
                    } else if (repeatType
                            .equals(getString(R.string.reminder_week))) {
                        repeatTimeMillis = 7 * 24 * 60 * repeatTime * 60 * 1000;
                    } else if (repeatType
                            .equals(getString(R.string.reminder_month))) {
                        // A month is counted as exactly 30 days.
                        repeatTimeMillis = 30 * 24 * 60 * repeatTime * 60 * 1000;
                    }

                    //Berechne Startzeit
                    long alarmTimeMillis = calendar.getTimeInMillis();

                    // Moves a past start forward by whole intervals to the first occurrence at or
                    // after now. Example: start 08:00, now 13:30, interval 2 h gives diff 5.5 h, k
                    // = ceil(2.75) = 3, so the next alarm is 14:00.
                    if (alarmTimeMillis < nowTimeMillis && repeatTimeMillis > 0) {
                        long diff = nowTimeMillis - alarmTimeMillis;
                        // Integer ceiling division; when now falls exactly on an occurrence, k
                        // divides evenly and that occurrence is kept.
                        long k = (diff + repeatTimeMillis - 1) / repeatTimeMillis;
                        long nextTimeMillis = alarmTimeMillis
                                + k * repeatTimeMillis;
                        calendar.setTimeInMillis(nextTimeMillis);
                    }
                    // Repeating reminders are always scheduled, even when the interval is zero and
                    // the time is still in the past.
                    alarm.setAlarm(this, calendar, reminder2.getID());
                } else {
                    // Prüft, ob Startzeit des nicht-wiederkehrenden
                    // Alarms in der Vergangenheit liegt
                    if (calendar.getTimeInMillis() > nowTimeMillis) {
                        // One-time reminders at or before now are not scheduled at all.
                        alarm.setAlarm(this, calendar, reminder2.getID());
                    }
                }
            }

            // Starts ReminderService here as well; onCreate also starts it when the same
            // preference is set.
            startForegroundService(
                    new Intent(this, ReminderService.class));

        } else {
            // Deaktiviere alle Erinnerungen (falls vorhanden)
            for (Reminder reminder2 : rb.getAllReminders()) {
                // With reminders switched off, the alarm of every stored reminder is cancelled,
                // active or not.
                alarm.cancelAlarm(this, reminder2.getID());
            }
        }

        try {
            // handler and wifiWarningTask exist only when onCreate saw the WiFi warning enabled.
            // Otherwise this call throws, and the exception is swallowed.
            handler.post(wifiWarningTask);
        } catch (Exception ignored) {
        }

        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        // When the main activity is not running, this holds a wake lock, shows a toast and
        // relaunches the activity with a TASKKILLER extra it can check.
        if (!GPSBodyGuardActivity.isRunning(this.getBaseContext())) {
            // "TASKKILLER" Erkennung am TASKKILLERINTENT getExtras()
            ManageWakeLock.acquire(this.getBaseContext());
            Toast.makeText(this.getApplicationContext(),
                    R.string.taskkiller_endapp, Toast.LENGTH_LONG).show();
            Intent main = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("TASKKILLER", "TASKKILLER")
                    .setComponent(new ComponentName(this,
                            GPSBodyGuardActivity.class));
            this.startActivity(main);
        }

        // SMS senden oder in die Warteschlange stellen
        if (intent != null && ("ACTION_SEND_SMS").equals(intent.getAction())) {
            // START_STICKY restarts arrive with a null intent, which the check above allows for;
            // recipient and message come from extras and are null when absent.
            String recipient = intent.getStringExtra("recipient");
            String message = intent.getStringExtra("message");
            GsmSmsQueueManager.sendOrQueueSms(getApplicationContext(), recipient, message);
        }
        // Asks the system to recreate the service after it is killed; onStartCommand then runs
        // again with a null intent.
        return START_STICKY;
    }

    /**
     * Sets up channels, receivers, locale, location updates and dependent services once per
     * service instance. It then posts a first foreground notification without action buttons.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("Reactivate", System.currentTimeMillis() + ": Service erstellt.");
        // The "default" channel must exist before any notification is posted on it.
        initChannels(this.getBaseContext());

        // Receiver nur registrieren, wenn noch nicht geschehen
        if (!this.receiversRegistered) {
            // The initial check posts or clears the GPS warning for the current state, because the
            // receiver only reacts to later changes.
            if (this.providersReceiver == null) {
                this.checkGpsProvider();
                IntentFilter filter = new IntentFilter();
                filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
                this.providersReceiver = new LocationOrSmsReceiver(this, 0);
                this.registerReceiver(providersReceiver, filter);
            }

            IntentFilter f = new IntentFilter("android.intent.action.AIRPLANE_MODE");
            this.registerReceiver(airplaneModeReceiver, f);
            telephonyManager = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_SERVICE_STATE delivers service-state changes, such as losing or regaining
            // coverage, to phoneStateListener.
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_SERVICE_STATE);

            bluetoothStateReceiver = new LinkBackground();
            IntentFilter itracingfilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            itracingfilter.setPriority(9999);
            registerReceiver(bluetoothStateReceiver, itracingfilter);

            screenOnReceiver = new UserInfoReceiver(this);
            IntentFilter ofilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            this.registerReceiver(screenOnReceiver, ofilter);

            this.receiversRegistered = true;

        }

        // The key defaults to true, so the WiFi check is set up unless the user turned it off;
        // onStartCommand later posts wifiWarningTask to this handler.
        if (new AppPreferences(this.getBaseContext()).getBoolean("pref_warning_WIFI", true)) {
            //WIFI
            this.connectivityManager = (ConnectivityManager) this.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Created on the main thread, where onCreate runs, so the handler posts to the main
            // looper.
            handler = new Handler();
            wifiWarningTask = new WifiCheckRunnable(this);
        }

        // Sprache: Englisch erzwingen oder Systemsprache verwenden
        Locale myLocale;
        // Either forces English or takes the system language. The new default locale also affects
        // number formatting and Geocoder output in getAddressText.
        boolean override_language = new AppPreferences(this.getBaseContext())
                .getBoolean("pref_override_language", false);

        if (override_language) {
            myLocale = new Locale("en");
        } else {
            myLocale = new Locale(Resources.getSystem().getConfiguration().locale.getLanguage());
        }

        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Applies the chosen locale to this service's resources so later getString calls use it.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());


        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)

                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Without any location permission, onCreate stops here. There are then no location
            // updates, none of the dependent services below and no foreground notification from
            // this method. onStartCommand still posts its own notification.
            return;
        }

        this.locationListener = new ReactivateLocationListener(this);
        this.locationManager = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        // Coarse accuracy lets getBestProvider choose a less precise provider when one is enabled.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);

        // prüfe Berechtigung
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Updates arrive at most every 60,000 ms and only after at least 10 m of movement.
        // getBestProvider with true considers only enabled providers and returns null when none is
        // enabled, and requestLocationUpdates then throws IllegalArgumentException.
        this.locationManager.requestLocationUpdates(
                locationManager.getBestProvider(criteria, true), 60000, 10,
                this.locationListener);


        Location location2 = new Location("POINT_LOCATION");

        location2 = getSavedLocation();

        // Keeps the Tray preferences in the field; each toggle below defaults to false and starts
        // its feature service when set.
        preferences = new AppPreferences(getApplicationContext());
        if (preferences.getBoolean("togglebtn_onoff", false)) {
            Intent get = new Intent(getApplicationContext(), PanicService.class);
            startForegroundCompat(get);
        }

        if (preferences.getBoolean("togglebtn_radius", false)) {
            Intent get = new Intent(getApplicationContext(), GPSMapService.class);
            startForegroundCompat(get);
        }

        if (preferences.getBoolean("togglebtn_akku", false)) {
            Intent get = new Intent(getApplicationContext(), BatteryService.class);
            startForegroundCompat(get);
        }

        if (preferences.getBoolean("tb_reminder_onoff", false)) {
            Intent get = new Intent(getApplicationContext(), ReminderService.class);
            startForegroundCompat(get);
        }

        // Spracherkennung
        Intent voicerecognitionserviceintent =
                new Intent(getApplicationContext(), Voice_Vosk_Hotword_Service.class);

        // Voice and fall detection are either started or explicitly stopped, so switching a toggle
        // off takes effect the next time this service is created.
        if (preferences.getBoolean("togglebtn_onoff_voice", false)) {

            this.startForegroundCompat(voicerecognitionserviceintent);

        } else {
            stopService(voicerecognitionserviceintent);
        }
        // Fall Erkennung
        Intent fallservice = new Intent(getApplicationContext(), FallDetectorService.class);
        if (preferences.getBoolean("togglebtn_onoff_fall", false)) {

            this.startForegroundCompat(fallservice);

        } else {

            stopService(fallservice);
        }
        //iTracing
        if (PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).getInt("NRDEVICES", 0) > 0 && !Contacts.check(
                this.getBaseContext())) {
            //Begleitservice
            Intent serviceintent = new Intent(this.getBaseContext(), BluetoothLEService
                    .class);
                // The companion BLE service runs only when the count in the default
                // SharedPreferences is above 0 and Contacts.check returns false. This count is
                // read from a different store than the Tray preferences above.
                this.startForegroundCompat(serviceintent);
        } else {
            //Beende Begleitservice
            Intent serviceintent = new Intent(this.getBaseContext(), BluetoothLEService
                    .class);
            stopService(serviceintent);
        }
        RemoteViews remoteViews;

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "default");

        Intent pushIntent = new Intent(this.getBaseContext(), GPSBodyGuardActivity.class);
        PendingIntent intent = PendingIntent.getActivity(this.getBaseContext(), 0, pushIntent, PendingIntent.FLAG_IMMUTABLE);

        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout_big);
        // Same contact handling as in startForegroundWithActions: at most three names are shown.
        List<String> ListElementsArrayList = Contacts.list(this.getBaseContext());
        if (!(ListElementsArrayList.size() == 0)) {
            for (int i = 0; i < ListElementsArrayList.size(); ++i) {
                if (i == 0) {
                    remoteViews.setTextViewText(R.id.contact1, ListElementsArrayList.get(0));
                }
                if (i == 1) {
                    remoteViews.setTextViewText(R.id.contact2, ListElementsArrayList.get(1));
                }
                if (i == 2) {
                    remoteViews.setTextViewText(R.id.contact3, ListElementsArrayList.get(2));
                }
            }
        }

        remoteViews.setTextViewText(R.id.GPS, this.getString(R.string.Location_Service) + "\n" + getAddressText());
        notificationBuilder.setContentTitle(this.getString(R.string.app_name))
                .setTicker(this.getString(R.string.app_name))
                .setContentText(this.getString(R.string.pull_down))
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.icon_large))
                .setCustomBigContentView(remoteViews)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setSound(null)
                .setVibrate(null)
                .setOnlyAlertOnce(true)
                .setContentIntent(intent).setOngoing(true)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setVisibility(
                        NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        // Uses the same id 9999 as startForegroundWithActions, which later replaces this
        // notification with the version that has action buttons.
        startForeground(9999, notificationBuilder.build());
    }

    /**
     * Reverses the setup from onCreate; each step copes with a field that was never set.
     */
    @Override
    public void onDestroy() {

        try {
            // Passing null removes every pending callback, including a delayed resume from
            // stopServiceForFiveMinutes. When handler was never created, the exception is
            // swallowed.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }

        if (this.locationManager != null && this.locationListener != null) {
            this.locationManager.removeUpdates(this.locationListener);
        }

        if (this.receiversRegistered) {
            // Each receiver is unregistered in its own try, so one that was never registered, such
            // as a null providersReceiver, does not stop the others.
            try {
                unregisterReceiver(this.providersReceiver);
            } catch (Exception ignored) {
            }
            try {
                unregisterReceiver(this.bluetoothStateReceiver);
            } catch (Exception ignored) {
            }
            try {
                unregisterReceiver(this.screenOnReceiver);
            } catch (Exception ignored) {
            }
            try {
                unregisterReceiver(this.airplaneModeReceiver);
            } catch (Exception ignored) {
            }

            if (this.telephonyManager != null) {
                this.telephonyManager.listen(this.phoneStateListener,
                        PhoneStateListener.LISTEN_NONE);
            }
            this.receiversRegistered = false;
        }

        // Benachrichtigung aus der Statusleiste entfernen
        NotificationManager nm = (NotificationManager) this.getSystemService(
                Context.NOTIFICATION_SERVICE);
        nm.cancel(5488);
        super.onDestroy();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; they reach the service only through start intents.
        return null;
    }

    /**
     * Sets active to false, drops any pending run of wifiWarningTask and, after 300,000 ms, sets
     * active back to true and posts the task again. Needs handler, which exists only when the WiFi
     * warning is enabled.
     */
    public
    /* Pausiert die WLAN-Prüfung für 5 Minuten */
    void stopServiceForFiveMinutes() {
        this.active = false;
        handler.removeCallbacks(wifiWarningTask);
        handler.postDelayed(() -> {
            this.active = true;
            handler.post(wifiWarningTask);
        }, 5 * 60 * 1000);
    }

    /**
     * Registers the "default" channel used by every notification in this class and a "WiFi"
     * channel, both with high importance and public lock-screen visibility. Re-creating an
     * existing channel is allowed and keeps any importance the user has changed.
     */
    public
    void initChannels(
            Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        NotificationChannel channel = new NotificationChannel("default", "GPS BodyGuard", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Channel description");
        channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel);

        NotificationChannel channel2 = new NotificationChannel("WiFi", "WiFi", NotificationManager.IMPORTANCE_HIGH);
        channel2.setDescription("WiFi");
        channel2.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(channel2);
    }
}
