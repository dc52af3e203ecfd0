// Stand-in for the Volley fork's ServerError.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class ServerError extends VolleyError {

    public ServerError(NetworkResponse response) {
        super(response);
    }
}
