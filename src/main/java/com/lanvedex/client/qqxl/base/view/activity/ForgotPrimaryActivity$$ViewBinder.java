/*
 * Generated ButterKnife binding for the reset-password screen. bind looks up each required view by
 * ID, casts it into the matching field on the target, and wires the code button and the submit
 * button to the target's onClick. unbind clears every field that bind set.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;

/**
 * Binds the reset-password fields and routes submit and the code button to onClick.
 */
public class ForgotPrimaryActivity$$ViewBinder<T extends com.lanvedex.client.qqxl.base.view.activity.ForgotPrimaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if the layout lacks the ID, so the layout must
    // contain all six views.
    view = finder.findRequiredView(source, R.id.tet_phone, "field 'mTxtPhone'");
    target.mTxtPhone = finder.castView(view, R.id.tet_phone, "field 'mTxtPhone'");
    view = finder.findRequiredView(source, R.id.tet_code, "field 'mTxtCode'");
    target.mTxtCode = finder.castView(view, R.id.tet_code, "field 'mTxtCode'");
    view = finder.findRequiredView(source, R.id.tet_code_btn, "field 'mTxtCodeBtn' and method 'onClick'");
    target.mTxtCodeBtn = finder.castView(view, R.id.tet_code_btn, "field 'mTxtCodeBtn'");
    // The debouncing listener filters out rapid repeated clicks before handing one to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tet_pwd, "field 'mTxtPwd'");
    target.mTxtPwd = finder.castView(view, R.id.tet_pwd, "field 'mTxtPwd'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sv_body, "field 'mSvBody'");
    target.mSvBody = finder.castView(view, R.id.sv_body, "field 'mSvBody'");
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.mTxtPhone = null;
    target.mTxtCode = null;
    target.mTxtCodeBtn = null;
    target.mTxtPwd = null;
    target.mBtnSubmit = null;
    target.mSvBody = null;
  }
}
