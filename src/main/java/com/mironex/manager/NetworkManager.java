/*
 * Sends app API requests through a loopj AsyncHttpClient and hands each decoded response back to a
 * callback. A constructor fixes the endpoint, request id and callback, rewrites hotel-list and
 * review URLs, and builds default JSON and Basic-auth headers. Callers may then add headers, form
 * parameters, a custom tag or an object and view, and finally call one execute or download method.
 * Most execute methods copy the stored headers onto the client, attach the cookie store shared
 * through HIQConstant and send asynchronously. The response is then routed to the handler by
 * request id, and HIQWizRocketLayer gets the elapsed time and outcome. Static helpers build the
 * auth value, a basic header list and cell-location fields.
 */
package com.mironex.manager;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Base64;
import android.view.View;

import com.mironex.HIQConstant;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQWizRocketLayer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class NetworkManager {


    /**
     * Both timeouts are in milliseconds, so 300000 is five minutes. They are static and mutable,
     * so a change applies to every instance that sends afterwards.
     */
    public static int CONNECTION_TIMEOUT = 300000;
    public static int SOCKET_TIMEOUT = 300000;
    public static final String S3UploadURL = "S3UploadURL";
    private static final String TAG = "NetworkManager";

    /**
     * Filled only by getCellId and shared process-wide. LAC and CID stay 0, and MCC and MNC stay
     * null, until a read succeeds. A later read that fails leaves the earlier values in place.
     */
    public static int LAC = 0;
    public static int CID = 0;
    public static String MCC = null;
    public static String MNC = null;


    private AsyncHttpClient mAsyncClient;
    private String mEndPointURL = null;
    /**
     * executeGet sends nothing while this is null. Instances built with a NewNwResponseHandler get
     * their callbacks through executeGetForOffline instead.
     */
    private NetworkResponseHandler mResponseHandler = null;
    /**
     * Applied to the client, in list order, only when an execute or download method runs. Changes
     * made after that call do not affect the request already sent.
     */
    private List<HiqHeader> mHeaders = null;
    private Context mContext = null;
    /**
     * Form parameters read only by the no-argument executePost, which sends them as a multipart
     * body.
     */
    private RequestParams m_oParams;
    private int mRequestId;
    /**
     * URL reported back to the callback. The single-URL constructors store the caller's URL before
     * any channel or source suffix is added, so handlers see the address they asked for.
     */
    private String m_strRequestUrl;
    private String m_strRequestType;

    /**
     * Set through customTag and echoed in every failure callback. It also appears in success
     * callbacks for some request ids.
     */
    private String mCustomTag;
    private NewNwResponseHandler mNwResponseHandler = null;
    /**
     * Cleared when executeGet sends and set in either of its callbacks. The other execute methods
     * never touch it, so isResponseReceived reflects only GET traffic.
     */
    private boolean isResponseRecd = false;

    /**
     * Returned untouched with a SOCIAL_LIKE success from executeGet or executeDelete, so the
     * handler gets back the item and view it started from.
     */
    private Object mObject;
    private View mView;

    /**
     * Only the SOCIAL_LIKE success branches read these values, so set them before executeGet or
     * executeDelete is called for that request.
     */
    public void SetCustomObjectAndView(Object oData, View oView) {
        mObject = oData;
        mView = oView;
    }

    /**
     * Main constructor: it rewrites the URL, builds a fresh client with default headers and caps
     * its connections. The request is not sent until an execute method is called.
     */
    public NetworkManager(Context context, String endPointURL,
                          NetworkResponseHandler responseHandler, RequestId requestId) {

        mContext = context;
        mEndPointURL = endPointURL;
        // Keeping the unmodified URL here means callbacks report the caller's address rather than
        // the one with appended query parameters.
        m_strRequestUrl = endPointURL; // add initialization
        // For example, ".../hotels?destination_id=5" becomes
        // ".../hotels?destination_id=5&channel=android_app". The match needs the query to start
        // with destination_id, so the existing "?" makes "&" correct.
        if (mEndPointURL.contains("hotels?destination_id=")) {
            mEndPointURL = mEndPointURL + "&channel=android_app";
        }

        // A null channel becomes empty, which yields "source=" with no value instead of the text
        // "null".
        String oSource = HIQConstant.INSTALL_CHANNEL;
        if (oSource == null) {
            oSource = "";
        }

        // Review requests carry the install channel as their source
        if (mEndPointURL.contains("reviews")) {
            // The separator depends on whether a query already exists. ".../reviews" becomes
            // ".../reviews?source=X", while ".../reviews?page=2" becomes
            // ".../reviews?page=2&source=X".
            if(mEndPointURL.contains("?")) {
                mEndPointURL = mEndPointURL + "&source=" + oSource;
            }
            else
            {
                mEndPointURL = mEndPointURL + "?source=" + oSource;
            }
        }


        mResponseHandler = responseHandler;

        // Only the integer id is kept, and every callback branch compares it against RequestId
        // values through getId.
        mRequestId = requestId.getId();

        // The field is null in a new instance, so this branch always runs and the default headers
        // are always created with the client.
        if (mAsyncClient == null) {
            mAsyncClient = new AsyncHttpClient();
            addDefaultHeaders();
        }

        m_oParams = new RequestParams();

        setMaxConnections();
    }

    /**
     * Takes the callback URL and request type from the caller and applies no URL rewriting. The
     * endpoint is sent exactly as passed.
     */
    public NetworkManager(Context context, String endPointURL,
                          NetworkResponseHandler responseHandler, RequestId requestId,
                          String requestUrl, String requestType) {

        mContext = context;
        mEndPointURL = endPointURL;

        this.mResponseHandler = responseHandler;
        this.mRequestId = requestId.getId();
        m_strRequestUrl = requestUrl;
        m_strRequestType = requestType;

        mAsyncClient = new AsyncHttpClient();

        m_oParams = new RequestParams();
        addDefaultHeaders();
        setMaxConnections();
    }

    /**
     * Re-targets an existing instance for another request. Parameters are reset, but the client,
     * stored headers, custom tag and object and view are kept.
     */
    public void addManagingParameters(Context context, String endPointURL,
                                      NetworkResponseHandler responseHandler, RequestId requestId,
                                      String requestUrl, String requestType) {

        mContext = context;
        mEndPointURL = endPointURL;

        this.mResponseHandler = responseHandler;
        this.mRequestId = requestId.getId();
        m_strRequestUrl = requestUrl;
        m_strRequestType = requestType;
        m_oParams = new RequestParams();

    }


    /**
     * Variant for a NewNwResponseHandler. It adds the hotel channel suffix but not the review
     * source, and leaves mResponseHandler null, so only executeGetForOffline delivers callbacks.
     */
    public NetworkManager(Context context, String endPointURL,
                          NewNwResponseHandler responseHandler, RequestId requestId) {

        mContext = context;
        mEndPointURL = endPointURL;
        m_strRequestUrl = endPointURL; // add initialization

        // Mark hotel list requests as coming from the app
        if (mEndPointURL.contains("hotels?destination_id=")) {
            mEndPointURL = mEndPointURL + "&channel=android_app";
        }

        mNwResponseHandler = responseHandler;

        mRequestId = requestId.getId();

        if (mAsyncClient == null) {
            mAsyncClient = new AsyncHttpClient();
            addDefaultHeaders();
        }

        m_oParams = new RequestParams();

        setMaxConnections();
    }


    /**
     * The context must implement NetworkResponseHandler. Otherwise the cast below throws
     * ClassCastException and no instance is created.
     */
    public NetworkManager(Context context, String endPointURL, RequestId requestId) {

        mContext = context;
        mEndPointURL = endPointURL;
        m_strRequestUrl = endPointURL; // add initialization

        // Mark hotel list requests as coming from the app
        if (mEndPointURL.contains("hotels?destination_id=")) {
            mEndPointURL = mEndPointURL + "&channel=android_app";
        }


        String oSource = HIQConstant.INSTALL_CHANNEL;
        if (oSource == null) {
            oSource = "";
        }

        if (mEndPointURL.contains("reviews")) {
            if(mEndPointURL.contains("?")) {
                mEndPointURL = mEndPointURL + "&source=" + oSource;
            }
            else
            {
                mEndPointURL = mEndPointURL + "?source=" + oSource;
            }
        }

        mResponseHandler = (NetworkResponseHandler) context;

        mRequestId = requestId.getId();

        if (mAsyncClient == null) {
            mAsyncClient = new AsyncHttpClient();
            addDefaultHeaders();
        }

        m_oParams = new RequestParams();

        setMaxConnections();
    }

    /**
     * Replaces the whole list, so it must run before any addHeader call, or the headers added
     * there are lost.
     */
    private void addDefaultHeaders() {

        mHeaders = new ArrayList<HiqHeader>();

        HiqHeader acceptHeader = new HiqHeader("Accept", "application/json");
        mHeaders.add(acceptHeader);

        HiqHeader contentTypeHeader = new HiqHeader("Content-type",
                "application/json");
        mHeaders.add(contentTypeHeader);

        // The auth value is computed once here, so changes to the HIQConstant build flags after
        // construction are not reflected.
        HiqHeader authorizationHeader = new HiqHeader("Authorization", "Basic " + DoBasicAuth());
        mHeaders.add(authorizationHeader);

    }

    /**
     * A null name is rejected, but a null value is stored as given. The list is created if
     * missing, and duplicates are appended rather than replaced.
     */
    public void addHeader(String name, String value) {

        if (name == null)
            throw new NullPointerException("Invalid Header");

        if (mHeaders == null)
            mHeaders = new ArrayList<HiqHeader>();

        HiqHeader header = new HiqHeader(name, value);

        mHeaders.add(header);

    }

    /**
     * Appended after the default Accept header. Both are copied to the client in order, so this
     * one is applied last.
     */
    public void addV2AcceptHeaders(String header){

        HiqHeader acceptHeader = new HiqHeader("Accept", header);
        mHeaders.add(acceptHeader);
    }

  
    /**
     * If the file cannot be opened, the exception is printed and the parameter is skipped, but a
     * later executePost still sends the remaining parameters.
     */
    public void addParams(String message, File attach)

    {
        try {
            m_oParams.put(message, attach);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void addParams(String key, String value) {
        m_oParams.put(key, value);
    }

    /**
     * Sends the request only when a NetworkResponseHandler is set. It fills the client with stored
     * headers, a single timeout and the shared cookie store before sending.
     */
    public void executeGet() {

        if (mHeaders != null) {
            for (HiqHeader aHeader : mHeaders) {
                mAsyncClient.addHeader(aHeader.getName(), aHeader.getValue());
            }
        }

        // setTimeout applies one value to both connecting and reading, unlike the post, patch and
        // delete methods, which set them separately.
        mAsyncClient.setTimeout(SOCKET_TIMEOUT);

        // The cookie store is created lazily and kept in HIQConstant, so cookies from any request
        // are reused by all later ones.
        if (HIQConstant.myCookieStore == null) {
            HIQConstant.myCookieStore = new PersistentCookieStore(mContext);
        }

        // Measured before sending and read in the callbacks, so the reported time covers the whole
        // round trip.
        final long startTime = System.currentTimeMillis();
        mAsyncClient.setCookieStore(HIQConstant.myCookieStore);


        if (mResponseHandler != null) {

            HIQLog.d("URL",mEndPointURL);
            isResponseRecd = false;

            mAsyncClient.get(mContext, mEndPointURL, new BinaryHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] binaryData) {


                    final long endtime = System.currentTimeMillis();
                    long diff = endtime - startTime;

                    try {
                        isResponseRecd = true;
                        // The request id picks the callback shape. REVIEW_THANKYOU also gets the
                        // request type, SOCIAL_LIKE gets the saved object and view instead of the
                        // body, FOLLOW_ADD and VALIDATE_PROMO_CODE get the custom tag, and every
                        // other id gets just URL and body.
                        if (mRequestId == RequestId.REVIEW_THANKYOU.getId()) {
                            mResponseHandler.onSuccess(mRequestId,
                                    m_strRequestUrl, m_strRequestType,
                                    new String(binaryData, "UTF-8"));
                        } else if (mRequestId == RequestId.SOCIAL_LIKE.getId()) {
                            mResponseHandler.onSuccess(mRequestId, m_strRequestUrl, m_strRequestType,
                                    mObject, mView);
                        } else if (mRequestId == RequestId.FOLLOW_ADD.getId() || mRequestId == RequestId.VALIDATE_PROMO_CODE.getId() ) {
                            mResponseHandler.onSuccess(mRequestId, m_strRequestUrl, mCustomTag,
                                    new String(binaryData, "UTF-8"));
                        } else {
                            mResponseHandler.onSuccess(mRequestId, m_strRequestUrl,
                                    new String(binaryData, "UTF-8"));
                        }
                        // Reported only after the handler returns, so an exception thrown by the
                        // handler skips the status report.
                        HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Success", diff);
                    }  catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mResponseHandler.onFailure(500, mRequestId, mCustomTag, e);
                        HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Exception", diff);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] binaryData, Throwable error) {

                    final long endtime = System.currentTimeMillis();
                    long diff = endtime - startTime;
                    isResponseRecd = true;
                    // The library's Throwable is wrapped in a new Exception, so handlers read the
                    // real cause through getCause.
                    mResponseHandler.onFailure(statusCode, mRequestId, mCustomTag,
                            new Exception(error));
                    HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Failure", diff);
                }

            });
        }
    }

    /**
     * Sends the JSON entity with the stored headers and the shared cookie store. The status code
     * is discarded, and success or failure is left to the library's callback choice.
     */
    public void executePost(StringEntity entity) {

        if (mHeaders != null) {
            for (HiqHeader aHeader : mHeaders) {
                mAsyncClient.addHeader(aHeader.getName(), aHeader.getValue());
            }
        }

        if (HIQConstant.myCookieStore == null) {

            HIQConstant.myCookieStore = new PersistentCookieStore(mContext);

        }
        mAsyncClient.setCookieStore(HIQConstant.myCookieStore);


        // Connect and response timeouts are set separately here. Both default to five minutes.
        mAsyncClient.setConnectTimeout(CONNECTION_TIMEOUT);
        mAsyncClient.setResponseTimeout(SOCKET_TIMEOUT);


        HIQLog.d("URL",mEndPointURL);


        final long startTime = System.currentTimeMillis();

        mAsyncClient.post(mContext, mEndPointURL, entity, "application/json",
                new BinaryHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] binaryData) {
                        final long endtime = System.currentTimeMillis();
                        long diff = endtime - startTime;

                        try {

                            // Blog, shortlist and been-here ids get the custom tag, so the handler
                            // can tell which item the action was for.
                            if(mRequestId == RequestId.BLOG_BEENHERE.getId() || mRequestId == RequestId.BLOG_REMOVE_BEENHERE.getId()
                                    ||
                                    mRequestId == RequestId.BLOG_ADDSHORTLIST.getId() ||
                                    mRequestId == RequestId.BLOG_REMOVE_SHORTLIST.getId() ||
                                    mRequestId == RequestId.SS_SHORTLIST_DELETE.getId() ||
                                    mRequestId == RequestId.SS_SHORTLIST.getId() ||
                                    mRequestId == RequestId.PKG_SHORTLIST.getId() ||
                                    mRequestId == RequestId.PKG_SHORTLIST_DELETE.getId() ||
                                    mRequestId == RequestId.WEEKEND_GETAWAY_SHORTLIST.getId() ||
                                    mRequestId == RequestId.WEEKEND_GETAWAY_SHORTLIST_DELETE.getId() ||
                                    mRequestId == RequestId.WEEKEND_LIST_BEENHERE.getId() ||
                                    mRequestId == RequestId.WEEKEND_LIST_REMOVE_BEENHERE.getId())
                            {
                                mResponseHandler.onSuccess(mRequestId, m_strRequestUrl, mCustomTag,
                                        new String(binaryData, "UTF-8"));
                            }else {
                                // Only this branch checks for a missing handler. The listed ids
                                // and the failure path expect mResponseHandler to be set.
                                if (mResponseHandler != null) {
                                    mResponseHandler.onSuccess(mRequestId, m_strRequestUrl,
                                            new String(binaryData, "UTF-8"));
                                }
                            }

                            HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Success", diff);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            mResponseHandler.onFailure(500, mRequestId, mCustomTag, e);
                            HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Exception", diff);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] binaryData, Throwable error) {
                        mResponseHandler.onFailure(statusCode, mRequestId, mCustomTag,
                                new Exception(error));


                        final long endtime = System.currentTimeMillis();
                        long diff = endtime - startTime;
                        HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Failure", diff);
                    }
                });
    }


    /**
     * Same flow as the JSON post but with PATCH. The tagged branch is narrower, covering only the
     * four blog ids.
     */
    public void executePatch(StringEntity entity) {

        if (mHeaders != null) {
            for (HiqHeader aHeader : mHeaders) {
                mAsyncClient.addHeader(aHeader.getName(), aHeader.getValue());
            }
        }

        if (HIQConstant.myCookieStore == null) {

            HIQConstant.myCookieStore = new PersistentCookieStore(mContext);

        }
        mAsyncClient.setCookieStore(HIQConstant.myCookieStore);


        mAsyncClient.setConnectTimeout(CONNECTION_TIMEOUT);
        mAsyncClient.setResponseTimeout(SOCKET_TIMEOUT);


        HIQLog.d("URL",mEndPointURL);


        final long startTime = System.currentTimeMillis();

        mAsyncClient.patch(mContext, mEndPointURL, entity, "application/json",
                new BinaryHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] binaryData) {
                        final long endtime = System.currentTimeMillis();
                        long diff = endtime - startTime;

                        try {

                            // Shortlist ids for SS, PKG and weekend getaways are not in this list,
                            // so under PATCH they get the plain untagged callback.
                            if(mRequestId == RequestId.BLOG_BEENHERE.getId() || mRequestId == RequestId.BLOG_REMOVE_BEENHERE.getId()
                                    ||
                                    mRequestId == RequestId.BLOG_ADDSHORTLIST.getId() ||
                                    mRequestId == RequestId.BLOG_REMOVE_SHORTLIST.getId() )
                            {
                                mResponseHandler.onSuccess(mRequestId, m_strRequestUrl, mCustomTag,
                                        new String(binaryData, "UTF-8"));
                            }else {
                                if (mResponseHandler != null) {
                                    mResponseHandler.onSuccess(mRequestId, m_strRequestUrl,
                                            new String(binaryData, "UTF-8"));
                                }
                            }

                            HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Success", diff);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            mResponseHandler.onFailure(500, mRequestId, mCustomTag, e);
                            HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Exception", diff);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] binaryData, Throwable error) {
                        mResponseHandler.onFailure(statusCode, mRequestId, mCustomTag,
                                new Exception(error));


                        final long endtime = System.currentTimeMillis();
                        long diff = endtime - startTime;
                        HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Failure", diff);
                    }
                });
    }


    /**
     * Multipart post built from m_oParams. It uses its own two-header array instead of mHeaders,
     * so headers added through addHeader are not sent with it by this call.
     */
    public void executePost() {

        // No Content-type is set here, which lets the library write the multipart boundary into
        // its own header.
        Header[] m_oHeaders = {
                new BasicHeader("Authorization", "Basic " + DoBasicAuth()),
                new BasicHeader("Accept", "application/json")
        };
        mAsyncClient.setConnectTimeout(CONNECTION_TIMEOUT);
        mAsyncClient.setResponseTimeout(SOCKET_TIMEOUT);

        if (HIQConstant.myCookieStore == null) {

            HIQConstant.myCookieStore = new PersistentCookieStore(mContext);

        }
        mAsyncClient.setCookieStore(HIQConstant.myCookieStore);


        HIQLog.d("URL",mEndPointURL);
        // Forces a multipart body even when only text parameters were added.
        m_oParams.setForceMultipartEntityContentType(true);
        final long startTime = System.currentTimeMillis();
        mAsyncClient.post(mContext, mEndPointURL, m_oHeaders, m_oParams, null,
                new BinaryHttpResponseHandler() {

                    // Upload progress reaches the handler as int values before the library's own
                    // bookkeeping runs.
                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {

                        mResponseHandler.onProgress((int) bytesWritten, (int) totalSize);
                        super.onProgress(bytesWritten, totalSize);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] binaryData) {
                        final long endtime = System.currentTimeMillis();
                        long diff = endtime - startTime;

                        try {

                            // Unlike executeGet, this always passes the request type, whatever the
                            // request id.
                            mResponseHandler.onSuccess(mRequestId, m_strRequestUrl,
                                    m_strRequestType, new String(binaryData, "UTF-8"));
                            HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Success", diff);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            mResponseHandler.onFailure(500, mRequestId, mCustomTag, e);

                            HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Exception", diff);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] binaryData, Throwable error) {
                        final long endtime = System.currentTimeMillis();
                        long diff = endtime - startTime;
                        mResponseHandler.onFailure(statusCode, mRequestId, mCustomTag,
                                new Exception(error));

                        HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Failure", diff);
                    }

                });
    }

    /**
     * Sends DELETE with the stored headers and no body. It uses whatever cookie store HIQConstant
     * already holds and does not create one.
     */
    public void executeDelete() {

        if (mHeaders != null) {
            for (HiqHeader aHeader : mHeaders) {
                mAsyncClient.addHeader(aHeader.getName(), aHeader.getValue());
            }
        }

        mAsyncClient.setCookieStore(HIQConstant.myCookieStore);
        mAsyncClient.setConnectTimeout(CONNECTION_TIMEOUT);
        mAsyncClient.setResponseTimeout(SOCKET_TIMEOUT);

        HIQLog.d("URL",mEndPointURL);
        final long startTime = System.currentTimeMillis();
        // Passing null for the per-request headers means only the headers copied onto the client
        // are sent.
        mAsyncClient.delete(mContext, mEndPointURL, null, new BinaryHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                final long endtime = System.currentTimeMillis();
                long diff = endtime - startTime;

                try {

                    // A SOCIAL_LIKE success returns the saved object and view, the same as in
                    // executeGet. Every other id receives the decoded body.
                    if (mRequestId == RequestId.SOCIAL_LIKE.getId()) {
                        mResponseHandler.onSuccess(mRequestId, m_strRequestUrl, m_strRequestType,
                                mObject, mView);
                    } else {
                        mResponseHandler.onSuccess(mRequestId, m_strRequestUrl,
                                new String(binaryData, "UTF-8"));
                    }
                    HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Success", diff);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    mResponseHandler.onFailure(500, mRequestId, mCustomTag, e);

                    HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Exception", diff);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                final long endtime = System.currentTimeMillis();
                long diff = endtime - startTime;
                mResponseHandler.onFailure(statusCode, mRequestId, mCustomTag,
                        new Exception(error));

                HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Failure", diff);
            }

        });
    }

    /**
     * Basic Authorization headers
     *
     * @return encoded string for authorization
     */
    public static String DoBasicAuth() {
        // The flags pick one username and password pair, and LEAD_NEW_CRED takes precedence in
        // both live and test builds. The pair is joined with a colon and Base64-encoded for a
        // Basic Authorization header.
        String authString = "";
        String username = "";
        String pwd = "";

        if (HIQConstant.LIVE_BUILD) {
            if(HIQConstant.LEAD_NEW_CRED)
            {
                username = "YOUR_APP_USERNAME";
                pwd = "YOUR_APP_PASSWORD";
            }
            else {
                username = "YOUR_LIVE_USERNAME";
                pwd = "YOUR_LIVE_PASSWORD";
            }
        } else {

            if(HIQConstant.LEAD_NEW_CRED)
            {
                username = "YOUR_APP_USERNAME";
                pwd = "YOUR_APP_PASSWORD";
            }
            else {
                username = "YOUR_TEST_USERNAME";
                pwd = "YOUR_TEST_PASSWORD";
            }
        }

        try {
            authString = username + ":" + pwd;

            // Base64.DEFAULT ends its output with a line break. For user "a" and password "b",
            // "a:b" encodes to "YTpi" plus a newline, which the trim on return removes.
            authString = Base64.encodeToString(authString.getBytes("UTF-8"),
                    Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If encoding were to fail, authString still holds the plain joined "user:password" text,
        // and that is what is returned.
        return authString.trim();
    }


    // Get for offline use
    public void executeGetForOffline() throws OutOfMemoryError {
        // GET for the NewNwResponseHandler path. It sets no cookie store of its own and does not
        // touch isResponseRecd.
        if (mHeaders != null) {
            for (HiqHeader aHeader : mHeaders) {
                mAsyncClient.addHeader(aHeader.getName(), aHeader.getValue());
            }
        }
        mAsyncClient.setTimeout(SOCKET_TIMEOUT);

        HIQLog.d("URL",mEndPointURL);
        final long startTime = System.currentTimeMillis();
        mAsyncClient.get(mContext, mEndPointURL, new BinaryHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {

                final long endtime = System.currentTimeMillis();
                long diff = endtime - startTime;

                try {
                    // The body is decoded before the handler check, so a missing handler still
                    // produces a "Success" status report.
                    String data = new String(binaryData, "UTF-8");
                    if (mNwResponseHandler != null) {
                        mNwResponseHandler.onSuccess(mRequestId,
                                m_strRequestUrl, data);
                    }

                    HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Success", diff);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // The new-style handler's failure signature also carries the callback URL
                    // alongside the tag.
                    mNwResponseHandler.onFailure(500, mRequestId,
                            m_strRequestUrl, mCustomTag, e);
                    HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Exception", diff);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {

                final long endtime = System.currentTimeMillis();
                long diff = endtime - startTime;
                mNwResponseHandler.onFailure(statusCode, mRequestId,
                        m_strRequestUrl, mCustomTag, new Exception(error));

                HIQWizRocketLayer.sendApiStatus(mEndPointURL, "Failure", diff);
            }
        });
    }


    /**
     * Streams the response straight into the file at filePath instead of memory. It sends the
     * stored headers and shared cookies, but no timing is reported to HIQWizRocketLayer.
     */
    public void downloadZipFile(String filePath) {

        if (mHeaders != null) {
            for (HiqHeader aHeader : mHeaders) {
                mAsyncClient.addHeader(aHeader.getName(), aHeader.getValue());
            }
        }


        mAsyncClient.setTimeout(SOCKET_TIMEOUT);

        if (HIQConstant.myCookieStore == null) {

            HIQConstant.myCookieStore = new PersistentCookieStore(mContext);

        }


        mAsyncClient.setCookieStore(HIQConstant.myCookieStore);

        // This overload takes no Context, so the request is not tied to mContext in the client's
        // request map.
        mAsyncClient.get(mEndPointURL, new FileAsyncHttpResponseHandler(new File(filePath)) {

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Progress is cast to int before both the library and the handler see it.
                super.onProgress((int) bytesWritten, (int) totalSize);
                mResponseHandler.onProgress((int) bytesWritten, (int) totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // Only the file's name is returned, so the handler must already know the directory
                // it passed in.
                mResponseHandler.onSuccess(mRequestId, m_strRequestUrl,
                        file.getName());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, File file) {
                // Any failure is reported as 500, whatever status the server sent.
                mResponseHandler.onFailure(500, mRequestId, mCustomTag,
                        new Exception(throwable));
            }
        });

    }


    /**
     * Gives callers direct access to the shared client so they can change its settings before an
     * execute method runs.
     */
    public AsyncHttpClient getClient() {
        return mAsyncClient;
    }

    /**
     * Stores the tag and returns it unchanged, so the call can be used inline where the tag is
     * also needed.
     */
    public String customTag(String oCustomTag) {
        this.mCustomTag = oCustomTag;
        return mCustomTag;

    }

    /**
     * Up to 15 simultaneous connections for this instance's client.
     */
    private void setMaxConnections() {

        mAsyncClient.setMaxConnections(15);

    }

    /**
     * Applies only the hotel channel suffix, not the review source. m_strRequestUrl is left as it
     * was, and a URL that already carries the suffix gets it appended again.
     */
    public void setEndpointURL(String endURL) {
        mEndPointURL = endURL;
        if (mEndPointURL.contains("hotels?destination_id=")) {
            mEndPointURL = mEndPointURL + "&channel=android_app";
        }

    }


    /**
     * Meaningful only after executeGet. It stays false until one of that method's callbacks runs.
     */
    public boolean isResponseReceived() {
        return isResponseRecd;
    }

    /**
     * Reads the serving cell and operator codes into the static fields. A failure in the first
     * block is logged and returns early, leaving MCC and MNC untouched.
     */
    public static void getCellId(Context oContext) {
        String networkOperator = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) oContext.getSystemService(Context.TELEPHONY_SERVICE);
            // The cast throws for non-GSM cell locations, and the catch below turns that into a
            // logged early return.
            GsmCellLocation cl = (GsmCellLocation) telephonyManager.getCellLocation();

            if (cl != null) {
                CID = cl.getCid();
                LAC = cl.getLac();
            }

            networkOperator = telephonyManager.getNetworkOperator();
        } catch (Exception exception) {
            ExceptionUtils.logException(exception);
            return;
        }

        try {
            // The first three characters are the country code and the rest the network code, so
            // "310260" gives MCC "310" and MNC "260".
            MCC = networkOperator.substring(0, 3);
        } catch (Exception exception) {
        }

        try {
            // An empty or shorter string throws here, and the exception is swallowed, leaving the
            // previous value.
            MNC = networkOperator.substring(3);
        } catch (Exception exception) {
        }
    }

    /**
     * Builds a new list on each call with the same three headers as addDefaultHeaders, for callers
     * that send requests without a NetworkManager instance.
     */
    public static List<HiqHeader> getBasicHeaders() {
        List<HiqHeader> mHeaders = null;
        mHeaders = new ArrayList<HiqHeader>();

        HiqHeader acceptHeader = new HiqHeader("Accept", "application/json");
        mHeaders.add(acceptHeader);

        HiqHeader contentTypeHeader = new HiqHeader("Content-type",
                "application/json");
        mHeaders.add(contentTypeHeader);

        HiqHeader authorizationHeader = new HiqHeader("Authorization", "Basic " + DoBasicAuth());
        mHeaders.add(authorizationHeader);

        return mHeaders;


    }


}
