/*
 * Reports the reply to a timestamp request to the camera object. Failures log the status and body,
 * show a toast and clear camera.success. Successes show a toast, pass the raw body to
 * saveTimestamp and then set camera.success.
 */
package app.sending;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.torrorex.helper.camera;

public final class TimestampResponseHandler extends AsyncHttpResponseHandler {
    public final camera camera;

    public TimestampResponseHandler(camera camera) {
        this.camera = camera;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        // The body can be null on failure, hence the guard; the text uses the platform default
        // charset.
        Log.e("TSA", "Fehler " + statusCode + ": " + (responseBody == null ? null : new String(responseBody)));
        Toast.makeText(camera.getBaseContext(), "Timestamp-Server nicht erreichbar", Toast.LENGTH_LONG).show();
        camera.success = false;
    }

    /**
     * Any successful response counts: the body is kept byte for byte as the .tsr file, never
     * checked.
     */
    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Log.d("TSA", "Antwort: " + responseBody.length + " Bytes");
        Toast.makeText(camera.getBaseContext(), "Timestamp OK", Toast.LENGTH_LONG).show();
        camera.saveTimestamp(responseBody);
        // Set only after saving, so an exception in saveTimestamp leaves the flag unchanged.
        camera.success = true;
    }
}
