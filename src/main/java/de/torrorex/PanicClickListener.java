/*
 * Starts the panic alarm when the panic button is clicked. If Contacts.check returns true, it only
 * shows a prompt to select an SMS number. Otherwise it takes a wake lock and launches
 * PanicAlarmActivity.
 */
package de.torrorex;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import de.torrorex.helper.Contacts;

public final class PanicClickListener implements View.OnClickListener
{
    private final PanicActivity activity;

    public PanicClickListener(PanicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (Contacts.check(activity.getBaseContext()))
        {
            Toast.makeText(
                    activity.getApplicationContext(),
                    R.string.please_select_smsnumber,
                    Toast.LENGTH_LONG
            ).show();
            // The early return means no wake lock is taken and no alarm screen opens.
            return;
        }

        ManageWakeLock.acquire(activity.getBaseContext());

        Intent dialogIntent =
                new Intent(activity.getBaseContext(), PanicAlarmActivity.class);

        // NEW_TASK is required because the start goes through the base context. SINGLE_TOP reuses
        // an alarm activity that is already on top.
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.getBaseContext().startActivity(dialogIntent);
    }
}
