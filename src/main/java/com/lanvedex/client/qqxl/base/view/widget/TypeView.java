/*
 * Builds a vertical tab: a padded label above a 32dp by 2dp underline, both centered horizontally.
 * setChecked paints both in one color, primary when selected and grey otherwise, and shows the
 * underline only when selected. The constructor calls it with false, so a new tab starts
 * unselected.
 */
package com.lanvedex.client.qqxl.base.view.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;

/**
 * Tab (e.g. login method): text over a short line, both in the theme color when selected.
 */
public class TypeView extends LinearLayout implements Checkable {

    TextView mTvDesc;
    View mLine;
    boolean isChecked;

    public TypeView(Context context) {
        this(context, null);
    }

    public TypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // These params suit a RecyclerView parent: the tab spans the full width and wraps its
        // height.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvDesc = new TextView(context);
        mTvDesc.setGravity(Gravity.CENTER);
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = SystemUtil.dip2px(context, 10);
        mTvDesc.setPadding(0, pad, 0, pad);
        addView(mTvDesc, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mLine = new View(context);
        addView(mLine, new LayoutParams(SystemUtil.dip2px(context, 32),
                SystemUtil.dip2px(context, 2)));
        setChecked(false);
    }

    public void setDesc(String desc) {
        mTvDesc.setText(desc);
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        // The underline gets the same color as the text, so showing it again needs no extra
        // coloring.
        int color = ContextCompat.getColor(getContext(),
                checked ? R.color.colorPrimary : R.color.universal_text_gray);
        mTvDesc.setTextColor(color);
        mLine.setBackgroundColor(color);
        // INVISIBLE keeps the underline's 2dp in the layout, so the label does not shift when the
        // selection changes.
        mLine.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }
}
