/*
 * Connects the four fragment fields to their layout views by id. bind looks up each required view
 * and casts it to the field type. unbind sets the fields back to null.
 */
package com.lanvedex.client.qqxl.topic.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.widget.ChuckWaveView;

public class TopicMainFragment$$ViewBinder<T extends com.lanvedex.client.qqxl.topic.view.fragment.TopicMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the target field, so a missing or mistyped view can be traced back to it.
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'mTvPro'");
    target.mTvPro = finder.castView(view, R.id.tv_progress, "field 'mTvPro'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
    target.mTvScore = finder.castView(view, R.id.tv_score, "field 'mTvScore'");
    view = finder.findRequiredView(source, R.id.dynamic, "field 'mWaveView'");
    target.mWaveView = finder.castView(view, R.id.dynamic, "field 'mWaveView'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
  }

  /**
   * Nulling mTvPro here matters, because TopicMainFragment's response listener treats a null
   * mTvPro as views already gone and skips the update.
   */
  @Override public void unbind(T target) {
    target.mTvPro = null;
    target.mTvScore = null;
    target.mWaveView = null;
    target.mRecyclerView = null;
  }
}
