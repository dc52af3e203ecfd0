/*
 * Shows and hides one app-wide loading dialog kept in a static field, where showing a new one
 * first dismisses the tracked one.
 */
package com.lanvedex.client.core.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.lanvedex.client.core.widget.BaseMyDialog;
import com.flyco.animation.ZoomEnter.ZoomInEnter;

public class UtilMethod {

    /**
     * Only the most recently shown dialog is tracked; showing another dismisses it first.
     */
    private static BaseMyDialog mProgressDialog = null;

    public static void showProgressDialog(Context context) {
        try {
            // Any exception from building or showing the dialog is swallowed, so callers of this
            // overload never see a failure.
            showProgressDialog(context, "正在为您加载...");
        } catch (Exception ignored) {
        }
    }

    public static void showProgressDialog(Context context, String content) {
        dismissProgressDialog(context);
        mProgressDialog = new BaseMyDialog(context);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.content(content)
                .isTitleShow(false)
                .contentTextSize(14)
                .contentTextColor(Color.parseColor("#444444"))
                .contentGravity(Gravity.CENTER)
                .showAnim(new ZoomInEnter()).cornerRadius(8).show();
        mProgressDialog.show();
    }

    public static void dismissProgressDialog(Context context) {
        // The reference is cleared only when the dialog was showing; a hidden one stays tracked
        // until the next show replaces it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

}
