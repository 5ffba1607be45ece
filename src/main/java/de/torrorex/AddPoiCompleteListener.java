/*
 * Shows the outcome of a Task<Void> from the proximity alert screen as a toast, using the
 * activity's string resources: a short toast on success and a long one on failure.
 */
package de.torrorex;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AddPoiCompleteListener implements OnCompleteListener<Void> {
    public final Proximity_Alert_Activity activity;

    public AddPoiCompleteListener(Proximity_Alert_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Only success or failure is checked; the task's exception is not read.
        if (task.isSuccessful()) {
            Toast.makeText(activity, activity.getString(R.string.AddPOI_Corona),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.AddPOIfail_Corona),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }
}
