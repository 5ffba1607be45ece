// Stand-in for Google Play services' GeofencingEvent (no Play services host here): reads the
// transition that GeofencingClient filled into the intent it sent.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {
    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggeringGeofences;
    private final Location triggeringLocation;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggeringGeofences, Location triggeringLocation) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
        this.triggeringLocation = triggeringLocation;
    }

    /** An intent that GeofencingClient did not send gives an event with an error. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        int transition = intent.getIntExtra(GeofencingClient.EXTRA_TRANSITION, -1);
        String[] ids = intent.getStringArrayExtra(GeofencingClient.EXTRA_REQUEST_IDS);
        List<Geofence> geofences = new ArrayList<>();
        if (transition == -1 || ids == null) {
            return new GeofencingEvent(1, -1, geofences, null);
        }
        for (String id : ids) {
            geofences.add(new Geofence.Builder().setRequestId(id).build());
        }
        return new GeofencingEvent(0, transition, geofences,
                (Location) intent.getParcelableExtra(GeofencingClient.EXTRA_LOCATION));
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }

    public Location getTriggeringLocation() {
        return triggeringLocation;
    }
}
