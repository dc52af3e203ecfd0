package com.lanvedex.client.kernel.listener;

import android.os.Bundle;

/**
 * Lets a fragment report back to the activity that hosts it.
 */
public interface FragmentCallBack {

    void callbackFun1(Bundle arg);

    void callbackFun2(Bundle arg);
}
