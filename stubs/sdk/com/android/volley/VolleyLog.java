// Stand-in for the Volley fork's VolleyLog.
package com.android.volley;

import android.util.Log;

public class VolleyLog {

    public static void e(String format, Object... args) {
        Log.e("Volley", args.length == 0 ? format : String.format(format, args));
    }
}
