/*
 * Vertical, centred layout built in code: an image above a grey 15 sp line of text, both set by
 * resource id through setImage and setText.
 */
package com.lanvedex.client.qqxl.base.view.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;

/**
 * Placeholder for empty or error: a centered image and a line of text.
 */
public class EmptyView extends LinearLayout {

    ImageView mIvEmpty;
    TextView mTvEmpty;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Being clickable, the placeholder consumes taps, so they do not reach views underneath
        // it.
        setClickable(true);

        mIvEmpty = new ImageView(context);
        mIvEmpty.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mIvEmpty, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvEmpty = new TextView(context);
        mTvEmpty.setGravity(Gravity.CENTER);
        mTvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvEmpty.setTextColor(ContextCompat.getColor(context, R.color.universal_text_gray));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 12 dp gap between the image and the text.
        lp.topMargin = SystemUtil.dip2px(context, 12);
        addView(mTvEmpty, lp);
    }

    /**
     * Takes a drawable resource id.
     */
    public void setImage(int resId) {
        mIvEmpty.setImageResource(resId);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setText(int resId) {
        mTvEmpty.setText(resId);
    }
}
