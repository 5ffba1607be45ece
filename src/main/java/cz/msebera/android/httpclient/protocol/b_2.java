package cz.msebera.android.httpclient.protocol;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.h1_2;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.testing.http.apache.MockHttpClient;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;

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

import contentinfo.ContentInfoBuilderWrapper;
import contentinfo.ContentInfoWrapper;

import app.solritro.dialogs.BillingResponseListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import junit.framework.Protectable;
import junit.framework.TestCase;

import splitting.RegexPattern;
import splitting.SplitIterator;
import splitting.SplitStrategy;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.Preferences;
import net.grandcentrix.tray.core.TrayItem;
import net.grandcentrix.tray.provider.ContentProviderStorage;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.RequestDirector;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.ManagedClientConnection;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.i_2;
import org.apache.http.message.BasicHttpResponse;
import org.junit.runners.model.RunnerScheduler;

/**
 * Each method casts c to the one type its role needs, so only the methods of the role chosen by b
 * and the constructor may be called; any other method throws ClassCastException.
 */
public final class b_2 implements HttpRequestHandlerMapper, ContentInfoBuilderWrapper, ContentInfoWrapper, OnSuccessListener, BillingClientStateListener, RunnerScheduler, RequestDirector, Protectable, OnApplyWindowInsetsListener, SplitStrategy, ClientConnectionManager {
    // selects which of the implemented roles this instance serves
    public final int b;
    // object the selected role delegates to
    public Object c;

    /**
     * Kind 2 is the accessor role. A null ContentInfo throws NullPointerException here rather than
     * on first use.
     */
    public b_2(ContentInfo contentInfo) {
        this.b = 2;
        this.c = (ContentInfo) androidx.core.util.Preconditions.checkNotNull(contentInfo);
    }

    /**
     * Kind 23 holds a Matcher. A null matcher is rejected with NullPointerException.
     */
    public b_2(Matcher matcher) {
        this.b = 23;
        this.c = (Matcher) Preconditions.checkNotNull(matcher);
    }

    /**
     * Kind 1 is the builder role. Every builder method below casts c to ContentInfo.Builder.
     */
    public b_2(ClipData clipData, int source) {
        this.b = 1;
        this.c = h1_2.g(clipData, source);
    }

    /**
     * This also creates kind 1, starting from the platform ContentInfo of an existing compat
     * object.
     */
    public b_2(ContentInfoCompat contentInfoCompat) {
        this.b = 1;
        h1_2.m();
        this.c = h1_2.h(contentInfoCompat.toContentInfo());
    }

    @Override
    public final ClipData a() {
        return ((ContentInfo) this.c).getClip();
    }

    @Override
    public final ContentInfoCompat b() {
        // The built ContentInfo is wrapped as a new kind-2 instance, so the result uses the
        // accessor role, not the builder role.
        return new ContentInfoCompat(new b_2(((ContentInfo.Builder) this.c).build()));
    }

    @Override
    public final void c(int source) {
        h1_2.o((ContentInfo.Builder) this.c, source);
    }

    @Override
    public final void closeExpiredConnections() {
        ((i_2) this.c).e.closeExpiredConnections();
    }

    @Override
    public final void closeIdleConnections(long keepalive, TimeUnit tunit) {
        ((i_2) this.c).e.closeIdleConnections(keepalive, tunit);
    }

    @Override
    public final Uri d() {
        return ((ContentInfo) this.c).getLinkUri();
    }

    @Override
    public final void e(Uri uri) {
        h1_2.q((ContentInfo.Builder) this.c, uri);
    }

    @Override
    public final HttpResponse execute(HttpHost httpHost, HttpRequest httpRequest, org.apache.http.protocol.HttpContext httpContext) {
        // The host, request and context are ignored. The result is always an HTTP/1.1 response
        // that carries the mock client's responseCode and a null reason phrase.
        return new BasicHttpResponse(HttpVersion.HTTP_1_1, ((MockHttpClient) this.c).responseCode, (String) null);
    }

    @Override
    public final Iterator f(Splitter splitter, CharSequence charSequence) {
        // Kind 24 passes this instance itself as the strategy. Any other kind requires c to be a
        // RegexPattern, and each call builds a fresh kind-23 matcher over the input, so separate
        // iterations never share matcher state.
        switch (this.b) {
            case 24:
                return new SplitIterator(this, splitter, charSequence, 0);
            default:
                RegexPattern regexPattern = (RegexPattern) this.c;
                return new SplitIterator(splitter, charSequence, new b_2(regexPattern.pattern.matcher(charSequence)));
        }
    }

    @Override
    public final void finished() {
        // Shutdown comes first so that no new tasks are accepted while waiting. A wait of
        // Long.MAX_VALUE nanoseconds is about 292 years, so in practice it lasts until every task
        // ends.
        ExecutorService executorService = (ExecutorService) this.c;
        try {
            executorService.shutdown();
            executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException interruptedException) {
            // An interrupt ends the wait early. The trace goes to System.err and the method
            // returns normally.
            interruptedException.printStackTrace(System.err);
        }
    }

    @Override
    public final void g(ClipData clipData) {
        h1_2.p((ContentInfo.Builder) this.c, clipData);
    }

    @Override
    public final Bundle getExtras() {
        return ((ContentInfo) this.c).getExtras();
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) this.c).getFlags();
    }

    @Override
    public final SchemeRegistry getSchemeRegistry() {
        // This role supports only closing and shutdown. Scheme, request and release calls always
        // throw UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * This returns the wrapped instance itself, not a copy.
     */
    @Override
    public final ContentInfo h() {
        return (ContentInfo) this.c;
    }

    @Override
    public final int i() {
        return ((ContentInfo) this.c).getSource();
    }

    @Override
    public final HttpRequestHandler lookup(cz.msebera.android.httpclient.HttpRequest httpRequest) {
        // Handlers are resolved by the request-line URI alone. The method and headers play no
        // part.
        return ((HttpRequestHandlerResolver) this.c).lookup(httpRequest.getRequestLine().getUri());
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        boolean drawStatusBarBackground;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.c;
        // When the insets equal the last ones seen, the method skips the whole update and the
        // relayout. ObjectsCompat.equals also treats two nulls as equal.
        if (!ObjectsCompat.equals(coordinatorLayout.mLastInsets, windowInsetsCompat)) {
            coordinatorLayout.mLastInsets = windowInsetsCompat;
            int index = 0;
            // Null insets or a zero top inset mean the status bar background is not drawn.
            if (windowInsetsCompat == null || windowInsetsCompat.getSystemWindowInsetTop() <= 0) {
                drawStatusBarBackground = false;
            } else {
                drawStatusBarBackground = true;
            }
            coordinatorLayout.mDrawStatusBarBackground = drawStatusBarBackground;
            // Drawing is skipped only when there is neither a status bar background nor a
            // background drawable. Otherwise onDraw would never paint either one.
            coordinatorLayout.setWillNotDraw(!drawStatusBarBackground && coordinatorLayout.getBackground() == null);
            if (!windowInsetsCompat.isConsumed()) {
                // Insets pass through each fitsSystemWindows child's behavior in child order. Each
                // behavior receives what the one before it returned, and the loop stops once they
                // are consumed, so later children get nothing.
                int childCount = coordinatorLayout.getChildCount();
                while (true) {
                    if (index >= childCount) {
                        break;
                    }
                    View childAt = coordinatorLayout.getChildAt(index);
                    if (ViewCompat.getFitsSystemWindows(childAt)) {
                        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) childAt.getLayoutParams()).getBehavior();
                        if (behavior != null) {
                            windowInsetsCompat = behavior.onApplyWindowInsets(coordinatorLayout, childAt, windowInsetsCompat);
                            if (windowInsetsCompat.isConsumed()) {
                                break;
                            }
                        }
                    }
                    index++;
                }
            }
            coordinatorLayout.requestLayout();
        }
        // The return value is the insets as changed by the behaviors, not always the insets passed
        // in.
        return windowInsetsCompat;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        Log.e("InAppBilling", "❌ Billing-Dienst getrennt. Versuche, die Verbindung wiederherzustellen...");
        int code = InAppBillingV6Activity.defaultCode;
        InAppBillingV6Activity inAppBillingV6Activity = (InAppBillingV6Activity) this.c;
        // The new listener wraps the same activity, so the next setup result comes back to
        // onBillingSetupFinished for it. Every disconnect starts a new connection at once, with no
        // delay and no retry limit.
        inAppBillingV6Activity.billingClient.startConnection(new b_2(inAppBillingV6Activity, 11));
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is BillingResponseCode.OK. Any other code only logs the debug message
        // and skips both queries.
        if (billingResult.getResponseCode() == 0) {
            Log.d("InAppBilling", "✅ Billing-Setup abgeschlossen, lade Produktdetails...");
            int code = InAppBillingV6Activity.defaultCode;
            InAppBillingV6Activity inAppBillingV6Activity = (InAppBillingV6Activity) this.c;
            inAppBillingV6Activity.getClass();
            // Exactly one product is queried: the monthly subscription id, with product type
            // "subs".
            QueryProductDetailsParams build = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder().setProductId("premium_abo_1m").setProductType("subs").build())).build();
            BillingClient billingClient = inAppBillingV6Activity.billingClient;
            // Product details are fetched only while the client is ready. The purchases query
            // below runs in either case.
            if (billingClient == null || !billingClient.isReady()) {
                Log.e("InAppBilling", "❌ BillingClient nicht bereit, kann Produktdetails nicht abrufen!");
            } else {
                inAppBillingV6Activity.billingClient.queryProductDetailsAsync(build, new BillingResponseListener(inAppBillingV6Activity));
            }
            inAppBillingV6Activity.queryPurchases();
            return;
        }
        Log.e("InAppBilling", "❌ Billing-Setup fehlgeschlagen: " + billingResult.getDebugMessage());
    }

    @Override
    public final void onSuccess(Object obj) {
        // The value of b picks the activity that c must be. Each branch ignores a null location
        // and narrows both coordinates from double to float. Near 48 degrees one float step is
        // about 3.8e-6 degrees, roughly 0.4 m of latitude.
        switch (this.b) {
            case 5: {
                Location location = (Location) obj;
                if (location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    String hour = BatteryAlarmActivity.hour;
                    BatteryAlarmActivity batteryAlarmActivity = (BatteryAlarmActivity) this.c;
                    batteryAlarmActivity.saveLocation(latitude, longitude);
                    // The duration value 1 is Toast.LENGTH_LONG.
                    Toast.makeText(batteryAlarmActivity.getApplicationContext(), "Location Update", 1).show();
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
            // Unlike the other branches, this one writes the point straight into AppPreferences
            // under the POINT_LATITUDE_KEY and POINT_LONGITUDE_KEY keys, and it forwards nothing
            // to a location listener.
            case 9: {
                Location location = (Location) obj;
                if (location != null) {
                    float latitude = (float) location.getLatitude();
                    float longitude = (float) location.getLongitude();
                    int requestCode = GPSBodyGuardActivity.REQUEST_CODE_PERMISSIONS;
                    GPSBodyGuardActivity gPSBodyGuardActivity = (GPSBodyGuardActivity) this.c;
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
            // Any kind not listed above lands here, including kind 11, so c must then be a
            // TimerAlarmActivity or the cast fails.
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
     * Whatever runBare throws propagates unchanged to the caller.
     */
    @Override
    public final void protect() throws Throwable {
        ((TestCase) this.c).runBare();
    }

    @Override
    public final void releaseConnection(ManagedClientConnection managedClientConnection, long validDuration, TimeUnit timeUnit) {
        // Always throws, whatever the connection or duration.
        throw new UnsupportedOperationException();
    }

    @Override
    public final ClientConnectionRequest requestConnection(HttpRoute httpRoute, Object state) {
        // Always throws, whatever the route or state.
        throw new UnsupportedOperationException();
    }

    /**
     * The Future is discarded, so an exception thrown by the runnable stays inside it and is never
     * reported here.
     */
    @Override
    public final void schedule(Runnable runnable) {
        ((ExecutorService) this.c).submit(runnable);
    }

    @Override
    public final void setExtras(Bundle bundle) {
        h1_2.r((ContentInfo.Builder) this.c, bundle);
    }

    @Override
    public final void setFlags(int flags) {
        h1_2.u((ContentInfo.Builder) this.c, flags);
    }

    @Override
    public final void shutdown() {
        ((i_2) this.c).e.shutdown();
    }

    @Override
    public final String toString() {
        // Only kind 2 prints its content. Every other kind falls back to Object.toString.
        switch (this.b) {
            case 2:
                return "ContentInfoCompat{" + ((ContentInfo) this.c) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Kind 18 holds an InputContentInfo. Passing any other type fails here with
     * ClassCastException.
     */
    public b_2(Object obj) {
        this.b = 18;
        this.c = (InputContentInfo) obj;
    }

    /**
     * Kind 22 leaves c null. Every other kind gets its own cached thread pool, which starts
     * threads on demand and is the executor that schedule and finished use.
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
     * Nothing checks that obj matches the role b selects. The caller must pair them, or the first
     * cast in a role method fails.
     */
    public b_2(Object obj, int kind) {
        this.b = kind;
        this.c = obj;
    }

    /**
     * This also creates kind 18, building the InputContentInfo from its parts.
     */
    public b_2(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.b = 18;
        this.c = new InputContentInfo(uri, clipDescription, uri2);
    }

    /**
     * Kind 3 wraps a GestureDetector. The handler decides which thread receives its callbacks.
     */
    public b_2(Context context, GestureDetector.OnGestureListener onGestureListener, Handler handler) {
        this.b = 3;
        this.c = new GestureDetector(context, onGestureListener, handler);
    }
}
