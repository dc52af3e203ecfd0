package com.lanvedex.client.qqxl.base.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.lanvedex.client.kernel.listener.FragmentCallBack;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseFragment;

/**
 * 引导页第 3 页。
 */
public class Guide3Fragment extends BaseFragment {

    public static Guide3Fragment getInstance() {
        Guide3Fragment fragment = new Guide3Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_3;
    }

    @Override
    public void initView() {
        // 最后一页的按钮与向后滑出一样，交给 GuideActivity 进入登录
        baseview.findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof FragmentCallBack) {
                    ((FragmentCallBack) getActivity()).callbackFun1(null);
                }
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }
}
