package app.sending;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.torrorex.helper.camera;

public final class TimestampResponseHandler extends TextHttpResponseHandler {
    public final camera camera;

    public TimestampResponseHandler(camera camera) {
        this.camera = camera;
    }

    /**
     * Called on connection errors and non-2xx responses, and marks the timestamp as failed.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e("TSA", "Fehler " + statusCode + ": " + responseString);
        Toast.makeText(camera.getBaseContext(), "Timestamp-Server nicht erreichbar", Toast.LENGTH_LONG).show();
        camera.success = false;
    }

    /**
     * Any successful response counts: the body is kept as the .tsr file, never checked.
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString) {
        Log.d("TSA", "Antwort: " + responseString);
        Toast.makeText(camera.getBaseContext(), "Timestamp OK", Toast.LENGTH_LONG).show();
        camera.saveTimestamp(responseString);
        camera.success = true;
    }
}
