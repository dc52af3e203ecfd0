/*
 * Connects an AliPayEntryActivity to its layout. bind looks up the result text, result image and
 * submit button by id, stores them in the activity's fields and routes submit clicks to the
 * activity's onClick; unbind sets the three fields back to null. If a required view is missing,
 * the lookup fails and reports the quoted field name.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;

public class AliPayEntryActivity$$ViewBinder<T extends com.lanvedex.client.qqxl.base.view.activity.AliPayEntryActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_result, "field 'mTvRlt'");
    target.mTvRlt = finder.castView(view, R.id.tv_result, "field 'mTvRlt'");
    view = finder.findRequiredView(source, R.id.iv_result, "field 'mIvRlt'");
    target.mIvRlt = finder.castView(view, R.id.iv_result, "field 'mIvRlt'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtn' and method 'onClick'");
    target.mBtn = finder.castView(view, R.id.btn_submit, "field 'mBtn'");
    // The debouncing listener drops clicks that follow too quickly, so a double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvRlt = null;
    target.mIvRlt = null;
    target.mBtn = null;
  }
}
