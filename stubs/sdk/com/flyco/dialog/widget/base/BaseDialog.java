// Stand-in for the FlycoDialog library: a dialog whose subclass supplies the view, sized as a fraction of the screen.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    protected float mWidthScale = 1f;
    protected float mHeightScale = 0f;
    protected LinearLayout mLlTop;
    protected View mOnCreateView;
    private BaseAnimatorSet mShowAnim;
    private boolean mDimEnabled = true;
    private boolean mCreated;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        applyWindowSize();
        return self();
    }

    public T heightScale(float heightScale) {
        mHeightScale = heightScale;
        applyWindowSize();
        return self();
    }

    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return self();
    }

    public T dimEnabled(boolean dimEnabled) {
        mDimEnabled = dimEnabled;
        applyDim();
        return self();
    }

    protected int windowGravity() {
        return Gravity.CENTER;
    }

    protected boolean isCreated() {
        return mCreated;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLlTop = new LinearLayout(mContext);
        mLlTop.setOrientation(LinearLayout.VERTICAL);
        mLlTop.setGravity(Gravity.CENTER);
        mOnCreateView = onCreateView();
        if (mOnCreateView != null) {
            if (mOnCreateView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mOnCreateView.getParent()).removeView(mOnCreateView);
            }
            mLlTop.addView(mOnCreateView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    mHeightScale > 0 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(mLlTop, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(windowGravity());
        }
        mCreated = true;
        applyWindowSize();
        applyDim();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        // Only a show animation exists here. FlycoDialog can also play a dismiss animation, set
        // with dismissAnim, before the dialog closes.
        if (mShowAnim != null && mOnCreateView != null) {
            mShowAnim.playOn(mOnCreateView);
        }
    }

    private void applyWindowSize() {
        Window window = getWindow();
        if (window == null || !mCreated) {
            return;
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = mWidthScale > 0 ? (int) (dm.widthPixels * mWidthScale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = mHeightScale > 0 ? (int) (dm.heightPixels * mHeightScale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
    }

    private void applyDim() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (mDimEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    protected int dp2px(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
