package com.lanvedex.client.qqxl.base;

import android.support.v7.widget.Toolbar;

public interface IBaseActivity {

    /**
     * Returns a layout resource id, as the fragment's override returns
     * R.layout.fragment_base_question.
     */
    int getLayoutId();

    /**
     * 初始化传入的参数
     */
    void initParams();

    /**
     * 初始化界面
     */
    void initView();

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 设置toolbar
     * @param title 标题
     */
    Toolbar initToolbar(CharSequence title);

    /**
     * 设置toolbar
     * @param toolbar
     */
    Toolbar initToolbar(Toolbar toolbar);

    /**
     * One of three platform version checks, alongside hasKitKat and hasLollipop.
     */
    boolean lowKitKat();
    /**
     * 根据用户的版本决定是否使用兼容模式。
     *
     * @return
     */
    boolean hasKitKat();

    boolean hasLollipop();

}
