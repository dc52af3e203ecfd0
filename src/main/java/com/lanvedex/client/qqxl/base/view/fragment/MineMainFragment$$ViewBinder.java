/*
 * Binds MineMainFragment's view fields and its click handler to the views of an inflated layout
 * for ButterKnife's @Bind and @OnClick annotations. bind looks up each id in source through the
 * Finder, casts the view to the field's type and assigns it, then attaches a click listener to the
 * information row that forwards to target.onClick. unbind undoes the field assignments.
 */
package com.lanvedex.client.qqxl.base.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;

public class MineMainFragment$$ViewBinder<T extends MineMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports an error instead of returning null when the id is absent, and the
    // quoted string names the member in that error.
    view = finder.findRequiredView(source, R.id.iv_nav_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_nav_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_nav_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_nav_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_nav_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.tv_nav_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.recycler2, "field 'mRecyclerView2'");
    target.mRecyclerView2 = finder.castView(view, R.id.recycler2, "field 'mRecyclerView2'");
    view = finder.findRequiredView(source, R.id.recycler1, "field 'mRecordRecyclerView'");
    target.mRecordRecyclerView = finder.castView(view, R.id.recycler1, "field 'mRecordRecyclerView'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
    // No field holds this view. DebouncingOnClickListener drops clicks that arrive in quick
    // succession, and p0 is the clicked view, so onClick's switch on its id reaches the
    // information case.
    view = finder.findRequiredView(source, R.id.lyt_nav_information, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared. The click listener, the adapters and mRecordDatas stay on the
   * target.
   */
  @Override public void unbind(T target) {
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvDesc = null;
    target.mRecyclerView2 = null;
    target.mRecordRecyclerView = null;
    target.mRecyclerView = null;
  }
}
