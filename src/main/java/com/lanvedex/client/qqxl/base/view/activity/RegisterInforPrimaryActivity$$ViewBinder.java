/*
 * Generated ButterKnife binding for the registration details screen. It fills the head image,
 * phone text and name field from required views and sends debounced submit clicks to onClick;
 * unbind clears those three fields.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;

/**
 * Binds the head, phone and nick views and routes submit clicks to onClick.
 */
public class RegisterInforPrimaryActivity$$ViewBinder<T extends RegisterInforPrimaryActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws with its description if the ID is missing, so the layout must hold
        // all four views.
        view = (View) finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
        target.mIvHead = (ImageView) finder.castView(view, R.id.iv_head, "field 'mIvHead'");
        view = (View) finder.findRequiredView(source, R.id.tv_tel, "field 'mTvTel'");
        target.mTvTel = (TextView) finder.castView(view, R.id.tv_tel, "field 'mTvTel'");
        view = (View) finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
        target.mEtName = (EditText) finder.castView(view, R.id.et_name, "field 'mEtName'");
        // The button is looked up only to attach its listener, and no field keeps it.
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
        target.mIvHead = null;
        target.mTvTel = null;
        target.mEtName = null;
    }
}
