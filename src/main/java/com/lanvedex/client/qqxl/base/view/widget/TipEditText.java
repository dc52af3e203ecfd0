package com.lanvedex.client.qqxl.base.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedex.client.kernel.exception.RegexException;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;

/**
 * 带提示的输入框：上面是输入框，下面一行显示错误提示。
 * <p>
 * 每次文字变化都交给 {@link TipListener#onRegex} 校验，通过后调用 {@link TipListener#onEnter}；
 * 没通过时打字过程中不打扰，等失去焦点或按下键盘动作键时再把错误显示出来。
 * setEditable(false) 后整个控件当作按钮用，点击交给自身的 OnClickListener。
 * 布局里可写 android:hint 与 android:text。
 */
public class TipEditText extends LinearLayout {

    public interface TipListener {
        /**
         * 输入通过 onRegex 之后调用，v 是本控件。
         */
        void onEnter(View v, String txt);

        /**
         * 校验输入，不通过时抛出带提示语的 RegexException（或返回 false）。
         */
        boolean onRegex(View v, String txt) throws RegexException;
    }

    EditText mEditText;
    TextView mTvTip;
    TipListener mListener;
    Drawable editBackground;

    boolean editable = true;
    /**
     * 最近一次校验是否通过。
     */
    boolean right;
    /**
     * 最近一次校验没通过时的提示语。
     */
    String regexMessage;

    int colorNormal;
    int colorError;
    int colorHint;
    int colorPrimary;

    public TipEditText(Context context) {
        this(context, null);
    }

    public TipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        colorNormal = ContextCompat.getColor(context, R.color.universal_text_deepblack);
        colorError = ContextCompat.getColor(context, R.color.universal_btn_error);
        colorHint = ContextCompat.getColor(context, R.color.universal_text_shallowgray);
        colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);

        mEditText = new AppCompatEditText(context);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mEditText.setTextColor(colorNormal);
        mEditText.setHintTextColor(colorHint);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        editBackground = mEditText.getBackground();

        mTvTip = new TextView(context);
        mTvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvTip.setTextColor(colorError);
        mTvTip.setPadding(SystemUtil.dip2px(context, 4), 0, SystemUtil.dip2px(context, 4), 0);
        mTvTip.setVisibility(GONE);
        addView(mTvTip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.hint, android.R.attr.text});
            CharSequence hint = a.getText(0);
            CharSequence text = a.getText(1);
            a.recycle();
            if (hint != null) mEditText.setHint(hint);
            if (text != null) mEditText.setText(text);
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editable && mListener != null) {
                    // 正在显示错误时随输入更新（改对了就消失），否则只在后台记下结果
                    check(mTvTip.getVisibility() == VISIBLE);
                }
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && editable && mListener != null) {
                    check(true);
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (editable && mListener != null) {
                    check(true);
                }
                // 不消费，键盘照常跳到下一项或收起
                return false;
            }
        });
    }

    /**
     * 交给监听者校验当前内容；showError 为 true 时把没通过的原因显示出来。
     */
    void check(boolean showError) {
        String txt = getText();
        boolean pass;
        String message = null;
        try {
            pass = mListener.onRegex(this, txt);
        } catch (RegexException e) {
            pass = false;
            message = e.getMessage();
        }
        right = pass;
        regexMessage = message;
        if (pass) {
            hideTip();
            mListener.onEnter(this, txt);
        } else if (showError && !TextUtils.isEmpty(message)) {
            showTip(message);
        }
    }

    void showTip(String message) {
        mTvTip.setText(message);
        mTvTip.setVisibility(VISIBLE);
        if (editable) ViewCompat.setBackgroundTintList(mEditText, ColorStateList.valueOf(colorError));
    }

    void hideTip() {
        mTvTip.setText("");
        mTvTip.setVisibility(GONE);
        if (editable) ViewCompat.setBackgroundTintList(mEditText, null);
    }

    public void setmListener(TipListener listener) {
        this.mListener = listener;
        if (listener != null && !TextUtils.isEmpty(getText())) {
            // 已经有内容（例如代码里先 setText 的号码）时，等界面初始化完再静默校验一次
            post(new Runnable() {
                @Override
                public void run() {
                    if (editable && mListener != null && !TextUtils.isEmpty(getText())) {
                        check(false);
                    }
                }
            });
        }
    }

    public EditText getView() {
        return mEditText;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public void setText(int resId) {
        setText(getContext().getResources().getText(resId));
    }

    /**
     * 没有显示错误，并且最近一次校验通过。
     */
    public boolean isRight() {
        return right && mTvTip.getVisibility() != VISIBLE;
    }

    /**
     * 在输入框下显示错误，本项算作没通过。
     */
    public void makeError(String error) {
        right = false;
        if (TextUtils.isEmpty(error)) {
            error = TextUtils.isEmpty(regexMessage) ? "输入有误" : regexMessage;
        }
        showTip(error);
        if (!editable) mEditText.setTextColor(colorError);
    }

    /**
     * 回到提示状态：收起错误，输入框显示提示语。
     */
    public void makeHint() {
        regexMessage = null;
        hideTip();
        restoreTextColor();
    }

    /**
     * 回到正常显示文字的状态：收起错误，文字用正常颜色。
     */
    public void makeText() {
        hideTip();
        restoreTextColor();
    }

    void restoreTextColor() {
        if (editable) {
            mEditText.setTextColor(colorNormal);
        } else {
            mEditText.setTextColor(buttonTextColors());
        }
    }

    /**
     * false 时不能输入，整个控件像按钮一样接收点击。
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        mEditText.setFocusable(editable);
        mEditText.setFocusableInTouchMode(editable);
        mEditText.setClickable(editable);
        mEditText.setLongClickable(editable);
        mEditText.setCursorVisible(editable);
        // 按钮状态下按下效果跟随整个控件
        mEditText.setDuplicateParentStateEnabled(!editable);
        if (editable) {
            mEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            mEditText.setTextColor(colorNormal);
            mEditText.setMinWidth(0);
            mEditText.setBackground(editBackground);
        } else {
            hideTip();
            mEditText.setGravity(Gravity.CENTER);
            mEditText.setTextColor(buttonTextColors());
            mEditText.setMinWidth(SystemUtil.dip2px(getContext(), 100));
            mEditText.setBackground(buttonBackground());
            int h = SystemUtil.dip2px(getContext(), 12);
            mEditText.setPadding(h, mEditText.getPaddingTop(), h, mEditText.getPaddingBottom());
            setClickable(true);
        }
        mEditText.refreshDrawableState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mEditText.setEnabled(enabled);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 当按钮用时，触摸不交给里面的输入框，点击落到本控件上
        return !editable || super.onInterceptTouchEvent(ev);
    }

    ColorStateList buttonTextColors() {
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{colorHint, colorPrimary});
    }

    StateListDrawable buttonBackground() {
        int radius = SystemUtil.dip2px(getContext(), 4);
        int stroke = Math.max(1, SystemUtil.dip2px(getContext(), 1));
        GradientDrawable disabled = new GradientDrawable();
        disabled.setCornerRadius(radius);
        disabled.setColor(Color.WHITE);
        disabled.setStroke(stroke, colorHint);
        GradientDrawable pressed = new GradientDrawable();
        pressed.setCornerRadius(radius);
        pressed.setColor(Color.parseColor("#E3F2FD"));
        pressed.setStroke(stroke, colorPrimary);
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(radius);
        normal.setColor(Color.WHITE);
        normal.setStroke(stroke, colorPrimary);
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        d.addState(new int[]{android.R.attr.state_pressed}, pressed);
        d.addState(new int[]{}, normal);
        return d;
    }
}
