package com.cyveria;

import org.json.JSONObject;

/**
 * Outcome of one request: the HTTP status (or a negative code for a failure before or around the
 * connection, 0 for any other exception), the parsed JSON body and an error text.
 */
final class ApiResponse {

    final int statusCode;
    JSONObject json;
    String message;

    ApiResponse(int statusCode) {
        this.statusCode = statusCode;
    }
}
