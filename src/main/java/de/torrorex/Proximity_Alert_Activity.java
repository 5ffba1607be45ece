/*
 * Shows the stored points of interest on a map and lets the user drop every geofence at once.
 * Points live as one Gson JSON list under "ProximitySavedPoints" in the default shared
 * preferences, read and written by getArrayList and saveArrayList. When the map is ready, each
 * point gets a marker, and map taps then go to ProximityMapClickListener. The remove button
 * removes the geofences by the service PendingIntent they were registered with and reports the
 * outcome to RemovePoiCompleteListener.
 */
package de.torrorex;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Map of the points of interest: a tap adds a point with its geofence (ProximityMapClickListener),
 * the remove button drops all of them (RemovePoiCompleteListener).
 */
public class Proximity_Alert_Activity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Created in onCreate before the remove button is wired, so the click handler always finds it
     * set.
     */
    public GeofencingClient geofencingClient;
    /**
     * Stays null until onMapReady runs; the tap listener is only registered after it is assigned.
     */
    public GoogleMap map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_alert_layout);
        geofencingClient = LocationServices.getGeofencingClient(this);

        // The cast relies on the layout holding a SupportMapFragment with id map; getMapAsync
        // later calls onMapReady on this activity.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        Button removeButton = (Button) findViewById(R.id.remove_loc_alert);
        // The same service PendingIntent that the geofences were added with.
        removeButton.setOnClickListener(v -> geofencingClient.removeGeofences(
                PendingIntent.getService(this, 0, new Intent(this, LocationAlertIntentService.class), PendingIntent.FLAG_MUTABLE))
                .addOnCompleteListener(new RemovePoiCompleteListener(this)));
    }

    /**
     * Shows the stored points and takes taps on the map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setZoomControlsEnabled(true);
        // Null on a first run with nothing stored, so no markers are drawn.
        ArrayList<LatLng> points = getArrayList("ProximitySavedPoints");
        if (points != null) {
            for (LatLng point : points) {
                map.addMarker(new MarkerOptions().position(point).title("Home Zoone")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon)));
            }
        }
        // Registered after the stored markers are drawn, so taps only arrive once the map holds
        // the saved state.
        map.setOnMapClickListener(new ProximityMapClickListener(this));
    }

    /**
     * Returns null when the key was never stored.
     */
    public ArrayList<LatLng> getArrayList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String json = prefs.getString(key, null);
        // The TypeToken keeps the generic element type, which Gson needs to rebuild LatLng
        // objects; a null string from getString yields null.
        return new Gson().fromJson(json, new TypeToken<ArrayList<LatLng>>() {}.getType());
    }

    public void saveArrayList(ArrayList<LatLng> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The whole list replaces the stored value, so callers pass the complete list; apply
        // writes in the background.
        prefs.edit().putString(key, new Gson().toJson(list)).apply();
    }
}
