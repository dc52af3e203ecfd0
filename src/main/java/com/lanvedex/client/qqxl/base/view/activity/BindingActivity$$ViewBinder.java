/*
 * Connects a BindingActivity to its layout. bind looks up the name label and the submit button by
 * id, assigns them to the activity's fields and forwards debounced submit clicks to onClick;
 * unbind sets both fields back to null. If a required view is missing, the lookup fails and names
 * the field.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;

public class BindingActivity$$ViewBinder<T extends com.lanvedex.client.qqxl.base.view.activity.BindingActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = finder.castView(view, R.id.tv_submit, "field 'mBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mBtnSubmit = null;
  }
}
