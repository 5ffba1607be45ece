/*
 * Full-screen silent panic alarm that can appear over the lock screen, run a countdown, and mark
 * the last known position on a map. onCreate applies the language and leaves with a toast if
 * Contacts.check reports true. Otherwise it gets a location, first from LocationManager's last fix
 * and then from the fused client, and requests updates. It also holds a wake lock, builds the
 * layout, posts a notification and starts SilentPanicAlarmTimer on the countdown label. onMapReady
 * draws a marker at lastLocation, and onResume refreshes the location and map. onDestroy undoes
 * these steps and returns to GPSBodyGuardActivity. lastLocation, locationManager and
 * locationListener are shared across these callbacks.
 */
package de.torrorex;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.a_2;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import com.sun.mail.imap.x_2;

import cz.msebera.android.httpclient.protocol.b_2;

import de.torrorex.helper.Contacts;
import de.torrorex.helper.LocationCoordinates;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

/**
 * Silent panic alarm screen
 * Countdown
 * Countdown label and map of the last known location
 */
public class SilentPanicAlarmActivity extends AppCompatActivity implements OnMapReadyCallback {
	/**
	 * Set in onCreate, then set to null in onDestroy after its updates are removed.
	 */
	public android.location.LocationManager locationManager;
	public SilentPanicMapLocationListener locationListener;    
	public GoogleMap map;
    public Location lastLocation;						// Last known location
    public Boolean mapReady = false;					// True when map is created and ready
    /**
     * Best provider for coarse accuracy, chosen with enabledOnly false, so it may be a disabled
     * provider; it is used only for getLastKnownLocation.
     */
    public String provider;
	/**
	 * Countdown setting as a string; null, "", and "0" to "4" are replaced by "60", while a value
	 * such as "120" is kept.
	 */
	public String alarmtime;	
	//hr
	public static String  hour;	
	//min
	public static String  min;	
	//sec
	public static String  sec;	
	/**
	 * The same id must be used to post the notification and to cancel it in onDestroy.
	 */
	public static final int NOTIFICATION_PANIC = 33;	
	/**
	 * Kept so onDestroy can cancel the countdown; without that it would keep ticking after the
	 * screen closes.
	 */
	public CountDownTimer timer;	

	/**
	 * Narrowed to float, so only about seven significant digits of each coordinate are stored.
	 */
	public final void saveLocation(float lat, float lon) {		
		AppPreferences appPreferences = new AppPreferences(this.getBaseContext());
		appPreferences.put("POINT_LATITUDE_KEY", lat);  
		appPreferences.put("POINT_LONGITUDE_KEY", lon);  		
	}	

	public final void fetchLastLocation() {
		FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

		// Nothing happens unless fine or coarse location is granted. The result arrives
		// asynchronously, and a listener registered with an Activity is removed when that activity
		// stops.
		if (PackageManager.PERMISSION_GRANTED !=	        
		        ContextCompat.checkSelfPermission(this,
		                Manifest.permission.ACCESS_FINE_LOCATION) &&
		                PackageManager.PERMISSION_GRANTED !=
		        		ContextCompat.checkSelfPermission(this,
		                        Manifest.permission.ACCESS_COARSE_LOCATION))	 {
			return;		
		}
		else {
			fusedLocationProviderClient.getLastLocation()
					.addOnSuccessListener(this, new b_2(this, 15));
		}
	}	
		
    @Override
    public void onAttachedToWindow() {
    	super.onAttachedToWindow();
        // The preference defaults to true, so when it is unset the alarm wakes the screen, shows
        // over the lock screen, dismisses the keyguard and keeps the display on.
        if (PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(getBaseContext().getString(R.string.pref_wakescreen), true) == true) 
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            		| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            		| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            		| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }    
    
	/**
	 * Back cannot dismiss the alarm; the screen must be closed in other ways.
	 */
	@Override
	public void onBackPressed() {
	    // Disable the back button
	}    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {			
		super.onCreate(savedInstanceState);	
		//################################# Set language and apply it into the context #######################################	
		AppPreferences appPreferences = new AppPreferences(getBaseContext());
		// True forces English, while false follows the system language. The base resources are
		// updated before setContentView, so the layout's strings resolve in the chosen language.
		boolean ovelang = appPreferences.getBoolean("pref_override_language", false);
		//#################################### override language? ###############################################
	    if (ovelang) {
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
	    //###########################################################################################
		//Check the SMS contact
		Boolean smscontact = Contacts.check(this.getBaseContext());
		// finish() only schedules closing, so onCreate returns after the toast.
		if (smscontact) {
			Toast.makeText(getApplicationContext(), R.string.please_select_smsnumber, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		//Set the screen orientation to portrait (default)
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.v("VoiceAlarmActivity: onCreate()");
		Log.v("VoiceAlarmActivity: onCreate()");
		
		// Starts from the stored coordinates, so the map has a position before any fresh fix
		// arrives.
		lastLocation = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());		
		locationListener = new SilentPanicMapLocationListener(this);
		locationManager = (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = x_2.d(Criteria.ACCURACY_COARSE);
		// False allows disabled providers, so this may name one that cannot deliver updates.
		provider = locationManager.getBestProvider(criteria, false); 
		
		// With neither permission, onCreate returns before the layout, notification and timer
		// exist, which leaves an empty window.
		if (PackageManager.PERMISSION_GRANTED !=	        
				ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) &&
						PackageManager.PERMISSION_GRANTED !=
						ContextCompat.checkSelfPermission(this,
								Manifest.permission.ACCESS_COARSE_LOCATION))	 {
			return;		
		}			
		else {			
			// A cached fix is passed to the listener as if it had just arrived and is then stored;
			// without one, the fused client is asked instead.
			android.location.Location location = locationManager.getLastKnownLocation(provider); 
			if (location != null) {
				locationListener.onLocationChanged(location);
				saveLocation((float) location.getLatitude(), (float) location.getLongitude());				
			}
			else {
				fetchLastLocation();
			}
			
			if (PackageManager.PERMISSION_GRANTED !=	        
					ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_FINE_LOCATION) &&
							PackageManager.PERMISSION_GRANTED !=
							ContextCompat.checkSelfPermission(this,
									Manifest.permission.ACCESS_COARSE_LOCATION))	 {
				return;		
			}
			else {			
				// True here limits the result to enabled providers. Null means none is enabled, so
				// no updates are requested but the screen still starts. Updates come no more than
				// once per 1000 ms and per 5 m of movement.
				String enabledProvider = locationManager.getBestProvider(criteria, true);
				if (enabledProvider != null)
					locationManager.requestLocationUpdates(enabledProvider, 1000, 5, locationListener);
				
				// Acquired again in onResume and released in onDestroy.
				ManageWakeLock.acquire(this.getBaseContext());
				setContentView(R.layout.silent_panic_alert);  
				
				TextView timerlabel = (TextView) findViewById(R.id.TextView02);
				// Shows 10 at first; the timer created below receives this same label.
				timerlabel.setText("10");
									
				SupportMapFragment mapFragment =
						(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
				// The map arrives asynchronously in onMapReady, which reads lastLocation.
				mapFragment.getMapAsync(this);	
				
				alarmtime = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.pref_timeout), null);						
				if (alarmtime == null | "1".equals(alarmtime) | "2".equals(alarmtime) | "3".equals(alarmtime) | "4".equals(alarmtime) |
						"".equals(alarmtime) | "0".equals(alarmtime))
					alarmtime = "60";
									
				// Tapping the notification reopens this activity; FLAG_IMMUTABLE is required for
				// PendingIntents from API 31 onward.
				Intent sip = new Intent(getBaseContext(), SilentPanicAlarmActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, sip, PendingIntent.FLAG_IMMUTABLE);				
				// Set the info for the views that show in the notification panel.
				String channelId = "silent_panic_alarm";
				// Channels exist only from Android 8, and creating one again with the same id does
				// not add a duplicate.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					NotificationChannel channel = new NotificationChannel(channelId,
							getBaseContext().getString(R.string.timer_panic_complete), NotificationManager.IMPORTANCE_DEFAULT);
					((NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
				}
				NotificationCompat.Builder notification = new NotificationCompat.Builder(getBaseContext(), channelId);
				// Neither auto-cancelled on tap nor ongoing, so it stays until onDestroy cancels
				// it or the user swipes it away.
				notification.setAutoCancel(false) 
					.setWhen(System.currentTimeMillis())
				     .setSmallIcon(R.drawable.icon_p) 
				     .setTicker(getBaseContext().getText(R.string.timer_panic_complete))
				     .setContentTitle(getBaseContext().getString(R.string.timer_panic_complete))
				     .setContentText(getBaseContext().getString(R.string.timer_panic_complete))
				     .setContentIntent(contentIntent)
				     .setOngoing(false)
				     .setContentInfo("");							            
				     NotificationManager notificationManager = (NotificationManager)getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
				     notificationManager.notify(NOTIFICATION_PANIC, notification.build());					    
								     
				// start() returns the timer itself, which is kept for the cancel in onDestroy.
				timer = new SilentPanicAlarmTimer(this, timerlabel).start();	
				Button okbutton = (Button) findViewById(R.id.okbutton);
				okbutton.setOnClickListener(new a_2(this, 27));	

			}				
	
		}
	}

	@Override
	public void onDestroy() {
		// Still null when onCreate returned before starting the timer.
		if (timer != null)
			timer.cancel();
		ManageWakeLock.release();
		ManageKeyguard.reenableKeyguard();
		NotificationManager notificationManager = (NotificationManager)getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_PANIC);
		Intent lms = new Intent(getBaseContext(), LocationListener.class);
		stopService(lms);
		stopService(new Intent(getBaseContext(), android.location.LocationManager.class));
		stopService(new Intent(getBaseContext(), android.location.LocationProvider.class));
		
		if (PackageManager.PERMISSION_GRANTED !=	        
				ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) &&
						PackageManager.PERMISSION_GRANTED !=
						ContextCompat.checkSelfPermission(this,
								Manifest.permission.ACCESS_COARSE_LOCATION))	 {
			// With neither permission, onCreate never registered updates, so there is nothing to
			// remove and no return to the main screen.
			super.onDestroy();
			return;		
		}
		else {			
			if (locationManager != null) locationManager.removeUpdates(locationListener);
		    locationManager = null; 

		    Intent main = new Intent(getBaseContext(), GPSBodyGuardActivity.class);
		    // If GPSBodyGuardActivity is already in the task, the activities above it are cleared
		    // rather than stacking a new copy.
		    main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(main);
			super.onDestroy();			
		}		

	}
	
	@Override
	public void onPause() {
		super.onPause();
	}   

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}	

	@Override
	public void onResume() {
		super.onResume();
		ManageWakeLock.acquire(this.getBaseContext());

		lastLocation = LocationCoordinates.retrievelocationFromPreferences(getBaseContext());		
		Criteria criteria = x_2.d(Criteria.ACCURACY_COARSE);
		// Depends on locationManager from onCreate; the provider is chosen again in case
		// availability changed while paused.
		provider = locationManager.getBestProvider(criteria, false);
		
		if (PackageManager.PERMISSION_GRANTED !=	        
				ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) &&
						PackageManager.PERMISSION_GRANTED !=
						ContextCompat.checkSelfPermission(this,
								Manifest.permission.ACCESS_COARSE_LOCATION))	 {
			return;		
		}				
		else {			
			android.location.Location location = locationManager.getLastKnownLocation(provider); 
			if (location != null) {
				locationListener.onLocationChanged(location);
				saveLocation((float) location.getLatitude(), (float) location.getLongitude());	
			}
			else {
				fetchLastLocation();
			}
			
			SupportMapFragment mapFragment =
					(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			// Requesting the map again makes onMapReady redraw the marker at the refreshed
			// lastLocation.
			mapFragment.getMapAsync(this);			
		}
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setZoomControlsEnabled(true);
        
        // Without either permission, setMyLocationEnabled would throw a SecurityException, so the
        // map stays without a marker or camera move.
        if (PackageManager.PERMISSION_GRANTED !=	        
		        ContextCompat.checkSelfPermission(this,
		                Manifest.permission.ACCESS_FINE_LOCATION) &&
		                PackageManager.PERMISSION_GRANTED !=
		        		ContextCompat.checkSelfPermission(this,
		                        Manifest.permission.ACCESS_COARSE_LOCATION))	 {
			return;		
		}		
		else {
	        map.setMyLocationEnabled(true);
	        map.clear();        
	        // Four decimals with the default locale's separator, e.g. 52.520008 gives "52.5200",
	        // or "52,5200" in a German locale.
	        NumberFormat formatter = new DecimalFormat("#0.0000");
			String lt = formatter.format(lastLocation.getLatitude());
			String lg = formatter.format(lastLocation.getLongitude());	
			com.google.android.gms.maps.model.LatLng pos = new com.google.android.gms.maps.model.LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
			MarkerOptions options = x_2.e("Lat.: ", lt, " | Long: ", lg, new MarkerOptions().position(pos));
			x_2.p(R.drawable.icon, options, map);
	        // Zoom 17 gives a street-level view centred on the marker.
	        map.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 17));
	        
	        // Set only after the marker is drawn; it stays false when permission is missing.
	        mapReady = true;
		}		
       
	}
	
}
