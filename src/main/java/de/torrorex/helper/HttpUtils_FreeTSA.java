/*
 * Uses the same wrapper pattern as HttpUtils, aimed at a timestamp server. Relative calls go to
 * the mutable static server field, which starts at DEFAULT_SERVER, and the ByUrl calls bypass it.
 * All calls share one static AsyncHttpClient and report results through the handler.
 */
package de.torrorex.helper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpUtils_FreeTSA
{
	public static final AsyncHttpClient client = new AsyncHttpClient();
	public static final String DEFAULT_SERVER = "http://truetimestamp.org";
	/** camera sets it from the setting pref_timestamp_server. */
	public static String server = DEFAULT_SERVER;

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
	{
		// server and url are concatenated without a separator. server is read on every call, so a
		// changed setting applies to the next request.
		client.get(server + url, params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
	{
		client.post(server + url, params, responseHandler);
	}

	public static void put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
	{
		client.put(server + url, params, responseHandler);
	}

	public static void getByUrl(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
	{
		client.get(url, params, responseHandler);
	}

	public static void postByUrl(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
	{
		client.post(url, params, responseHandler);
	}
}
