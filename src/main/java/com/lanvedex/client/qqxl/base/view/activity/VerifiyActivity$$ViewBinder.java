/*
 * Connects a VerifiyActivity to its layout: bind finds five views by resource id in the source,
 * stores each in the matching field of the target, and gives the code button, submit button and
 * rule link click listeners that all forward to the target's single onClick. unbind clears the
 * same five fields so the activity no longer holds the views.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.widget.TipEditText;

public class VerifiyActivity$$ViewBinder<T extends VerifiyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is not in the
    // source, so each of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.tet_phone, "field 'mTxtPhone'");
    target.mTxtPhone = finder.castView(view, R.id.tet_phone, "field 'mTxtPhone'");
    view = finder.findRequiredView(source, R.id.tet_code, "field 'mTxtCode'");
    target.mTxtCode = finder.castView(view, R.id.tet_code, "field 'mTxtCode'");
    view = finder.findRequiredView(source, R.id.tet_code_btn, "field 'mTxtCodeBtn' and method 'onClick'");
    target.mTxtCodeBtn = finder.castView(view, R.id.tet_code_btn, "field 'mTxtCodeBtn'");
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so one tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rule, "field 'mTvRule' and method 'onClick'");
    target.mTvRule = finder.castView(view, R.id.tv_rule, "field 'mTvRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTxtPhone = null;
    target.mTxtCode = null;
    target.mTxtCodeBtn = null;
    target.mBtnSubmit = null;
    target.mTvRule = null;
  }
}
