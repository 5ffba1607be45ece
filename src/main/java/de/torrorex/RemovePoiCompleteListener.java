/*
 * Reports whether removing the proximity points succeeded. On success it also clears everything
 * drawn on the map and saves an empty list under "ProximitySavedPoints", so the stored points
 * match the cleared map. On failure it only shows a toast.
 */
package de.torrorex;

import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public final class RemovePoiCompleteListener implements OnCompleteListener<Void> {
    public final Proximity_Alert_Activity activity;

    public RemovePoiCompleteListener(Proximity_Alert_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Toast.makeText(this.activity, activity.getString(R.string.remPOI_Corona), Toast.LENGTH_SHORT).show();
            activity.map.clear();
            ArrayList<LatLng> blanklist = new ArrayList<>();
            blanklist.clear();
            activity.saveArrayList(blanklist, "ProximitySavedPoints");
        } else {
            Toast.makeText(this.activity, activity.getString(R.string.remPOIfail_Corona), Toast.LENGTH_SHORT).show();
        }
    }
}
