// Stand-in for Google Play services' GeofencingClient (no Play services host here): it keeps the
// registered geofences for the process, follows the positions that Android's LocationManager
// reports, and on a transition sends the registered PendingIntent with the transition filled in.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingClient {
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.stand_in.TRANSITION";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.stand_in.REQUEST_IDS";
    static final String EXTRA_LOCATION = "com.google.android.gms.location.stand_in.LOCATION";

    /** A registered geofence; inside stays null until the first position after registration. */
    private static final class Entry {
        final Geofence.Circle fence;
        final PendingIntent intent;
        final int initialTrigger;
        final long expiresAt;
        Boolean inside;
        Runnable dwell;

        Entry(Geofence.Circle fence, PendingIntent intent, int initialTrigger) {
            this.fence = fence;
            this.intent = intent;
            this.initialTrigger = initialTrigger;
            this.expiresAt = fence.expirationDuration < 0 ? Long.MAX_VALUE
                    : SystemClock.elapsedRealtime() + fence.expirationDuration;
        }

        boolean wants(int transition) {
            return (fence.transitionTypes & transition) != 0;
        }
    }

    private static final Map<String, Entry> fences = new LinkedHashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static LocationManager locationManager;

    private static final LocationListener positions = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            check(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        try {
            synchronized (fences) {
                if (appContext != context) {
                    // A new process (or test application) starts with no geofences.
                    fences.clear();
                    locationManager = null;
                    appContext = context;
                }
                // There is no cap on the number of geofences, unlike the library, which allows 100
                // active geofences per app.
                for (Geofence geofence : request.getGeofences()) {
                    Entry old = fences.put(geofence.getRequestId(),
                            new Entry((Geofence.Circle) geofence, pendingIntent, request.getInitialTrigger()));
                    if (old != null && old.dwell != null) {
                        handler.removeCallbacks(old.dwell);
                    }
                }
                if (locationManager == null) {
                    // Positions come only from the passive provider, so transitions are found only
                    // when something else on the device asks for a fix, unlike the library's
                    // geofencing, which requests locations itself.
                    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    // The passive provider hears every fix that any provider reports.
                    locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, positions, Looper.getMainLooper());
                }
            }
            return Tasks.forResult(null);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Removal here works only by PendingIntent; the library can also remove geofences by a list of
     * request IDs.
     */
    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (fences) {
            Iterator<Entry> it = fences.values().iterator();
            while (it.hasNext()) {
                Entry entry = it.next();
                if (entry.intent.equals(pendingIntent)) {
                    if (entry.dwell != null) {
                        handler.removeCallbacks(entry.dwell);
                    }
                    it.remove();
                }
            }
            stopWhenEmpty();
        }
        return Tasks.forResult(null);
    }

    private static void stopWhenEmpty() {
        if (fences.isEmpty() && locationManager != null) {
            locationManager.removeUpdates(positions);
            locationManager = null;
        }
    }

    /** Works out each geofence's transition for a new position and sends those it was asked for. */
    static void check(Location location) {
        List<Object[]> sends = new ArrayList<>();
        synchronized (fences) {
            long now = SystemClock.elapsedRealtime();
            Iterator<Entry> it = fences.values().iterator();
            while (it.hasNext()) {
                final Entry entry = it.next();
                if (now >= entry.expiresAt) {
                    it.remove();
                    continue;
                }
                float[] distance = new float[1];
                Location.distanceBetween(entry.fence.latitude, entry.fence.longitude,
                        location.getLatitude(), location.getLongitude(), distance);
                boolean in = distance[0] <= entry.fence.radius;
                boolean first = entry.inside == null;
                if (!first && in == entry.inside) {
                    continue;
                }
                entry.inside = in;
                if (in) {
                    if (entry.wants(Geofence.GEOFENCE_TRANSITION_ENTER)
                            && (!first || (entry.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0)) {
                        sends.add(new Object[]{entry, Geofence.GEOFENCE_TRANSITION_ENTER});
                    }
                    if (entry.wants(Geofence.GEOFENCE_TRANSITION_DWELL)
                            && (!first || (entry.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_DWELL) != 0)) {
                        final Location at = new Location(location);
                        entry.dwell = new Runnable() {
                            @Override
                            public void run() {
                                entry.dwell = null;
                                send(entry, Geofence.GEOFENCE_TRANSITION_DWELL, at);
                            }
                        };
                        handler.postDelayed(entry.dwell, entry.fence.loiteringDelay);
                    }
                } else {
                    if (entry.dwell != null) {
                        handler.removeCallbacks(entry.dwell);
                        entry.dwell = null;
                    }
                    if (entry.wants(Geofence.GEOFENCE_TRANSITION_EXIT)
                            && (!first || (entry.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_EXIT) != 0)) {
                        sends.add(new Object[]{entry, Geofence.GEOFENCE_TRANSITION_EXIT});
                    }
                }
            }
            stopWhenEmpty();
        }
        for (Object[] send : sends) {
            send((Entry) send[0], (Integer) send[1], location);
        }
    }

    private static void send(Entry entry, int transition, Location location) {
        Intent fillIn = new Intent();
        fillIn.putExtra(EXTRA_TRANSITION, transition);
        fillIn.putExtra(EXTRA_REQUEST_IDS, new String[]{entry.fence.requestId});
        fillIn.putExtra(EXTRA_LOCATION, location);
        try {
            entry.intent.send(appContext, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            synchronized (fences) {
                fences.values().remove(entry);
                stopWhenEmpty();
            }
        }
    }
}
