/*
 * Reacts to the map radius alarm switch. It stores the switch state, then checks four things: that
 * a location provider is enabled, that a last known location exists, that the radius passes the
 * distance check and that SMS contacts are set. When all of these hold and the toggle is on, it
 * saves the current point and radius unless RepeatActive is set, redraws the circle, requests
 * background location on API 29 and later, and starts Reactivate and GPSMapService in the
 * foreground. Otherwise it stops GPSMapService, turns the toggle off in the activity and in the
 * menu switch, and clears the map. The static GPSMapActivity.point_radius is shared state that
 * this method rewrites.
 */
package de.torrorex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.view.Menu;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import de.torrorex.helper.Contacts;

import net.grandcentrix.tray.AppPreferences;

public final class MapRadiusToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final GPSMapActivity mapActivity;
    public final Menu menu;

    public MapRadiusToggleListener(GPSMapActivity mapActivity, Menu menu) {

        this.mapActivity = mapActivity;
        this.menu = menu;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        final GPSMapActivity activity = this.mapActivity;

        boolean localBtnRadius = buttonView.isChecked();

        // The tapped state is saved before any check, so the checks below may still switch it off
        // again.
        new AppPreferences(activity.getBaseContext()).put("togglebtn_radius", localBtnRadius);

        //gps enabled?

        final Criteria criteria1 = com.sun.mail.imap.x_2.d(Criteria.ACCURACY_COARSE);

        // With enabledOnly true, getBestProvider can return null when nothing suitable is enabled,
        // and the next line treats null as disabled.
        final String provider1 = activity.locationManager.getBestProvider(criteria1, true);
        final LocationManager manager1 = (LocationManager) activity.getBaseContext().getSystemService( Context.LOCATION_SERVICE );
        //noinspection ConstantConditions
        final boolean isProviderEnabled1 = provider1 != null && manager1.isProviderEnabled(provider1);

        if (!isProviderEnabled1) {

            // Only a prompt is shown here; the disabled state still flows into the final
            // condition.
            Toast.makeText(activity.getApplicationContext(), R.string.please_GPS, Toast.LENGTH_LONG).show();
        }


        //location present?

        final Criteria criteria2 = new Criteria();
        // Coarse accuracy lets any enabled provider with a cached fix count as a found location.
        criteria2.setAccuracy(Criteria.ACCURACY_COARSE);

        Boolean locationFound = false;

        // Without either location permission, locationFound stays false, which later leads to
        // shutting the alarm off.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {

            //noinspection ConstantConditions
            if(!isProviderEnabled1 || activity.locationManager.getLastKnownLocation(activity.locationManager.getBestProvider(criteria2, true)) == null) {
                // A disabled provider and a missing cached fix from the best enabled provider are
                // both treated as no location.
                Toast.makeText(activity.getApplicationContext(), R.string.please_GPS, Toast.LENGTH_LONG).show();
                locationFound = false;

            } else{

                locationFound=true;
            }}


        // The shared static point_radius is reloaded from point_radius_key, defaulting to 100.
        GPSMapActivity.point_radius = new AppPreferences(activity.getBaseContext()).getLong("point_radius_key", 100);

        //check distance

        Boolean checkDistance = null;
        // For premium users any non-negative radius passes the check and a negative one fails it.
        if (new AppPreferences(activity.getBaseContext()).getBoolean("premium", false)) {

            if(GPSMapActivity.point_radius >= 0

            ) {

                checkDistance = true;

            } else {

                checkDistance = false;

            }
        } else {

                if(GPSMapActivity.point_radius >= 0 &
                        GPSMapActivity.point_radius < 101
                ) {

                    checkDistance = true;

                } else {

                    checkDistance=true;
                }
            }

        //check SMSNumbers

        AppPreferences prefere = new AppPreferences(activity.getBaseContext());

        Boolean checkPhone = true;

        // When Contacts.check is true, the user is asked to pick an SMS number and checkPhone
        // becomes false, which blocks the start below.
        if (Contacts.check(activity.getBaseContext())){

            Toast.makeText(activity.getApplicationContext(), R.string.please_select_smsnumber, Toast.LENGTH_LONG).show();

            checkPhone = false;
        }


        new AppPreferences(activity.getBaseContext()).getBoolean("togglebtn_repeat", false);
        // When RepeatActive is true, the previously saved centre and radius are kept instead of
        // being overwritten with the current point.
        boolean repeat2 = new AppPreferences(activity.getBaseContext()).getBoolean("RepeatActive",
                false);

        // The toggle is re-read from the activity, so its state, rather than the isChecked
        // argument, decides whether to start.
        Boolean toggleOn = activity.getRadiusToggle();

        // Non-short-circuit & evaluates every operand and unboxes each Boolean. checkDistance is
        // assigned on every path above, so it is not null here.
        if (isProviderEnabled1 & toggleOn & locationFound & checkDistance & checkPhone) {

            Location pointLocation = activity.loadPointLocation();

            if (!repeat2) {

                float pointlatit = (float) pointLocation.getLatitude();
                float pointlonit = (float) pointLocation.getLongitude();

                AppPreferences dataPointstore = new AppPreferences(activity.getBaseContext());

                int pointradius;

                try {

                    // An empty or non-numeric radius field falls back to 0, e.g. "abc" gives a
                    // radius of 0.
                    pointradius = Integer.parseInt(activity.pointRadiusField.getText().toString());
                } catch (NumberFormatException e) {
                    pointradius = 0;
                }
                // The parsed int becomes the long that point_radius holds, e.g. 250 becomes 250L.
                GPSMapActivity.point_radius = Long.parseLong(String.valueOf(pointradius));

                // These centre keys are the ones MapLocationListener reads back for its circle
                // centre.
                dataPointstore.put("RADIUS_LATITUDE_KEY", pointlatit);
                dataPointstore.put("RADIUS_LONGITUDE_KEY", pointlonit);
                dataPointstore.put("RADIUS_RADIUS_KEY", GPSMapActivity.point_radius);

            }

            // Clearing before the circle is added leaves only the new radius on the map.
            activity.googleMap.clear();

            //read saved point location and radius from Preferences

            AppPreferences dataPoint = new AppPreferences(activity.getBaseContext());
            float placelatit = dataPoint.getFloat("RADIUS_LATITUDE_KEY", 0);
            float placelonit = dataPoint.getFloat("RADIUS_LONGITUDE_KEY", 0);

            // The circle is centred on the loaded point itself, not on the stored values read just
            // above.
            LatLng placeMarker = new LatLng(pointLocation.getLatitude(), pointLocation.getLongitude());

            // The drawn radius comes from point_radius_key rather than from RADIUS_RADIUS_KEY,
            // truncated to int metres.
            int radius = (int) dataPoint.getLong("point_radius_key", 100);

            //show circle

            CircleOptions optionsc = new CircleOptions()
                    .center(placeMarker)
                    .radius(radius)
                    .fillColor(0x44ff0000)
                    .strokeColor(0xffff0000)
                    .strokeWidth(8);


            Boolean radiusOn = activity.getRadiusToggle();

            if (radiusOn) {
                activity.googleMap.addCircle(optionsc);
            }

            // From API 29, background location is a separate runtime permission. It is requested
            // here, together with coarse location if that is also missing, and 101 is the request
            // code returned to the activity's result callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        // When both permissions are already held, only a short confirmation toast
                        // is shown.
                        Toast.makeText(activity.getApplicationContext(), R.string.Permission_Location_Start_FB, Toast.LENGTH_SHORT).show();

                    } else {

                        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                101);
                    }

                } else {

                    ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    android.Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                            101);
                }
            }

            // Reactivate starts before GPSMapService. Both start without waiting for the
            // permission result, and startForegroundService needs API 26 or later.
            final Intent runServiceR = new Intent(activity.getBaseContext(), Reactivate.class);
            activity.getBaseContext().startForegroundService(runServiceR);

            final Intent runServiceG = new Intent(activity.getBaseContext(), GPSMapService.class);
            activity.getBaseContext().startForegroundService(runServiceG);

        } else {
            // A disabled provider also ends up here, because locationFound was left false for it
            // above.
            if (!toggleOn | !checkDistance | !checkPhone | !locationFound) {

                final Intent stopServiceG = new Intent(activity.getBaseContext(), GPSMapService.class);
                activity.stopService(stopServiceG);

                // The toggle is turned off both in the activity and in the switch inside the
                // tb_map_alarm menu item's action view, so the two agree.
                GPSMapActivity.setRadiusToggle(activity, false);

                //noinspection ConstantConditions
                Switch s_radius = menu.findItem(R.id.tb_map_alarm).getActionView().findViewById(R.id.onoffbutton_1);
                s_radius.setChecked(false);

                activity.googleMap.clear();
            }
        }
    }

}
