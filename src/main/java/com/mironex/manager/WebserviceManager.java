/*
 * Runs blocking GET and POST requests, each on a new DefaultHttpClient that is shut down in a
 * finally block when the call ends. Every request goes through execute, which adds
 * NetworkManager's basic headers, applies its connect and socket timeouts and attaches the cookie
 * store in HIQConstant.myCookieStore, so all calls share one session. retrieveRespone and
 * retrivepostResponse turn the reply into text through toResult. getHttpResponeObj returns the raw
 * response with its body buffered, and getResponseData reads it later.
 */
package com.mironex.manager;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;
import com.mironex.HIQConstant;
import com.mironex.util.HIQLog;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Blocking HTTP calls for background tasks, with the same headers, timeouts and session cookies
 * as NetworkManager. A reply other than 200 OK is returned as its status code, e.g. "404".
 */
public class WebserviceManager {

	private static WebserviceManager mInstance = null;

	/**
	 * Creates the single shared instance on first call; synchronized so two threads calling at
	 * once cannot create two.
	 */
	public static synchronized WebserviceManager getWebserviceManager() {
		if (mInstance == null) {
			mInstance = new WebserviceManager();
		}
		return mInstance;
	}

	public String retrieveRespone(String url, Context context) throws IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			return toResult(execute(new HttpGet(url), context, client));
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	public String retrivepostResponse(String url, StringEntity entity, Context context) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			return toResult(execute(post, context, client));
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * BufferedHttpEntity copies the body into memory before the finally block shuts the connection
	 * manager down, because the stream could not be read once the connection is closed, so
	 * getResponseData would then fail.
	 */
	public HttpResponse getHttpResponeObj(String url, Context context) throws IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = execute(new HttpGet(url), context, client);
			if (response.getEntity() != null) {
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			return response;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Decodes the whole body as UTF-8; a reply with no body gives null, and so does a 200 reply
	 * reaching this through toResult.
	 */
	public String getResponseData(HttpResponse response) throws IOException {
		return (response.getEntity() == null) ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	private String toResult(HttpResponse response) throws IOException {
		int status = response.getStatusLine().getStatusCode();
		// A non-200 body is drained and dropped, so only the status code reaches the caller, e.g.
		// a 500 reply gives "500".
		if (status != HttpStatus.SC_OK && response.getEntity() != null) {
			response.getEntity().consumeContent();
		}
		return (status == HttpStatus.SC_OK) ? getResponseData(response) : String.valueOf(status);
	}

	private HttpResponse execute(HttpUriRequest request, Context context, DefaultHttpClient client) throws IOException {
		for (HiqHeader header : NetworkManager.getBasicHeaders()) {
			request.addHeader(header.getName(), header.getValue());
		}
		// The store is created once, from whichever context arrives first, and is then reused by
		// every later request.
		if (HIQConstant.myCookieStore == null) {
			HIQConstant.myCookieStore = new PersistentCookieStore(context);
		}
		HttpConnectionParams.setConnectionTimeout(client.getParams(), NetworkManager.CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), NetworkManager.SOCKET_TIMEOUT);
		client.setCookieStore(HIQConstant.myCookieStore);
		HIQLog.d("URL", request.getURI().toString());
		return client.execute(request);
	}
}
