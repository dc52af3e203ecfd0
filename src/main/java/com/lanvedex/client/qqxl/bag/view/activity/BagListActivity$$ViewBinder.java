/*
 * Connects BagListActivity's list, its empty-state container, and that container's image and text
 * to their ids. bind looks up each required view and assigns it, keeping mEmptyView as a plain
 * View because the activity only hands it to the list as its empty view. unbind clears all four
 * fields.
 */
package com.lanvedex.client.qqxl.bag.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.widget.EmptyRecyclerView;

public class BagListActivity$$ViewBinder<T extends BagListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    // The explicit type argument makes castView return the custom EmptyRecyclerView.
    target.mRecyclerView = finder.<EmptyRecyclerView>castView(view, R.id.recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'mIvEmpty'");
    target.mIvEmpty = finder.castView(view, R.id.iv_empty, "field 'mIvEmpty'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
  }
}
