// Stand-in for the Volley fork's TimeoutError.
package com.android.volley.error;

public class TimeoutError extends VolleyError {

    public TimeoutError() {
        super();
    }
}
