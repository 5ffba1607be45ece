/*
 * Lets the user pick minutes on a seek bar and remembers the last started value in default
 * preferences. It drives SleepTimerService through the binder received in onServiceConnected. The
 * timerService field is null until binding completes and again after a disconnect, so until then
 * taps are ignored and the buttons show the stopped state. Between onStart and onStop a local
 * broadcast receiver refreshes the time label and buttons. The toolbar checkbox writes the
 * movement-reset flag to both Tray and default preferences and starts or stops TimerResetService
 * to match.
 */
package de.torrorex.sleeptimer;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.getbase.floatingactionbutton.FloatingActionButton;

import de.torrorex.R;

import net.grandcentrix.tray.AppPreferences;

/**
 * Timer screen: sets the minutes on the seek arc, starts, extends and stops the bound
 * SleepTimerService and shows the time left from its update broadcasts.
 */
public class SleepTimerActivity extends AppCompatActivity implements ServiceConnection,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The receiver below treats any action other than the update action as this finish action.
     */
    public static final String ACTION_TIMER_FINISH = "de.gpsbodyguard.sleeptimer.ACTION_TIMER_FINISH";
    public SleepTimerService timerService;
    public SeekBar seekArc;
    public TextView seekArcProgress;
    public Button extendButton;
    public FloatingActionButton fab;
    public CheckBox resetCheckBox;

    /**
     * An update carries the minutes left in "timeLeft", or 0 if missing. On finish the label falls
     * back to the value chosen on the seek bar.
     */
    public final BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SleepTimerService.ACTION_TIMER_UPDATE.equals(intent.getAction())) {
                showTime(intent.getIntExtra("timeLeft", 0));
            } else {
                showTime(seekArc.getProgress());
            }
            updateButtons();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_timer);
        seekArc = findViewById(R.id.seekArc);
        seekArcProgress = findViewById(R.id.seekArcProgress);
        extendButton = findViewById(R.id.extendButton);
        fab = findViewById(R.id.fab);

        // The max is set before setProgress so that a stored value above the default maximum of
        // 100 is not clamped.
        seekArc.setMax(getResources().getInteger(R.integer.max_timer_value));
        // Falls back to the default_time resource when no timer has ever been started.
        int lastUsed = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                getString(R.string.preference_last_used_time_key), getResources().getInteger(R.integer.default_time));
        seekArc.setProgress(lastUsed);
        showTime(lastUsed);
        seekArc.setOnSeekBarChangeListener(this);
        extendButton.setOnClickListener(this);
        fab.setOnClickListener(this);
        // Runs before binding, so the screen starts in the stopped state; onServiceConnected
        // corrects it once the service is known.
        updateButtons();

        // BIND_AUTO_CREATE creates the service if needed. A bound-only service does not outlive
        // unbindService in onDestroy, which is why startTimer also starts it.
        bindService(new Intent(this, SleepTimerService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(SleepTimerService.ACTION_TIMER_UPDATE);
        filter.addAction(ACTION_TIMER_FINISH);
        // The receiver is registered only while the screen is started, so broadcasts sent while it
        // is stopped are missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(timerReceiver, filter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_timer_tb_ab, menu);
        // The checkbox lives in the action view of the tb_timer_alarm item, so it exists only
        // after the menu is created.
        resetCheckBox = menu.findItem(R.id.tb_timer_alarm).getActionView().findViewById(R.id.checkbox_timer_reset);
        // The checked state is restored before the listener is attached, so restoring it does not
        // trigger onCheckedChanged.
        resetCheckBox.setChecked(new AppPreferences(this).getBoolean("movementreset", false));
        resetCheckBox.setOnCheckedChangeListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings_menu) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Movement reset: stored for TimerResetService (default preferences) and BootUpReceiver (Tray).
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        new AppPreferences(this).put("movementreset", isChecked);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("movementreset", isChecked).apply();
        Intent resetService = new Intent(this, TimerResetService.class);
        // Unchecking always stops the reset service. Checking starts it only while a timer runs;
        // otherwise startTimer starts it later.
        if (!isChecked) {
            stopService(resetService);
        } else if (timerService != null && timerService.getRunning()) {
            startService(resetService);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds only for the local binder that SleepTimerService returns in this process.
        timerService = ((SleepTimerService.MyLocalBinder) service).getService();
        if (timerService.getRunning()) {
            showTime(timerService.getTimeLeft());
        }
        updateButtons();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        timerService = null;
    }

    @Override
    public void onClick(View v) {
        if (timerService == null) {
            return;
        }
        // The extend button is matched by reference, and any other view (the fab) toggles between
        // stop and start.
        if (v == extendButton) {
            extendTimer();
        } else if (timerService.getRunning()) {
            stopTimerService();
        } else {
            startTimer();
        }
    }

    public void startTimer() {
        int minutes = seekArc.getProgress();
        // A value of zero starts nothing and leaves the remembered value unchanged.
        if (minutes <= 0) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putInt(getString(R.string.preference_last_used_time_key), minutes).apply();
        // Started as well as bound, so the timer outlives this screen.
        startService(new Intent(this, SleepTimerService.class));
        timerService.startTimer(minutes);
        // The default-preferences flag wins. The Tray value is used only when the default
        // preferences have no "movementreset" key.
        if (prefs.getBoolean("movementreset", new AppPreferences(this).getBoolean("movementreset", false))) {
            startService(new Intent(this, TimerResetService.class));
        }
        showTime(minutes);
        updateButtons();
    }

    public void extendTimer() {
        if (timerService.getRunning()) {
            // The service decides how much to add. The buttons stay as they are because the timer
            // is still running.
            timerService.extendTimer();
            showTime(timerService.getTimeLeft());
        }
    }

    public void stopTimerService() {
        timerService.stopTimerService();
        showTime(seekArc.getProgress());
        updateButtons();
    }

    public void showTime(int minutes) {
        // Minutes are split into hours and remainder for progress_text60, so 135 shows as 2 and
        // 15.
        seekArcProgress.setText(String.format(getString(R.string.progress_text60), minutes / 60, minutes % 60));
    }

    public void updateButtons() {
        // A null service counts as not running: extend is disabled and the fab reads start.
        boolean running = timerService != null && timerService.getRunning();
        extendButton.setEnabled(running);
        fab.setTitle(getString(running ? R.string.stop_button : R.string.start_button));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While a timer runs, the label follows the service broadcasts, so moving the bar does not
        // overwrite the time left.
        if (timerService == null || !timerService.getRunning()) {
            showTime(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
