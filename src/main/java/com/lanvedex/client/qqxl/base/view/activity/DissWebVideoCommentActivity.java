/*
 * Shows the page as a video-comment overlay, with its own layout and a semi-transparent black web
 * view background.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import com.lanvedex.client.qqxl.R;


public class DissWebVideoCommentActivity extends DissWebActivity {

    @Override
    public void initView() {
        super.initView();
        mWebView.setBackgroundColor(0x60000000);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diss_vadio_comment;
    }
}
