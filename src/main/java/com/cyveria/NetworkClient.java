/*
 * Performs the HTTP calls for API requests, either as a GET with the parameters in the query
 * string or as a POST with them as a JSON body. Both paths first check the network permissions and
 * connectivity. They retry recursively on 5xx responses and on socket or runtime failures, and
 * read the body into an ApiResponse whose json stays null when the body is absent or unparseable.
 * Failures without an HTTP status are reported with negative codes, or with code 0 and the
 * exception message; the version header stored by send is sent back as a header by sendPost.
 */
package com.cyveria;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class NetworkClient {

    Context context;
    /**
     * prefs holds the SdkUtils instance, used for the permission and network checks and the API
     * key. config holds Preferences, used for the user key and the version header.
     */
    SdkUtils prefs;
    Preferences config;
    /**
     * Holds the endpoint of the POST in flight and is cleared in sendPost's finally block; send
     * never sets it.
     */
    Constants.Endpoints activeEndpoint;


    NetworkClient(Context context){
        this.context = context;
        prefs = SdkUtils.getInstance(context);
        config = Preferences.getInstance(context);
    }

    /**
     * Reads the whole body of the stream into the json of the response.
     */
    private static ApiResponse readResponse(int responseCode, InputStream inputStream) {
        // Lines are appended without their separators before parsing. On a read or parse failure
        // the status code is kept and json stays null.
        ApiResponse response = new ApiResponse(responseCode);
        response.message = null;

        if(inputStream != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String output;
            try {
                while ((output = reader.readLine()) != null) {
                    builder.append(output);
                }
                JSONObject json = new JSONObject(builder.toString());
                response.json = json;
            } catch(Exception e){
                e.printStackTrace();
            }
        }

        return response;
    }

    /**
     * Code 0 marks a failure with no HTTP status, and the exception message is carried instead.
     */
    private static ApiResponse errorResponse(String errorMessage){
        ApiResponse response = new ApiResponse(0);
        response.message = errorMessage;
        return response;
    }

    /**
     * Builds a query string from the given parameters, or returns null if a value can't be read.
     */
    private static String buildQuery(JSONObject params){
        // Produces "?k1=v1&k2=v2" in the order params.keys() yields the keys. For example,
        // {userkey:"u", pageindex:2} gives "?userkey=u&pageindex=2", and null or empty params give
        // an empty string.
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        if(params != null) {
            Iterator it = params.keys();
            while (it.hasNext()) {
                if(first){
                    first = false;
                    builder.append("?");
                } else {
                    builder.append("&");
                }

                String key = it.next() + "";

                try{
                    String value = params.getString(key);
                    builder.append(key).append("=").append(value);
                } catch (JSONException ex){
                    ex.printStackTrace();
                    return null;
                }

            }
        }
        return builder.toString();
    }

    private static void disconnect(HttpURLConnection urlConnection){
        if(urlConnection != null){
            urlConnection.disconnect();
        }
    }

    /**
     * Sends the request as a GET, retrying up to twice on server and socket errors.
     */
    final ApiResponse send(ApiRequest request, int retryCount){
        ApiResponse response;
        // If either permission is missing or no network is available, -100 is returned without
        // opening a connection.
        if(  !prefs.hasPermission("android.permission.ACCESS_NETWORK_STATE", true)
                || !prefs.hasPermission("android.permission.INTERNET", true)
                || !prefs.isNetworkAvailable()  ){
            response = new ApiResponse(-100);

        } else {
            String url = request.getUrl() + buildQuery(request.params);

            HttpURLConnection urlConnection = null;
            try {
                URL u = new URL(url);
                urlConnection = (HttpURLConnection) u.openConnection();
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);

                // A 5xx status is retried while retryCount is below 2, so a call that starts at 0
                // makes at most three attempts. The early return still runs finally, which
                // disconnects this attempt; after the last attempt the 5xx falls through and is
                // returned without json.
                if(urlConnection.getResponseCode() >= 500 && retryCount < 2){
                    response = send(request, ++retryCount);
                    return response;
                }

                // The body is read on 200, or on any status with no error stream. Otherwise only
                // the status code is kept and the error body is not read.
                if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK || urlConnection.getErrorStream() == null) {
                    response = readResponse(urlConnection.getResponseCode(), urlConnection.getInputStream());
                    // The version header is stored only while none is saved yet, so later GETs do
                    // not overwrite it.
                    if(config.getXVersion() == null) {
                        String xVersion = urlConnection.getHeaderField("x-version-av1.1");
                        config.putString("x_version_key", xVersion);
                    }
                } else {
                    response = readResponse(urlConnection.getResponseCode(), null);
                }

            } catch (SocketException | SocketTimeoutException e) {
                e.printStackTrace();
                // Socket failures get the same retry budget as 5xx responses and end with -101
                // once it is used up. The current connection is closed before recursing.
                if(retryCount < 2){
                    disconnect(urlConnection);
                    response = send(request, ++retryCount);
                } else {
                    response = new ApiResponse(-101);
                }
            } catch (RuntimeException ex){
                ex.printStackTrace();
                if(retryCount < 2){
                    disconnect(urlConnection);
                    response = send(request, ++retryCount);
                } else {
                    response = new ApiResponse(-101);
                }
            } catch (Exception ex){
                // Any other exception, such as an IOException from getInputStream, is not retried
                // and returns code 0 with its message.
                ex.printStackTrace();
                response = errorResponse(ex.getMessage());
            } finally {
                disconnect(urlConnection);
            }
        }

        return response;
    }


    /**
     * Sends the request as a JSON POST, retrying up to twice on server and socket errors.
     */
    final ApiResponse sendPost(ApiRequest request, int retryCount){
        ApiResponse response;
        if(  !prefs.hasPermission("android.permission.ACCESS_NETWORK_STATE", true)
                || !prefs.hasPermission("android.permission.INTERNET", true)
                || !prefs.isNetworkAvailable() ){
            response = new ApiResponse(-100);

        } else {

            // A user key counts as present only when the parameter exists and is non-empty.
            boolean hasUserKey = request.params.has("userkey") && !TextUtils.isEmpty(request.params.optString("userkey"));
            // Device info requests are sent without a key. Other requests take the stored key when
            // one exists; without one, only product attribution requests proceed, and the rest
            // return -102 before any connection.
            if( !hasUserKey && !(request instanceof DeviceInfoTask) ){
                if( !TextUtils.isEmpty(config.getUserKey()) ) {
                    String userkey = config.getUserKey();
                    try {
                        // The key is written into the request's own params, so it stays there for
                        // any retry.
                        request.params.put("userkey", userkey);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ( !(request instanceof ProductAttributionRequest) ){
                    return new ApiResponse(-102);
                }
            }


            HttpURLConnection urlConnection = null;
            try {
                activeEndpoint = request.endpoint;

                String url = request.getUrl();
                URL u = new URL(url);
                urlConnection = (HttpURLConnection) u.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                urlConnection.setRequestMethod("POST");
                // Sends the version header stored by an earlier GET, along with the client API
                // key.
                urlConnection.setRequestProperty("x-version-av1.1", config.getXVersion());
                urlConnection.setRequestProperty("avsdk-clientkey", prefs.getApiKey());
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);

                // The JSON body is written and flushed before getResponseCode, which sends the
                // request and waits for the status.
                OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
                writer.write(request.params.toString());
                writer.flush();

                if(urlConnection.getResponseCode() >= 500 && retryCount < 2){
                    response = sendPost(request, ++retryCount);
                    return response;
                }

                if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK || urlConnection.getErrorStream() == null) {
                    response = readResponse(urlConnection.getResponseCode(), urlConnection.getInputStream());
                } else {
                    response = readResponse(urlConnection.getResponseCode(), null);
                }

            } catch (SocketException | SocketTimeoutException e) {
                e.printStackTrace();
                if(retryCount < 2){
                    disconnect(urlConnection);
                    response = sendPost(request, ++retryCount);
                } else {
                    response = new ApiResponse(-101);
                }
            } catch (RuntimeException ex){
                ex.printStackTrace();
                if(retryCount < 2){
                    disconnect(urlConnection);
                    response = sendPost(request, ++retryCount);
                } else {
                    response = new ApiResponse(-101);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                response = errorResponse(ex.getMessage());
            } finally {
                disconnect(urlConnection);
                // Also cleared after a recursive retry, since the finally block of each attempt
                // runs as the recursion unwinds.
                activeEndpoint = null;
            }
        }
        return response;
    }

}
