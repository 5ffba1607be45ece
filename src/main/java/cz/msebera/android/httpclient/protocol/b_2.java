/*
 * Serves several unrelated callback roles from one class. Field b picks the role and c holds the
 * object that role hands work to. As a JUnit scheduler, schedule submits runnables to the
 * ExecutorService in c and finished shuts it down and waits for them. Other roles resolve HTTP
 * handlers by URI, drive a Play Billing connect-and-query cycle for an activity, store a located
 * position on one of several alarm activities, and run a TestCase body. Only onSuccess reads b.
 * Every other method simply casts c, so the caller must pair each use with a delegate of the
 * matching type, or a ClassCastException follows.
 */
package cz.msebera.android.httpclient.protocol;

import android.content.ClipDescription;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.inputmethod.InputContentInfo;
import android.widget.Toast;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.tasks.OnSuccessListener;

import de.torrorex.BatteryAlarmActivity;
import de.torrorex.CallSMSAlarmActivity;
import de.torrorex.DMButtonAlarmActivity;
import de.torrorex.FallDetectionAlarmActivity;
import de.torrorex.GPSBodyGuardActivity;
import de.torrorex.GPSMapAlarmActivity;
import de.torrorex.InAppBillingV6Activity;
import de.torrorex.PanicAlarmActivity;
import de.torrorex.PanicAlarmActivityTimer;
import de.torrorex.PanicButtonAlarmActivity;
import de.torrorex.SilentPanicAlarmActivity;
import de.torrorex.VoiceAlarmActivity;
import de.torrorex.reminder.ReminderAlarmActivity;
import de.torrorex.sleeptimer.TimerAlarmActivity;


import app.solritro.dialogs.BillingResponseListener;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import junit.framework.Protectable;
import junit.framework.TestCase;


import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.Preferences;
import net.grandcentrix.tray.core.TrayItem;
import net.grandcentrix.tray.provider.ContentProviderStorage;

import org.junit.runners.model.RunnerScheduler;

public final class b_2 implements HttpRequestHandlerMapper, OnSuccessListener, BillingClientStateListener, RunnerScheduler, Protectable {
    // selects which of the implemented roles this instance serves
    public final int b;
    // object the selected role delegates to
    public Object c;

    /**
     * Requires c to be an ExecutorService, for example the pool made by the int constructor for
     * any kind but 22. shutdown stops new submissions, and the wait lasts until all queued
     * runnables finish. Long.MAX_VALUE nanoseconds is about 292 years, so the wait is in effect
     * unbounded. An interrupt ends the wait early and only prints the stack trace to stderr.
     */
    @Override
    public final void finished() {
        ExecutorService executorService = (ExecutorService) this.c;
        try {
            executorService.shutdown();
            executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace(System.err);
        }
    }

    /**
     * Only the request line's URI is matched: method and headers play no part. Whatever the
     * HttpRequestHandlerResolver in c returns, null included, is passed straight back.
     */
    @Override
    public final HttpRequestHandler lookup(cz.msebera.android.httpclient.HttpRequest httpRequest) {
        return ((HttpRequestHandlerResolver) this.c).lookup(httpRequest.getRequestLine().getUri());
    }

    /**
     * A fresh b_2 of kind 11 that wraps the same activity becomes the listener of the new
     * connection. Its own onBillingServiceDisconnected reconnects again, so every drop starts
     * another attempt.
     */
    @Override
    public final void onBillingServiceDisconnected() {
        Log.e("InAppBilling", "❌ Billing-Dienst getrennt. Versuche, die Verbindung wiederherzustellen...");
        int code = InAppBillingV6Activity.defaultCode;
        InAppBillingV6Activity inAppBillingV6Activity = (InAppBillingV6Activity) this.c;
        inAppBillingV6Activity.billingClient.startConnection(new b_2(inAppBillingV6Activity, 11));
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is the Play Billing OK code. Any other code only logs the debug message,
        // and this method makes no retry.
        if (billingResult.getResponseCode() == 0) {
            Log.d("InAppBilling", "✅ Billing-Setup abgeschlossen, lade Produktdetails...");
            int code = InAppBillingV6Activity.defaultCode;
            InAppBillingV6Activity inAppBillingV6Activity = (InAppBillingV6Activity) this.c;
            // getClass throws NullPointerException here if c is null, before any query is built.
            inAppBillingV6Activity.getClass();
            // The query asks for exactly one product: the subscription with id premium_abo_1m and
            // type subs.
            QueryProductDetailsParams build = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder().setProductId("premium_abo_1m").setProductType("subs").build())).build();
            BillingClient billingClient = inAppBillingV6Activity.billingClient;
            if (billingClient == null || !billingClient.isReady()) {
                Log.e("InAppBilling", "❌ BillingClient nicht bereit, kann Produktdetails nicht abrufen!");
            } else {
                // The result arrives later, on a BillingResponseListener bound to the same
                // activity.
                inAppBillingV6Activity.billingClient.queryProductDetailsAsync(build, new BillingResponseListener(inAppBillingV6Activity));
            }
            // Purchases are queried even on the branch above that logged the client as not ready.
            inAppBillingV6Activity.queryPurchases();
            return;
        }
        Log.e("InAppBilling", "❌ Billing-Setup fehlgeschlagen: " + billingResult.getDebugMessage());
    }

    @Override
    public final void onSuccess(Object obj) {
        // Each case casts obj to Location and c to the activity that kind stands for. A null
        // location is skipped silently, with no toast and no save. Any b not listed, such as 3,
        // 11, 18 or 22, falls to the TimerAlarmActivity branch, so c must really be that type.
        switch (this.b) {
            case 5: {
                Location location = (Location) obj;
                if (location != null) {
                    // Narrowing to float keeps about 7 significant digits. Near latitude 48 the
                    // float step is 2^-18, about 3.8e-6 degrees or roughly 0.4 m, so saved points
                    // are rounded to that grid.
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    String hour = BatteryAlarmActivity.hour;
                    BatteryAlarmActivity batteryAlarmActivity = (BatteryAlarmActivity) this.c;
                    batteryAlarmActivity.saveLocation(latitude, longitude);
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(batteryAlarmActivity.getApplicationContext(), "Location Update", 1).show();
                    // After saving, the full-precision Location is also handed to the activity's
                    // own listener, so it gets the same update as a regular location change.
                    batteryAlarmActivity.locationListener.onLocationChanged(location);
                }
                return;
            }
            case 6: {
                Location location = (Location) obj;
                if (location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    String hour = CallSMSAlarmActivity.hour;
                    CallSMSAlarmActivity callSMSAlarmActivity = (CallSMSAlarmActivity) this.c;
                    callSMSAlarmActivity.savePoint(latitude, longitude);
                    Toast.makeText(callSMSAlarmActivity.getApplicationContext(), "Location Update", 1).show();
                    callSMSAlarmActivity.locationListener.onLocationChanged(location);
                }
                return;
            }
            case 7: {
                Location location = (Location) obj;
                if (location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    String hour = DMButtonAlarmActivity.hour;
                    DMButtonAlarmActivity dMButtonAlarmActivity = (DMButtonAlarmActivity) this.c;
                    dMButtonAlarmActivity.saveLocation(latitude, longitude);
                    Toast.makeText(dMButtonAlarmActivity.getApplicationContext(), "Location Update", 1).show();
                    dMButtonAlarmActivity.locationListener.onLocationChanged(location);
                }
                return;
            }
            case 8: {
                Location location = (Location) obj;
                if (location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    String hour = FallDetectionAlarmActivity.hour;
                    FallDetectionAlarmActivity fallDetectionAlarmActivity = (FallDetectionAlarmActivity) this.c;
                    fallDetectionAlarmActivity.savePointToPreferences(latitude, longitude);
                    Toast.makeText(fallDetectionAlarmActivity.getApplicationContext(), "Location Update", 1).show();
                    fallDetectionAlarmActivity.locationListener.onLocationChanged(location);
                }
                return;
            }
            case 9: {
                Location location = (Location) obj;
                if (location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    // Kind 9 differs from the others. It writes the two floats straight into
                    // AppPreferences under fixed keys and does not forward the Location to any
                    // listener.
                    int requestCode = GPSBodyGuardActivity.REQUEST_CODE_PERMISSIONS;
                    GPSBodyGuardActivity gPSBodyGuardActivity = (GPSBodyGuardActivity) this.c;
                    // AppPreferences is built from the base context on every call; the stored
                    // values persist through the preferences content provider.
                    Preferences<TrayItem, ContentProviderStorage> preferences = new AppPreferences(gPSBodyGuardActivity.getBaseContext());
                    preferences.put("POINT_LATITUDE_KEY", latitude);
                    preferences.put("POINT_LONGITUDE_KEY", longitude);
                    Toast.makeText(gPSBodyGuardActivity.getApplicationContext(), "Location Update", 1).show();
                }
                return;
            }
            case 10: {
                Location location = (Location) obj;
                if (location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    String hour = GPSMapAlarmActivity.hour;
                    GPSMapAlarmActivity gPSMapAlarmActivity = (GPSMapAlarmActivity) this.c;
                    gPSMapAlarmActivity.savePointLocation(latitude, longitude);
                    Toast.makeText(gPSMapAlarmActivity.getApplicationContext(), "Location Update", 1).show();
                    gPSMapAlarmActivity.locationListener.onLocationChanged(location);
                }
                return;
            }
            case 12: {
                Location location = (Location) obj;
                if (location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    int notificationId = PanicAlarmActivity.NOTIFICATION_PANICALERT;
                    PanicAlarmActivity panicAlarmActivity = (PanicAlarmActivity) this.c;
                    panicAlarmActivity.saveLocation(latitude, longitude);
                    Toast.makeText(panicAlarmActivity.getApplicationContext(), "Location Update", 1).show();
                    panicAlarmActivity.locationListener.onLocationChanged(location);
                }
                return;
            }
            case 13: {
                Location location = (Location) obj;
                if (location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    String hour = PanicAlarmActivityTimer.hour;
                    PanicAlarmActivityTimer panicAlarmActivityTimer = (PanicAlarmActivityTimer) this.c;
                    panicAlarmActivityTimer.savePointToPreferences(latitude, longitude);
                    Toast.makeText(panicAlarmActivityTimer.getApplicationContext(), "Location Update", 1).show();
                    panicAlarmActivityTimer.locationListener.onLocationChanged(location);
                }
                return;
            }
            case 14: {
                Location location = (Location) obj;
                if (location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    int notificationId = PanicButtonAlarmActivity.NOTIFICATION_PANICBTNALERT;
                    PanicButtonAlarmActivity panicButtonAlarmActivity = (PanicButtonAlarmActivity) this.c;
                    panicButtonAlarmActivity.saveLocation(latitude, longitude);
                    Toast.makeText(panicButtonAlarmActivity.getApplicationContext(), "Location Update", 1).show();
                    panicButtonAlarmActivity.locationListener.onLocationChanged(location);
                }
                return;
            }
            case 15: {
                Location location = (Location) obj;
                if (location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    String hour = SilentPanicAlarmActivity.hour;
                    SilentPanicAlarmActivity silentPanicAlarmActivity = (SilentPanicAlarmActivity) this.c;
                    silentPanicAlarmActivity.saveLocation(latitude, longitude);
                    Toast.makeText(silentPanicAlarmActivity.getApplicationContext(), "Location Update", 1).show();
                    silentPanicAlarmActivity.locationListener.onLocationChanged(location);
                }
                return;
            }
            case 16: {
                Location location = (Location) obj;
                if (location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    String hour = VoiceAlarmActivity.hour;
                    VoiceAlarmActivity voiceAlarmActivity = (VoiceAlarmActivity) this.c;
                    voiceAlarmActivity.saveLocationToPreferences(latitude, longitude);
                    Toast.makeText(voiceAlarmActivity.getApplicationContext(), "Location Update", 1).show();
                    voiceAlarmActivity.locationListener.onLocationChanged(location);
                }
                return;
            }
            case 27: {
                Location location = (Location) obj;
                if (location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    String hour = ReminderAlarmActivity.hour;
                    ReminderAlarmActivity reminderAlarmActivity = (ReminderAlarmActivity) this.c;
                    reminderAlarmActivity.savePoint(latitude, longitude);
                    Toast.makeText(reminderAlarmActivity.getApplicationContext(), "Location Update", 1).show();
                    reminderAlarmActivity.locationListener.onLocationChanged(location);
                }
                return;
            }
            // Reached by every kind without its own case, not just one reserved value.
            default: {
                Location location = (Location) obj;
                if (location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    String hour = TimerAlarmActivity.hour;
                    TimerAlarmActivity timerAlarmActivity = (TimerAlarmActivity) this.c;
                    timerAlarmActivity.saveLocation(latitude, longitude);
                    Toast.makeText(timerAlarmActivity.getApplicationContext(), "Location Update", 1).show();
                    timerAlarmActivity.locationListener.onLocationChanged(location);
                }
                return;
            }
        }
    }

    /**
     * runBare runs the test's setup, body and teardown. Any Throwable from it propagates unchanged
     * to whoever calls protect.
     */
    @Override
    public final void protect() throws Throwable {
        ((TestCase) this.c).runBare();
    }

    /**
     * submit wraps the runnable in a Future that is dropped here. An exception the runnable throws
     * is therefore kept in that Future and is not rethrown by schedule. finished is the step that
     * waits for completion.
     */
    @Override
    public final void schedule(Runnable runnable) {
        ((ExecutorService) this.c).submit(runnable);
    }

    /**
     * Always sets kind 18. A non-null obj that is not an InputContentInfo fails the cast with
     * ClassCastException, while null is accepted.
     */
    public b_2(Object obj) {
        this.b = 18;
        this.c = (InputContentInfo) obj;
    }

    /**
     * Kind 22 leaves c null, so schedule and finished would fail for such an instance. Every other
     * kind gets its own cached thread pool, which starts threads on demand and reuses idle ones.
     */
    public b_2(int kind) {
        this.b = kind;
        switch (kind) {
            case 22:
                return;
            default:
                this.c = Executors.newCachedThreadPool();
                return;
        }
    }

    /**
     * The caller must choose a kind matching obj's type, for example 11 with an
     * InAppBillingV6Activity, as onBillingServiceDisconnected does, or 5 with a
     * BatteryAlarmActivity.
     */
    public b_2(Object obj, int kind) {
        this.b = kind;
        this.c = obj;
    }

    /**
     * Kind 18 again, with the InputContentInfo built here from a content URI, its description and
     * a link URI.
     */
    public b_2(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.b = 18;
        this.c = new InputContentInfo(uri, clipDescription, uri2);
    }

    /**
     * Kind 3. The GestureDetector's internal messages go through the given handler, so gesture
     * callbacks run on that handler's thread.
     */
    public b_2(Context context, GestureDetector.OnGestureListener onGestureListener, Handler handler) {
        this.b = 3;
        this.c = new GestureDetector(context, onGestureListener, handler);
    }
}
