package com.lanvedex.client.qqxl.base;

import android.view.View;

/**
 * Base of the pages a view pager shows, one question or card each.
 */
public abstract class BaseFragmentAnim extends BaseFragment {

    public View findViewById(int id) {
        return baseview.findViewById(id);
    }
}
