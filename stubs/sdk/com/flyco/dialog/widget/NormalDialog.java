// Stand-in for the FlycoDialog library: an alert dialog built in code (title, content, up to three buttons).
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    protected LinearLayout mLlContainer;
    protected TextView mTvTitle;
    protected TextView mTvContent;
    protected View mVLineTitle;
    protected View mVLineButtons;
    protected LinearLayout mLlBtns;
    protected final TextView[] mTvBtns = new TextView[3];

    public NormalDialog(Context context) {
        super(context);
        Context c = context;
        mLlContainer = new LinearLayout(c);
        mLlContainer.setOrientation(LinearLayout.VERTICAL);

        mTvTitle = new TextView(c);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setPadding(dp2px(15), dp2px(15), dp2px(15), dp2px(5));
        mLlContainer.addView(mTvTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mVLineTitle = new View(c);
        mLlContainer.addView(mVLineTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mTvContent = new TextView(c);
        mTvContent.setPadding(dp2px(20), dp2px(15), dp2px(20), dp2px(15));
        mTvContent.setMinHeight(dp2px(68));
        mLlContainer.addView(mTvContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mVLineButtons = new View(c);
        mVLineButtons.setBackgroundColor(Color.parseColor("#DCDCDC"));
        mLlContainer.addView(mVLineButtons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mLlBtns = new LinearLayout(c);
        mLlBtns.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            final int index = i;
            TextView btn = new TextView(c);
            btn.setGravity(Gravity.CENTER);
            btn.setClickable(true);
            btn.setFocusable(true);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBtnClicked(index);
                }
            });
            mTvBtns[i] = btn;
            mLlBtns.addView(btn, new LinearLayout.LayoutParams(0, dp2px(45), 1f));
        }
        mLlContainer.addView(mLlBtns, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View onCreateView() {
        return mLlContainer;
    }

    @Override
    public void setUiBeforShow() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(mBgColor);
        bg.setCornerRadius(dp2px(mCornerRadius));
        mLlContainer.setBackground(bg);

        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvTitle.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);

        mTvContent.setGravity(mContentGravity);
        mTvContent.setText(mContent == null ? "" : mContent);
        mTvContent.setTextColor(mContentTextColor);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);

        mVLineButtons.setVisibility(mBtnNum > 0 ? View.VISIBLE : View.GONE);
        mLlBtns.setVisibility(mBtnNum > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < 3; i++) {
            TextView btn = mTvBtns[i];
            btn.setVisibility(i < mBtnNum ? View.VISIBLE : View.GONE);
            btn.setText(mBtnTexts[i]);
            // No pressed-state background is set. FlycoDialog gives the buttons a press-color
            // selector with rounded bottom corners.
            btn.setTextColor(mBtnTextColor);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBtnTextSize);
        }
    }
}
