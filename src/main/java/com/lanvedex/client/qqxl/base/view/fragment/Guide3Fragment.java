/*
 * Same empty guide page as Guide1Fragment with its own layout; getInstance hides the parent's
 * factory so it returns this type.
 */
package com.lanvedex.client.qqxl.base.view.fragment;

import android.os.Bundle;

import com.lanvedex.client.qqxl.R;

/**
 * Guide page 3.
 */
public class Guide3Fragment extends Guide1Fragment {

    public static Guide3Fragment getInstance() {
        Guide3Fragment fragment = new Guide3Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_3;
    }
}
