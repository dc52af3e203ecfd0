/*
 * Binds ModifyPhoneActivity's four views to their fields by layout id and routes taps on the code
 * button and the submit button to the activity's onClick. bind looks up each required view in
 * source, casts it to the field's declared type and, for the two clickable ones, attaches a click
 * listener. unbind clears the same four fields again.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.widget.TipEditText;

public class ModifyPhoneActivity$$ViewBinder<T extends ModifyPhoneActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tet_phone, "field 'mTxtPhone'");
        target.mTxtPhone = (TipEditText) finder.castView(view, R.id.tet_phone, "field 'mTxtPhone'");
        view = (View) finder.findRequiredView(source, R.id.tet_code, "field 'mTxtCode'");
        target.mTxtCode = (TipEditText) finder.castView(view, R.id.tet_code, "field 'mTxtCode'");
        // The code button is stored as a field and also wired for clicks, so the same view
        // variable is reused for the listener below.
        view = (View) finder.findRequiredView(source, R.id.tet_code_btn, "field 'mTxtCodeBtn' and method 'onClick'");
        target.mTxtCodeBtn = (TipEditText) finder.castView(view, R.id.tet_code_btn, "field 'mTxtCodeBtn'");
        // DebouncingOnClickListener ignores a second tap that arrives before the first has been
        // handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
        target.mBtnSubmit = (TextView) finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners stay attached to the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.mTxtPhone = null;
        target.mTxtCode = null;
        target.mTxtCodeBtn = null;
        target.mBtnSubmit = null;
    }
}
