// Stand-in for the FlycoDialog library: the fluent settings of an alert dialog (title, content, up to three buttons).
package com.flyco.dialog.widget.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    protected String mTitle = "温馨提示";
    protected boolean mIsTitleShow = true;
    protected int mTitleTextColor = Color.parseColor("#222222");
    protected float mTitleTextSize = 17f;
    protected String mContent = "";
    protected int mContentGravity = Gravity.CENTER_VERTICAL;
    protected int mContentTextColor = Color.parseColor("#383838");
    protected float mContentTextSize = 16f;
    protected int mBtnNum = 2;
    protected String[] mBtnTexts = {"取消", "确定", "继续"};
    protected int mBtnTextColor = Color.parseColor("#2F7BEA");
    protected float mBtnTextSize = 15f;
    protected OnBtnClickL[] mBtnListeners = new OnBtnClickL[3];
    protected int mBgColor = Color.WHITE;
    protected float mCornerRadius = 3f;

    public BaseAlertDialog(Context context) {
        super(context);
        mWidthScale = 0.88f;
    }

    public T title(String title) {
        mTitle = title;
        return refresh();
    }

    public T isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return refresh();
    }

    public T titleTextColor(int color) {
        mTitleTextColor = color;
        return refresh();
    }

    public T titleTextSize(float size) {
        mTitleTextSize = size;
        return refresh();
    }

    public T content(String content) {
        mContent = content;
        return refresh();
    }

    public T contentGravity(int gravity) {
        mContentGravity = gravity;
        return refresh();
    }

    public T contentTextColor(int color) {
        mContentTextColor = color;
        return refresh();
    }

    public T contentTextSize(float size) {
        mContentTextSize = size;
        return refresh();
    }

    public T btnNum(int btnNum) {
        if (btnNum < 0 || btnNum > 3) {
            throw new IllegalStateException("btnNum is [0,3]");
        }
        mBtnNum = btnNum;
        return refresh();
    }

    public T btnText(String... btnTexts) {
        if (btnTexts.length > 3) {
            throw new IllegalStateException("btnTexts length is [1,3]");
        }
        for (int i = 0; i < btnTexts.length; i++) {
            mBtnTexts[i] = btnTexts[i];
        }
        return refresh();
    }

    public T btnTextColor(int color) {
        mBtnTextColor = color;
        return refresh();
    }

    public T cornerRadius(float radiusDp) {
        mCornerRadius = radiusDp;
        return refresh();
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        if (listeners.length > 3) {
            throw new IllegalStateException("OnBtnClickL length is [1,3]");
        }
        for (int i = 0; i < 3; i++) {
            mBtnListeners[i] = i < listeners.length ? listeners[i] : null;
        }
    }

    protected void onBtnClicked(int index) {
        OnBtnClickL l = index < mBtnListeners.length ? mBtnListeners[index] : null;
        if (l != null) {
            l.onBtnClick();
        } else {
            dismiss();
        }
    }

    private T refresh() {
        if (isCreated()) {
            setUiBeforShow();
        }
        return self();
    }
}
