/*
 * Generated ButterKnife binding that sets mEtValue from the layout and sends debounced submit
 * clicks to onClick; unbind clears the field.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;

/**
 * Binds the edited field and routes submit clicks to onClick.
 */
public class ModifyActivity$$ViewBinder<T extends ModifyActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_value, "field 'mEtValue'");
        target.mEtValue = (EditText) finder.castView(view, R.id.et_value, "field 'mEtValue'");
        // The submit button is looked up only for its click, so no field holds it and unbind has
        // nothing else to clear.
        view = (View) finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mEtValue = null;
    }
}
