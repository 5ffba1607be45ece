/*
 * Runs a fixed ten-second countdown on the call-SMS alarm screen and shows the remaining seconds
 * in the given TextView on every tick. When it finishes, it loads the ICE contact list and strips
 * all whitespace from the activity's incoming caller number. It then sends a location SMS to each
 * contact entry that equals that number. The activity is closed afterwards, whether or not any SMS
 * went out.
 */
package de.torrorex;

import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.widget.TextView;

import de.torrorex.helper.Contacts;
import de.torrorex.helper.SMS;

import java.util.List;

/**
 * Countdown des Call-SMS-Alarms.
 */
public final class CallSMSCountdownTimer extends CountDownTimer
{
    private final CallSMSAlarmActivity activity;
    private final TextView countdownTextView;

    public CallSMSCountdownTimer(CallSMSAlarmActivity activity, TextView countdownTextView)
    {
        // 10000 ms in total with a tick every 1000 ms.
        super(10000, 1000);

        this.activity = activity;
        this.countdownTextView = countdownTextView;
    }

    @Override
    public void onFinish()
    {
        final List<String> ice_contacts = Contacts.list(activity.getBaseContext());

        SharedPreferences mPrefs =
                PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());

        // With an empty contact list the loop is skipped and the timer only closes the activity.
        if (ice_contacts.size() != 0)
        {
            for (int i = 0; i < ice_contacts.size(); i++)
            {
                // Only the caller number loses its whitespace, so "0170 123" matches a stored
                // "0170123" but not a stored "0170 123". Comparing the interned strings by
                // reference amounts to comparing their content.
                final String auxNumber = activity.incomingNumber.replaceAll("\\s+", "");

                // Nur an den Notfallkontakt antworten, der angerufen hat
                if (auxNumber.intern() == ice_contacts.get(i).intern())
                {
                    String smsmsg =
                            activity.getBaseContext().getResources().getString(R.string.sms_text_EMC_location);

                    SMS.send_from_call(ice_contacts.get(i), activity.getBaseContext(), smsmsg);
                }
            }
        }

        activity.finish();
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Example: with 4300 ms left, seconds is 4 and the label reads "3 sec.". At 1 s or less
        // the label switches to the sent-notification string instead.
        long seconds = millisUntilFinished / 1000;
        long time = seconds - 1;

        countdownTextView.setText(time + " sec.");

        if (seconds <= 1)
        {
            countdownTextView.setText(R.string.notification_Battery_sms_sent);
        }
    }
}
