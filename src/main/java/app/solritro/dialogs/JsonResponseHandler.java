/*
 * Handles JSON responses from an asynchronous HTTP request by logging object responses and
 * failures; array responses are ignored.
 */
package app.solritro.dialogs;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.torrorex.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseHandler extends JsonHttpResponseHandler {
    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.d("asd", "---------------- this is response : " + response);
        try {
            // The response is parsed again from its string form; a body without a string "message"
            // entry raises JSONException, which is logged rather than thrown.
            JSONObject serverResp = new JSONObject(response.toString());
            String str = serverResp.getString("message");
            str.equals("success");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("asd", "---------------- JSON ERROR : " + e);
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONArray response) {
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
        // The base handler runs first, then the status code and body are written to the platform
        // log.
        super.onFailure(statusCode, headers, e, response);
        android.util.Log.d("Error----> ", statusCode + " ------ " + response);
    }
}
