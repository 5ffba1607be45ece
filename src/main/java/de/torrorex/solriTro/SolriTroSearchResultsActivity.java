/*
 * Shows the places matching a search term on a map and in a list around a stored point. onCreate
 * applies the chosen language and requests the map. onMapReady builds the toolbar and the list
 * and, only with a location permission, the map controls and Play services client. It then starts
 * a LocationClientRunnable thread. When the client connects, onConnected reads the point from
 * preferences, and moveMapToLocation centres the map, disconnects the client and starts the nearby
 * search with this activity as delegate. handleResultsOfCall posts the outcome to the UI thread.
 * map and apiClient stay null until onMapReady assigns them.
 */
package de.torrorex.solriTro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sun.mail.imap.x_2;

import de.torrorex.R;
import de.torrorex.log.Log;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

import app.solritro.listeners.LocationClientRunnable;
import app.solritro.listeners.MarkerInfoWindowClickListener;
import app.solritro.listeners.NoInternetRunnable;
import app.solritro.listeners.SearchResultsParser;

import net.grandcentrix.tray.AppPreferences;
import net.grandcentrix.tray.core.AbstractTrayPreference;
import net.grandcentrix.tray.provider.ContentProviderStorage;

import org.json.JSONArray;

public class SolriTroSearchResultsActivity extends AppCompatActivity
        implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleBusinessSearchHelper.GoogleBusinessSearchDelegate, OnMapReadyCallback {

    // LOG CONSTANTS
    public final String logTag = "SolriTroSearchResultsActivity";

    public ProgressBar progressBar;
    public Toolbar toolbar;
    public RecyclerView resultsView;
    public GoogleMap map;
    public Location currentLocation;
    public GoogleApiClient apiClient;
    /**
     * Keyed by marker so a tapped marker can be mapped back to the SolriTroResult it shows.
     */
    public final HashMap<Marker, SolriTroResult> markers = new HashMap<>();
    /**
     * Set only at the end of onMapReady's permitted path, and onLocationChanged ignores updates
     * until then.
     */
    public Boolean isMapReady = false;

    /**
     * Creates this activity, loading the correct layout.
     *
     * @param savedInstanceState The instance state saved from before passed to the method call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String Language = "";
        // With the override preference set, English is used regardless of the device. Otherwise
        // the device-wide language from the system resources is used, for example "de".
        if(new AppPreferences(this.getBaseContext()).getBoolean("pref_override_language", false)) {
            Language = "en";
        }else{
            Language = Resources.getSystem().getConfiguration().locale.getLanguage();
        }
        Locale myLocale = x_2.n(Language);
        Configuration conf = new Configuration();
        conf.locale = myLocale;
        // The configuration is updated before setContentView so the layout inflates with strings
        // of the chosen locale.
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext()
                .getResources().getDisplayMetrics());
        setContentView(R.layout.activity_nearby_poi_search_results);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager()
                .findFragmentById(R.id.map_poi);
        // The map arrives later in onMapReady, so everything that needs map is set up there.
        mapFragment.getMapAsync(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;        
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        setSupportActionBar(toolbar);    

        // Use the search term as title
        Bundle extras = getIntent().getExtras();
        try {
            // The title comes from the "searchterm" extra, the same key moveMapToLocation searches
            // with. Missing extras or a missing action bar throw here; the error is only logged,
            // and the screen stays without a title.
            getSupportActionBar().setTitle(extras.getString("searchterm"));
            toolbar.setLogo(R.drawable.icon);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }catch(Exception e){
            Log.d(logTag, "Could not set title!", e);
        }

        progressBar = (ProgressBar)findViewById(R.id.pbLoading);

        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);

        resultsView =
                (RecyclerView) findViewById(R.id.rvResults);
        resultsView.setLayoutManager(linearLayout);
        resultsView.setItemAnimator(new DefaultItemAnimator());

        // Without fine or coarse location permission the method returns, so apiClient stays null
        // and no search starts; onPause and onResume check for that null.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL );
            map.getUiSettings().setZoomControlsEnabled(true);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
            }else{
                return;
            }
            // The client reports back to this activity through onConnected, onConnectionSuspended
            // and onConnectionFailed.
            apiClient =
                    new GoogleApiClient.Builder(this)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .addApi(LocationServices.API)
                            .build();

            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(10 * 1000)         // 10 seconds, in milliseconds
                    .setFastestInterval(1 * 1000); // 1 second, in milliseconds

            map.getUiSettings().setAllGesturesEnabled(true);
            map.getUiSettings().setTiltGesturesEnabled(false);
            map.getUiSettings().setRotateGesturesEnabled(false);
            map.getUiSettings().setIndoorLevelPickerEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(true);
            map.setMyLocationEnabled(true);
            // Started with mode 1, the same value onResume passes, while onPause passes 0.
            Thread connectRunnable = new Thread(new LocationClientRunnable(this, 1));
            connectRunnable.start();
            isMapReady = true;
        }else{
            return;
        }
    }


    /**
     * Places a default red marker with the given label. activity.map must already be set, so this
     * is only usable after onMapReady.
     */
    public static Marker addMarker(SolriTroSearchResultsActivity activity, LatLng latLng, String label) {
        return activity.map.addMarker(new MarkerOptions()
                .position(latLng)
                .title(label)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
    }

    /**
     * Great-circle distance in kilometres by the haversine formula with an earth radius of 6371
     * km, rounded to two decimals. Example: from (0,0) to (0,1), a = sin²(0.0087266) ≈ 7.615e-5, c
     * ≈ 0.0174533, and 6371·c ≈ 111.19. The method returns 111.19.
     */
    public double calculationByDistance(double lat1, double lon1, double lat2, double lon2) {
        int Radius = 6371;// radius of earth in Km
        double lat1Rads = Math.toRadians(lat2 - lat1);
        double lon1Rads = Math.toRadians(lon2 - lon1);
        double a = Math.sin(lat1Rads / 2) * Math.sin(lat1Rads / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lon1Rads / 2) * Math.sin(lon1Rads / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        double km = valueResult / 1;
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec = Integer.valueOf(newFormat.format(km));
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(newFormat.format(meter));
        double temp_dist = km;
        newFormat = new DecimalFormat("#.##");
        // DecimalFormat follows the default locale and may write "111,19"; replacing the comma
        // with a dot lets parseDouble read the value.
        temp_dist = Double.parseDouble(newFormat.format(temp_dist).replace(",","."));
        return temp_dist;
    }

    /**
     * Moves the map's view (animationless) to the specified location, stops further location
     * updates and starts the nearby search around that location.
     *
     * @param location The location to move the map to.
     */
    public final void moveMapToLocation(Location location) {
        if (location != null) {
            Log.d(logTag, "Moving GMaps to location " + location.toString());

            // Storing the location first lets onResume see that a location was handled and skip
            // reconnecting.
            currentLocation = location;

            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), 12));
            // After the first location no more updates are needed. apiClient must be non-null
            // here, which holds for onConnected and onLocationChanged because both run only after
            // onMapReady built it.
            if (apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                apiClient.disconnect();
            }
            // Results come back asynchronously through handleResultsOfCall.
            GoogleBusinessSearchHelper.searchNearLocation(this, location, getIntent().getExtras().getString("searchterm"), this);
        }
    }

    /**
     * Moves the map to the point location stored in the preferences when connectivity to
     * Google Play services is achieved.
     *
     * @param bundle Unused parameter.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.d(logTag, "LocationCoordinates services connected.");
        map.setOnInfoWindowClickListener(new MarkerInfoWindowClickListener(this));

        // The point comes from stored preferences, not from a fix by the client. Missing keys
        // default to 0, giving latitude 0 and longitude 0, and the floats widen to double.
        Location location = new Location("POINT_LOCATION");
        AbstractTrayPreference<ContentProviderStorage> preferences = new AppPreferences(this.getBaseContext());
        location.setLatitude(preferences.getFloat("POINT_LATITUDE_KEY", 0));
        location.setLongitude(preferences.getFloat("POINT_LONGITUDE_KEY", 0));
         moveMapToLocation(location);

        // The no-GPS notice is hidden once a location has been applied to the map.
        findViewById(R.id.tvNoGPS).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // No client exists without location permission or before the map is ready.
        if (apiClient != null) {
            // Runs on its own thread with mode 0, pairing with the mode-1 threads started in
            // onMapReady and onResume.
            Thread disconnectRunnable = new Thread(new LocationClientRunnable(this, 0));
            disconnectRunnable.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnect the client if it was disconnected by onPause before a location was handled.
        if (apiClient != null && currentLocation == null) {
            Thread connectRunnable = new Thread(new LocationClientRunnable(this, 1));
            connectRunnable.start();
        }
    }

    /**
     * Moves the map to the user's location when it changes, once the map is ready.
     *
     * @param location The user's new location as LocationCoordinates.
     */
    @Override
    public void onLocationChanged(Location location) {
        // isMapReady is unboxed for the comparison; locations arriving before onMapReady finishes
        // are dropped.
        if(isMapReady == true) {
            moveMapToLocation(location);
            Log.d(logTag, "Received " + location.getProvider() + " LocationCoordinates with accuracy " +
                    location.getAccuracy() + ": " + location.toString());
        }else{
            return;
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(logTag, "LocationCoordinates services suspended. Please reconnect.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this,
                        9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(logTag, "LocationCoordinates services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override
    public void handleResultsOfCall(final JSONArray results, boolean success) {
        // Both outcomes go through runOnUiThread, so the parser or the no-internet runnable
        // touches views on the UI thread whichever thread calls this.
        if (success && results != null) {
            Log.d(logTag, "Received result: " + results);

            runOnUiThread(new SearchResultsParser(this, results));
        } else {
            runOnUiThread(new NoInternetRunnable(this));
        }
    }

    /**
     * Goes back and plays the closing transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so the slide-out animation replaces the default one when
        // the activity finishes.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button behaves like back, including the closing transition.
            case android.R.id.home: // handle your icon click.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
