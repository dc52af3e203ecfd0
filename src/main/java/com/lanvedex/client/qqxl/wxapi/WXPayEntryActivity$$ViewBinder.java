/*
 * Binds the result text, result image and submit button of WXPayEntryActivity by id. Clicks on the
 * button are routed to the activity's onClick through a debouncing listener. unbind clears the
 * same three fields.
 */
package com.lanvedex.client.qqxl.wxapi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;

public class WXPayEntryActivity$$ViewBinder<T extends com.lanvedex.client.qqxl.wxapi.WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error ButterKnife raises when a required id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.tv_result, "field 'mTvRlt'");
    target.mTvRlt = finder.castView(view, R.id.tv_result, "field 'mTvRlt'");
    view = finder.findRequiredView(source, R.id.iv_result, "field 'mIvRlt'");
    target.mIvRlt = finder.castView(view, R.id.iv_result, "field 'mIvRlt'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtn' and method 'onClick'");
    target.mBtn = finder.castView(view, R.id.btn_submit, "field 'mBtn'");
    // The debouncing listener drops rapid repeat taps, so onClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields stops the activity from holding views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvRlt = null;
    target.mIvRlt = null;
    target.mBtn = null;
  }
}
