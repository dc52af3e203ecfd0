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
 * An input field with a line under it for the error tip.
 * <p>
 * Each change is checked by {@link TipListener#onRegex}, then {@link TipListener#onEnter} runs;
 * a failed check shows its error only on losing focus or on the keyboard's action key.
 * After setEditable(false) the whole view acts as a button with its own OnClickListener.
 * Layouts may set android:hint and android:text.
 */
public class TipEditText extends LinearLayout {

    public interface TipListener {
        /**
         * Called after the input passes onRegex; v is this view.
         */
        void onEnter(View v, String txt);

        /**
         * Checks the input; throws a RegexException with the tip (or returns false) when it fails.
         */
        boolean onRegex(View v, String txt) throws RegexException;
    }

    EditText mEditText;
    TextView mTvTip;
    TipListener mListener;
    Drawable editBackground;

    boolean editable = true;
    /**
     * Whether the last check passed.
     */
    boolean right;
    /**
     * The tip of the last failed check.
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
                    // A shown error follows the input (and goes once right); otherwise only record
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
                // Not consumed, so the keyboard still moves on or closes
                return false;
            }
        });
    }

    /**
     * Has the listener check the text; with showError a failure shows its tip.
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
            // Text set before the listener (a stored phone) is checked quietly once the screen is up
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
     * The last check passed (a server's message shown under the field does not change it).
     */
    public boolean isRight() {
        return right;
    }

    /**
     * Shows an error under the field.
     */
    public void makeError(String error) {
        if (TextUtils.isEmpty(error)) {
            error = TextUtils.isEmpty(regexMessage) ? "输入有误" : regexMessage;
        }
        showTip(error);
        if (!editable) mEditText.setTextColor(colorError);
    }

    /**
     * Back to the hint state: the error hidden.
     */
    public void makeHint() {
        regexMessage = null;
        hideTip();
        restoreTextColor();
    }

    /**
     * Back to showing the text: the error hidden, the text in its normal colour.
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
     * false: no input, and the whole view takes clicks like a button.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        mEditText.setFocusable(editable);
        mEditText.setFocusableInTouchMode(editable);
        mEditText.setClickable(editable);
        mEditText.setLongClickable(editable);
        mEditText.setCursorVisible(editable);
        // As a button, the pressed state follows the whole view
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
        // As a button, touches skip the inner field so clicks reach this view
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
