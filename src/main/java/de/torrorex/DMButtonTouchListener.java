/*
 * Handles touches on the dead-man button. Pressing colours the button yellow as a press indicator.
 * Releasing colours it red, takes a wake lock and launches DMButtonAlarmActivity in a new task,
 * then resets the view button1 to green with its first text. Both steps run only when
 * Contacts.check returns false. When it returns true, pressing shows a prompt to select an SMS
 * number and releasing changes nothing. Cancelled or outside touches remove the touched view's
 * background.
 */
package de.torrorex;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import de.torrorex.helper.Contacts;

public final class DMButtonTouchListener implements View.OnTouchListener
{
    private final DMButtonActivity activity;
    private final Button button;

    public DMButtonTouchListener(DMButtonActivity activity, Button button)
    {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motion)
    {
        // Returning true for down, up, cancel and outside consumes the gesture, so this listener
        // keeps receiving the later events after ACTION_DOWN. Every other action returns false and
        // is left to default handling.
        switch (motion.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The contact check is repeated on release, so a press and its release can take
                // different branches if the check result changes in between.
                if (!Contacts.check(activity.getBaseContext()))
                {
                    // Button während des Press-Vorgangs sichtbar markieren
                    button.setBackgroundColor(Color.YELLOW);
                    button.setText(R.string.dm_button_text2);
                    button.setTextColor(Color.BLACK);
                }
                else
                {
                    Toast.makeText(
                            activity.getApplicationContext(),
                            R.string.please_select_smsnumber,
                            Toast.LENGTH_SHORT
                    ).show();
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (!Contacts.check(activity.getBaseContext()))
                {
                    button.setBackgroundColor(Color.RED);
                    button.setText(R.string.dm_button_text3);
                    button.setTextColor(Color.WHITE);

                    // The wake lock is taken before the alarm activity is started.
                    ManageWakeLock.acquire(activity.getBaseContext());

                    Intent dialogIntent = new Intent(activity.getBaseContext(), DMButtonAlarmActivity.class);
                    // NEW_TASK is required because the start goes through the base context rather
                    // than the Activity itself. SINGLE_TOP reuses an alarm activity that is
                    // already on top.
                    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.getBaseContext().startActivity(dialogIntent);

                    // button1 is looked up from the activity layout and reset right after the
                    // launch, so the red release state shows only briefly.
                    Button button1 = (Button) activity.findViewById(R.id.button1);
                    button1.setText(activity.getString(R.string.dm_button_text1));
                    button1.setBackgroundColor(Color.GREEN);
                    button1.setTextColor(Color.BLACK);
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // A null drawable removes the background, which drops the yellow press colour.
                view.setBackgroundDrawable(null);
                return true;

            default:
                return false;
        }
    }
}
