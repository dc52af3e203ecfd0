/*
 * Looks up each view of LoginPrimaryActivity by id inside the given source and stores eight of
 * them in the activity's fields. It wires seven clickable views to the activity's single onClick,
 * which tells them apart by id. Every click passes through a debouncing listener first. unbind
 * clears the same eight fields, so bind must have run on a target before unbind is called on it.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.widget.TipEditText;

public class LoginPrimaryActivity$$ViewBinder<T extends LoginPrimaryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which fails with the quoted description if the id
   * is missing from source. castView then checks the view against the field's declared type, so a
   * layout whose view has the wrong class fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tet_phone, "field 'mTxtPhone'");
    target.mTxtPhone = finder.castView(view, R.id.tet_phone, "field 'mTxtPhone'");
    view = finder.findRequiredView(source, R.id.tet_code, "field 'mTxtCode'");
    target.mTxtCode = finder.castView(view, R.id.tet_code, "field 'mTxtCode'");
    view = finder.findRequiredView(source, R.id.tet_code_btn, "field 'mTxtCodeBtn' and method 'onClick'");
    target.mTxtCodeBtn = finder.castView(view, R.id.tet_code_btn, "field 'mTxtCodeBtn'");
    // The listener goes on the same view object that was just cast, so the field and the click
    // route refer to one view. DebouncingOnClickListener ignores further clicks until a runnable
    // it posts to the main thread has run, so a double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tet_pwd, "field 'mTxtPwd'");
    target.mTxtPwd = finder.castView(view, R.id.tet_pwd, "field 'mTxtPwd'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reset, "field 'mTvReset' and method 'onClick'");
    target.mTvReset = finder.castView(view, R.id.tv_reset, "field 'mTvReset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sv_body, "field 'mSvBody'");
    target.mSvBody = finder.castView(view, R.id.sv_body, "field 'mSvBody'");
    // From here on, views are only wired for clicks and kept in no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.iv_login_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_wx, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_regist, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners stay on their views and still hold target.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mTxtPhone = null;
    target.mTxtCode = null;
    target.mTxtCodeBtn = null;
    target.mTxtPwd = null;
    target.mBtnSubmit = null;
    target.mTvReset = null;
    target.mSvBody = null;
  }
}
