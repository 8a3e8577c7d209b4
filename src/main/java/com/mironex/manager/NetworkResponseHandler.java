/*
 * Callbacks a network request reports to: three success overloads carrying request id, resource
 * URL and response with optional extras, plus failure with code and exception, and progress.
 */
package com.mironex.manager;

import android.view.View;

public interface NetworkResponseHandler {
	
	public void onSuccess(int requestId,String resourceURL,String response);
	public void onSuccess(int requestId,String resourceURL,String response,String tag);
	public void onSuccess(int requestId,String resourceURL,String response, Object extraParam, View downloadCounter);
	public void onFailure(int requestId,int errorCode,String errorMessage,Exception e);
	public void onProgress(int requestId,int completed);
}
