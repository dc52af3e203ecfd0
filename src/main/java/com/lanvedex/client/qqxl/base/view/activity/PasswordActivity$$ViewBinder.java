/*
 * Binds PasswordActivity's three password fields by layout id and forwards submit-button taps to
 * its onClick through a debouncing listener. unbind clears the three fields again.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;

public class PasswordActivity$$ViewBinder<T extends PasswordActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.et_password_old, "field 'mEtOldPassword'");
        target.mEtOldPassword = (EditText) finder.castView(view, R.id.et_password_old, "field 'mEtOldPassword'");
        view = (View) finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
        target.mEtPassword = (EditText) finder.castView(view, R.id.et_password, "field 'mEtPassword'");
        view = (View) finder.findRequiredView(source, R.id.et_repassword, "field 'mEtRepassword'");
        target.mEtRepassword = (EditText) finder.castView(view, R.id.et_repassword, "field 'mEtRepassword'");
        // The submit button is looked up only to attach the listener and no field holds it, so
        // unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        // A second tap that arrives before the first has been handled is dropped, so a quick
        // double tap sends a single request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mEtOldPassword = null;
        target.mEtPassword = null;
        target.mEtRepassword = null;
    }
}
