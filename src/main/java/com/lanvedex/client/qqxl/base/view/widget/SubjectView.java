/*
 * Builds a fixed 48dp list row: a 3dp indicator strip beside a single-line label. setChecked is
 * the only place colors are set. The constructor calls it with false, so a new row starts
 * unselected. toggle and isChecked share the isChecked field.
 */
package com.lanvedex.client.qqxl.base.view.widget;

import android.content.Context;
import android.graphics.Color;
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
 * Exam list row: left bar + name; selected, both take the theme color on a lighter background.
 */
public class SubjectView extends LinearLayout implements Checkable {

    View mIndicator;
    TextView mTvDesc;
    boolean isChecked;

    public SubjectView(Context context) {
        this(context, null);
    }

    public SubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // RecyclerView.LayoutParams let an adapter return this row as it is, with full width and a
        // fixed height.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                SystemUtil.dip2px(context, 48)));

        mIndicator = new View(context);
        addView(mIndicator, new LayoutParams(SystemUtil.dip2px(context, 3),
                ViewGroup.LayoutParams.MATCH_PARENT));

        mTvDesc = new TextView(context);
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvDesc.setSingleLine(true);
        int pad = SystemUtil.dip2px(context, 16);
        mTvDesc.setPadding(pad, 0, pad, 0);
        // After the 3dp strip, the label takes the rest of the row's width.
        addView(mTvDesc, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setChecked(false);
    }

    public void setDesc(String desc) {
        mTvDesc.setText(desc);
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        // Colors are read from resources on each call; nothing is cached.
        int primary = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        // The strip turns transparent rather than hidden, so the label never moves between states.
        mIndicator.setBackgroundColor(checked ? primary : Color.TRANSPARENT);
        mTvDesc.setTextColor(checked ? primary
                : ContextCompat.getColor(getContext(), R.color.universal_text_deepgray));
        // Checked rows get a fixed light background and unchecked ones white. The background is
        // set on every call, so it also replaces any background set from outside.
        setBackgroundColor(checked ? Color.parseColor("#F0F6FD") : Color.WHITE);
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
