package com.mironex.manager;

/**
 * New network response handler which gives the resource url as parameter to distinguish the responses received.
 */
public interface NewNwResponseHandler{
    public void onSuccess(int requestId,String resourceURL,String response);
    /**
     * resourceURL lets one handler tell apart failures of requests that share a requestId.
     */
    public void onFailure(int requestId,int errorCode, String resourceURL, String errorMessage,Exception e);
}
