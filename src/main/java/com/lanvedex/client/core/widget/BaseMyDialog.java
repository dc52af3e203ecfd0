/*
 * Turns the flyco NormalDialog into a buttonless loading box. The constructor narrows it, hides
 * the title and buttons, and puts an indeterminate spinner above the centred content text.
 * setUiBeforShow then forces the button count back to zero before each show.
 */
package com.lanvedex.client.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.flyco.dialog.widget.NormalDialog;

/**
 * Loading dialog: a spinner and one line of text, no buttons.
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
        // Index 0 puts the spinner ahead of the content text in the dialog's container.
        mLlContainer.addView(mProgressBar, 0, lp);
        // Clears the content's minimum height so the box fits the text under the spinner.
        mTvContent.setMinHeight(0);
        mTvContent.setPadding(dp2px(16), dp2px(12), dp2px(16), dp2px(18));
        mTvContent.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setUiBeforShow() {
        // Callers may have changed the button count; no buttons are ever shown
        mBtnNum = 0;
        super.setUiBeforShow();
    }
}
