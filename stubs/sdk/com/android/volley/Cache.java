// Stand-in for the Volley fork's Cache: only the entry a response carries.
package com.android.volley;

public interface Cache {

    class Entry {
    }
}
