/*
 * Turns a request's failure code into a readable text: the negative codes for failures before or
 * around the connection, common HTTP statuses, and a fallback for everything else. Requests such
 * as DeviceInfoTask and UpdateUserTask use it only when the failure brings no message of its own.
 */
package com.cyveria;

import java.net.HttpURLConnection;

/**
 * Texts for the failure codes a request can end with, used when the failure carries no message.
 */
final class ErrorMessages {

    private ErrorMessages() {
    }

    static String forCode(int code) {
        switch (code) {
            case -100:
                return "Error executing request. No network connection or the INTERNET/ACCESS_NETWORK_STATE permission is missing.";
            case -101:
                return "Error executing request. The connection to the server failed.";
            case -102:
                return "Error executing request. The session is not initialized (no user key).";
            case HttpURLConnection.HTTP_BAD_REQUEST:
                return "Error executing request. Bad request.";
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            // 401 and 403 share one text.
            case HttpURLConnection.HTTP_FORBIDDEN:
                return "Error executing request. The Api Key is not valid.";
            case HttpURLConnection.HTTP_NOT_FOUND:
                return "Error executing request. Not found.";
            default:
                // Unlisted codes from 500 up read as a server error; any other, such as 0 or 409,
                // names itself, e.g. "Status code 409.".
                return code >= 500 ? "Error executing request. Server error."
                        : "Error executing request. Status code " + code + ".";
        }
    }
}
