// Stand-in for the Volley fork's AuthFailureError.
package com.android.volley.error;

public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
        super();
    }
}
