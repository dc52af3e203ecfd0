// Stand-in for the Volley fork's NoConnectionError.
package com.android.volley.error;

public class NoConnectionError extends VolleyError {

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
