/*
 * Copies four views from the layout source into the fragment's fields by id, with findRequiredView
 * failing if any id is absent. unbind clears the same four fields so the fragment keeps no
 * references to views that are gone. bind has to run before any fragment code touches these
 * fields.
 */
package com.lanvedex.client.qqxl.bag.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvedex.client.qqxl.R;

public class BagMainFragment$$ViewBinder<T extends BagMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_empty_view, "field 'mEmptyView'");
    // The empty-state container is stored as a plain View, so unlike the other three it needs no
    // cast.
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
