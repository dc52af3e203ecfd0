/*
 * Connects BagResultActivity's view fields and click handling to its inflated layout. bind looks
 * up each id in source through the Finder, casts the view to the field's type and stores it on the
 * target; unbind clears those same fields. The next button and the view-all button both send
 * clicks to the target's single onClick, which tells them apart by view id.
 */
package com.lanvedex.client.qqxl.bag.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;

public class BagResultActivity$$ViewBinder<T extends com.lanvedex.client.qqxl.bag.view.activity.BagResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top, "field 'mIvTop'");
    target.mIvTop = finder.castView(view, R.id.iv_top, "field 'mIvTop'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.tv_right, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.tv_wrong, "field 'mTvWrong'");
    target.mTvWrong = finder.castView(view, R.id.tv_wrong, "field 'mTvWrong'");
    view = finder.findRequiredView(source, R.id.tv_percent, "field 'mTvPercent'");
    target.mTvPercent = finder.castView(view, R.id.tv_percent, "field 'mTvPercent'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
    // findRequiredView throws an exception naming the description string when the id is absent, so
    // every id bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // btn_all is only wired for clicks and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_all, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mIvTop = null;
    target.mTvRight = null;
    target.mTvWrong = null;
    target.mTvPercent = null;
    target.mRecyclerView = null;
    target.mBtnNext = null;
  }
}
