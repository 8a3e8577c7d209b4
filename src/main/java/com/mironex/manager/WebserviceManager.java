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

	public static synchronized WebserviceManager getWebserviceManager() {
		if (mInstance == null) {
			mInstance = new WebserviceManager();
		}
		return mInstance;
	}

	public String retrieveRespone(String url, Context context) throws IOException {
		return toResult(getHttpResponeObj(url, context));
	}

	public String retrivepostResponse(String url, StringEntity entity, Context context) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return toResult(execute(post, context));
	}

	public HttpResponse getHttpResponeObj(String url, Context context) throws IOException {
		return execute(new HttpGet(url), context);
	}

	public String getResponseData(HttpResponse response) throws IOException {
		return (response.getEntity() == null) ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	private String toResult(HttpResponse response) throws IOException {
		int status = response.getStatusLine().getStatusCode();
		return (status == HttpStatus.SC_OK) ? getResponseData(response) : String.valueOf(status);
	}

	private HttpResponse execute(HttpUriRequest request, Context context) throws IOException {
		for (HiqHeader header : NetworkManager.getBasicHeaders()) {
			request.addHeader(header.getName(), header.getValue());
		}
		if (HIQConstant.myCookieStore == null) {
			HIQConstant.myCookieStore = new PersistentCookieStore(context);
		}
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), NetworkManager.CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), NetworkManager.SOCKET_TIMEOUT);
		client.setCookieStore(HIQConstant.myCookieStore);
		HIQLog.d("URL", request.getURI().toString());
		return client.execute(request);
	}
}
