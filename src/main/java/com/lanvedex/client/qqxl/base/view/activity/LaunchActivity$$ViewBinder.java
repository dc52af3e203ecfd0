/*
 * Looks up the splash icon by id in source and stores it in LaunchActivity's mIvIcon, and unbind
 * sets that field back to null.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvedex.client.qqxl.R;

public class LaunchActivity$$ViewBinder<T extends LaunchActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // A missing iv_icon makes the lookup fail with an error naming 'mIvIcon'.
        view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
        target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    }

    @Override public void unbind(T target) {
        target.mIvIcon = null;
    }
}
