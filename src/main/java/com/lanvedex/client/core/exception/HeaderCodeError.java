/*
 * Volley error that keeps the reply's header code beside the message, so a handler can read it
 * back through getStatusCode.
 */
package com.lanvedex.client.core.exception;

import com.android.volley.error.VolleyError;

/**
 * A reply whose header code is not 200.
 */
public class HeaderCodeError extends VolleyError {

    private final int statusCode;

    public HeaderCodeError(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
