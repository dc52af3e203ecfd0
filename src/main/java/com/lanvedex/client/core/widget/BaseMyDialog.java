package com.lanvedex.client.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.flyco.dialog.widget.NormalDialog;

/**
 * 加载中提示框：一个转圈和一行文字，没有按钮。
 */
public class BaseMyDialog extends NormalDialog {

    protected ProgressBar mProgressBar;

    public BaseMyDialog(Context context) {
        super(context);
        mWidthScale = 0.6f;
        btnNum(0);
        isTitleShow(false);
        contentGravity(Gravity.CENTER);

        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        int size = dp2px(36);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = dp2px(20);
        mLlContainer.addView(mProgressBar, 0, lp);
        mTvContent.setMinHeight(0);
        mTvContent.setPadding(dp2px(16), dp2px(12), dp2px(16), dp2px(18));
        mTvContent.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUiBeforShow() {
        // 调用方可能改过按钮数，这里始终不显示按钮
        mBtnNum = 0;
        super.setUiBeforShow();
    }
}
