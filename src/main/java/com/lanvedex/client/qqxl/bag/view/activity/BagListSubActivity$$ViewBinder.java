/*
 * Looks up the four views that BagListSubActivity marks with @Bind inside the given source and
 * stores them in the activity's package-private fields, then sets those same fields back to null
 * on unbind. The activity reads these fields in initView, so bind has to run before that, and
 * nothing should touch them after unbind.
 */
package com.lanvedex.client.qqxl.bag.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.widget.EmptyRecyclerView;

public class BagListSubActivity$$ViewBinder<T extends BagListSubActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // With ButterKnife, findRequiredView fails if the source has no view with this id, and
    // castView fails if the view has the wrong type. The quoted field name ends up in either error
    // message.
    view = (View) finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = (EmptyRecyclerView) finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.id_empty_view, "field 'mEmptyView'");
    // mEmptyView is declared as a plain View, so no cast is needed.
    target.mEmptyView = view;
    view = (View) finder.findRequiredView(source, R.id.iv_empty, "field 'mIvEmpty'");
    target.mIvEmpty = (ImageView) finder.castView(view, R.id.iv_empty, "field 'mIvEmpty'");
    view = (View) finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = (TextView) finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
  }

  /**
   * Clearing the fields stops the activity from holding on to views it no longer shows.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
  }
}
