/*
 * Shows the battery alarm settings screen. It localizes resources from a stored preference, builds
 * the toolbar, loads the saved alarm level into a seek bar and its label, and wires a toolbar
 * switch to a stored toggle. Two broadcast receivers are registered in onCreate and onResume and
 * unregistered in onPause; a pair of boolean flags prevents registering or unregistering either
 * one twice. The static launchAlarm stops BatteryService, opens BatteryAlarmActivity and restarts
 * the service in the foreground.
 */
package de.torrorex;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import net.grandcentrix.tray.AppPreferences;

public class BatteryActivity extends AppCompatActivity {
   public boolean alarmRequested;
   /**
    * Loaded in onCreate from battery_alarm_level; an unset preference reads as 1.
    */
   public int alarmLevel;
   public boolean premium = false;
   public TextView levelText;
   public SeekBar seekbar;
   public Switch toggleSwitch;
   /**
    * Mirrors togglebtn_akku as it was read when the options menu was last built.
    */
   public boolean toggleOn;
   public int unusedCounter = 0;
   /**
    * Registered for the BATTERY_ALARM_STOP action; its registration is tracked by
    * batteryReceiverRegistered.
    */
   public final androidx.appcompat.app.b0_2 wd1 = new androidx.appcompat.app.b0_2(this, 1);
   /**
    * True while wd1, not batteryReceiver, is registered.
    */
   public boolean batteryReceiverRegistered = false;
   /**
    * Receives the low, ok and system battery-changed broadcasts; its registration is tracked by
    * alertReceiverRegistered.
    */
   public final BatteryLevelReceiver batteryReceiver = new BatteryLevelReceiver(this);
   public boolean alertReceiverRegistered = false;
   /**
    * Null until onCreateOptionsMenu first runs.
    */
   public Menu mOptionsMenu;

   /**
    * Export flags exist from API 33, so there the flag picks RECEIVER_EXPORTED or
    * RECEIVER_NOT_EXPORTED; below that the two-argument overload is used and exported is ignored.
    */
   public final void registerReceiverCompat(BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
      if (Build.VERSION.SDK_INT >= 33) {
         this.registerReceiver(receiver, filter, exported ? RECEIVER_EXPORTED : RECEIVER_NOT_EXPORTED);
      } else {
         this.registerReceiver(receiver, filter);
      }
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
      // Called after super so that the slide-right animation replaces the default one for the
      // finishing activity.
      this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AppPreferences preferences = new AppPreferences(this.getBaseContext());
      Locale myLocale;
      // With the override set, resources are forced to English; otherwise the system language is
      // passed on. Both branches replace the base context's configuration, which must happen
      // before setContentView inflates any strings.
      if (preferences.getBoolean("pref_override_language", false)) {
         myLocale = com.sun.mail.imap.x_2.n("en");
         Configuration config = new Configuration();
         config.locale = myLocale;
         this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
      } else {
         myLocale = com.sun.mail.imap.x_2.n(Resources.getSystem().getConfiguration().locale.getLanguage());
         Configuration config = new Configuration();
         config.locale = myLocale;
         this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
      }

      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      this.setContentView(R.layout.activity_akku);
      this.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
      Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
      this.setSupportActionBar(toolbar);
      toolbar.setLogo(R.drawable.icon_b);
      this.getSupportActionBar().setDisplayShowTitleEnabled(true);
      this.getSupportActionBar().setTitle(R.string.menu_Battery);
      // The font asset supplies the icon glyph shown in textView13.
      Typeface font = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");
      TextView batteryIcon = (TextView) this.findViewById(R.id.textView13);
      batteryIcon.setTypeface(font);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.premium = preferences.getBoolean("premium", false);
      this.alarmLevel = preferences.getInt("battery_alarm_level", 1);
      IntentFilter mFilter = new IntentFilter();
      mFilter.addAction("de.TorroRex.BATTERY_ALARM_STOP");
      // The flag is set right after registering, so onResume skips a second registration and
      // onPause knows to unregister.
      this.registerReceiverCompat(this.wd1, mFilter, false);
      this.batteryReceiverRegistered = true;
      IntentFilter batteryFilter = new IntentFilter();
      batteryFilter.addAction("de.TorroRex.BATTERY_LOW");
      batteryFilter.addAction("de.TorroRex.BATTERY_OK");
      // BATTERY_CHANGED is a sticky broadcast, so batteryReceiver receives the current battery
      // state as soon as it is registered.
      batteryFilter.addAction("android.intent.action.BATTERY_CHANGED");
      this.registerReceiverCompat(this.batteryReceiver, batteryFilter, false);
      this.alertReceiverRegistered = true;
      TextView textAkku2 = (TextView) this.findViewById(R.id.textView3);
      textAkku2.setText(R.string.battery_wait);

      this.levelText = (TextView) this.findViewById(R.id.textView4);
      this.seekbar = (SeekBar) this.findViewById(R.id.seekBar1);
      // The stored level is read again here rather than reusing alarmLevel; every read shares the
      // default of 1, so the seek bar, the label and the field agree. For example, a stored 15
      // shows the slider at 15 and the text 15%.
      this.seekbar.setProgress(preferences.getInt("battery_alarm_level", 1));
      this.levelText.setText(String.valueOf(preferences.getInt("battery_alarm_level", 1)) + "%");
      this.seekbar.setOnSeekBarChangeListener(new BatterySeekBarListener(this));
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.menu_battery_tb_ab, menu);
      this.mOptionsMenu = menu;
      MenuItem item = menu.findItem(R.id.tb_battery_alarm);
      // The action view of tb_battery_alarm must contain onoffbutton_1; otherwise findViewById
      // returns null and the setChecked call below throws.
      @SuppressLint("UseSwitchCompatOrMaterialCode") Switch mySwitch = (Switch) item.getActionView().findViewById(R.id.onoffbutton_1);
      this.toggleSwitch = mySwitch;
      AppPreferences appPrefs = new AppPreferences(this.getBaseContext());
      this.toggleOn = appPrefs.getBoolean("togglebtn_akku", false);
      // The switch is set before its listener is attached, so restoring the stored state does not
      // fire BatteryToggleListener.
      this.toggleSwitch.setChecked(this.toggleOn);
      this.toggleSwitch.setOnCheckedChangeListener(new BatteryToggleListener(this));
      return true;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The toolbar's up arrow goes through onBackPressed, so it gets the same slide-right
      // animation.
      switch (item.getItemId()) {
         case android.R.id.home:
            this.onBackPressed();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      // Each receiver is unregistered only while its flag is set. The IllegalArgumentException
      // thrown for a receiver that is not registered is ignored, and the flag is cleared either
      // way so that onResume registers the receiver again.
      if (this.batteryReceiverRegistered) {
         try {
            this.unregisterReceiver(this.wd1);
         } catch (IllegalArgumentException ignore) {
         }

         this.batteryReceiverRegistered = false;
      }

      if (this.alertReceiverRegistered) {
         try {
            this.unregisterReceiver(this.batteryReceiver);
         } catch (IllegalArgumentException ignore) {
         }

         this.alertReceiverRegistered = false;
      }
   }

   @Override
   public void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Invalidating the menu rebuilds it through onCreateOptionsMenu, which re-reads
      // togglebtn_akku into the switch.
      this.invalidateOptionsMenu();
      this.supportInvalidateOptionsMenu();
      IntentFilter mFilter = new IntentFilter();
      mFilter.addAction("de.TorroRex.BATTERY_ALARM_STOP");
      // onResume also runs right after onCreate, when both flags are already true, so these checks
      // prevent double registration; after onPause both flags are false and both receivers are
      // registered again.
      if (!this.batteryReceiverRegistered) {
         this.registerReceiverCompat(this.wd1, mFilter, false);
      }
      this.batteryReceiverRegistered = true;
      IntentFilter batteryFilter = new IntentFilter();
      batteryFilter.addAction("de.TorroRex.BATTERY_LOW");
      batteryFilter.addAction("de.TorroRex.BATTERY_OK");
      batteryFilter.addAction("android.intent.action.BATTERY_CHANGED");
      if (!this.alertReceiverRegistered) {
         this.registerReceiverCompat(this.batteryReceiver, batteryFilter, false);
      }
      this.alertReceiverRegistered = true;
   }

   @Override
   public void onSaveInstanceState(Bundle savedInstanceState) {
      super.onSaveInstanceState(savedInstanceState);
   }

   /**
    * Acquires the wake lock first. The alarm screen is started from the base context, which is not
    * an Activity, so FLAG_ACTIVITY_NEW_TASK is required; SINGLE_TOP reuses an alarm screen already
    * on top. BatteryService is stopped, then restarted with startForegroundService, which needs
    * API 26 and obliges the service to call startForeground promptly.
    */
   public static void launchAlarm(BatteryActivity activity) {
      activity.alarmRequested = true;
      ManageWakeLock.acquire(activity.getBaseContext());
      activity.stopService(new Intent(activity.getBaseContext(), BatteryService.class));
      Intent alarmIntent = new Intent(activity.getBaseContext(), BatteryAlarmActivity.class);
      alarmIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.getBaseContext().startActivity(alarmIntent);
      activity.getApplicationContext().startForegroundService(new Intent(activity.getApplicationContext(), BatteryService.class));
   }
}
