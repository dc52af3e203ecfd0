package com.lanvedex.client.qqxl.base.view.fragment;

import android.os.Bundle;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseFragment;

/**
 * Guide page 1: a picture and a line of text; pages 2 and 3 only change the layout.
 */
public class Guide1Fragment extends BaseFragment {

    public static Guide1Fragment getInstance() {
        Guide1Fragment fragment = new Guide1Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_1;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
