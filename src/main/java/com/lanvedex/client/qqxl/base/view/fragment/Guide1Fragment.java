package com.lanvedex.client.qqxl.base.view.fragment;

import android.os.Bundle;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseFragment;

/**
 * 引导页第 1 页：一张图和一句话；第 2、3 页只换布局。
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
