/*
 * Carries one queued request: an endpoint URL and request id, plus either a callback of one of two
 * handler types or, for file reads, a directory, file name and destination id. Fields a
 * constructor does not set stay null or -1.
 */
package com.mironex.manager;

import android.content.Context;

public class ConnectionData {
	
	public RequestId requestId = null;
	public NetworkResponseHandler handler = null;
	public NewNwResponseHandler newHandler = null;
	
	public Context oContext = null;
	public String endPointURL = null;
	
	public String dirName = null;
	public String fileName = null;
    /**
     * Left at -1 unless the file-read constructor sets it.
     */
    public int destinationId = -1;
	
	public ConnectionData(String url,RequestId rId,NetworkResponseHandler handler,Context context){
		endPointURL = url;
		requestId = rId;
		this.handler = handler;
		oContext = context;
	}
    public ConnectionData(String url,RequestId rId,NewNwResponseHandler handler,Context context){
        endPointURL = url;
        requestId = rId;
        newHandler = handler;
        oContext = context;
    }
	public ConnectionData(String url,RequestId rId,Context context,String domainname,String fName,int downloadfor){
		endPointURL = url;
		requestId = rId;
		oContext = context;
		dirName = domainname;
		fileName = fName;
        destinationId = downloadfor;
	}
}
