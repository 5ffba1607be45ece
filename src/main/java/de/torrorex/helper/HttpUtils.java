/*
 * Thin static wrappers over one shared AsyncHttpClient. get, post and put prefix a relative path
 * with the fixed app server base, while getByUrl and postByUrl take an absolute URL. Calls return
 * at once, and results arrive through the given response handler.
 */
package de.torrorex.helper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpUtils
{
	public static final AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
	{
		// Plain concatenation, and the base already ends with "/", so a path such as "status" is
		// appended directly and should not start with "/".
		client.get("http://www.app-server.example/sos-button-app/" + url, params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
	{
		client.post("http://www.app-server.example/sos-button-app/" + url, params, responseHandler);
	}

	public static void put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
	{
		client.put("http://www.app-server.example/sos-button-app/" + url, params, responseHandler);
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
