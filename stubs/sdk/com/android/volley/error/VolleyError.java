// Stand-in for the Volley fork's VolleyError.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class VolleyError extends Exception {

    public VolleyError() {
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    /**
     * The response is dropped. Volley stores it in networkResponse.
     */
    public VolleyError(NetworkResponse response) {
    }
}
