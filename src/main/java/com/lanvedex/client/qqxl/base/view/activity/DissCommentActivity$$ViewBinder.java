/*
 * Connects a DissCommentActivity to its layout. bind stores the text field and the tip label in
 * the activity's fields. It also gives the cancel button, the submit button and the body container
 * a debounced listener each, all forwarding to the activity's onClick. unbind clears only the two
 * fields; the listeners stay attached to their views.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;

public class DissCommentActivity$$ViewBinder<T extends com.lanvedex.client.qqxl.base.view.activity.DissCommentActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTip = finder.castView(view, R.id.tv_tip, "field 'mTvTip'");
    view = finder.findRequiredView(source, R.id.tv_canel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The body container is bound like a button, so a tap on it also reaches onClick, which closes
    // the screen.
    view = finder.findRequiredView(source, R.id.lyt_body, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEtContent = null;
    target.mTvTip = null;
  }
}
