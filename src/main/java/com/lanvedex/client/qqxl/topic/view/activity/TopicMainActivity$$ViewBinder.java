/*
 * Butter Knife binder for TopicMainActivity: bind looks up four views by id in the given source
 * and assigns them, cast to each field's type, to the activity's fields, and unbind sets the same
 * fields back to null. The quoted field names serve the library's error messages when a view is
 * missing or has the wrong type. Changes belong in the activity's @Bind annotations rather than
 * here.
 */
package com.lanvedex.client.qqxl.topic.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.widget.ChuckWaveView;

// Generated code from Butter Knife. Do not modify!
public class TopicMainActivity$$ViewBinder<T extends com.lanvedex.client.qqxl.topic.view.activity.TopicMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'mTvPro'");
    target.mTvPro = finder.castView(view, R.id.tv_progress, "field 'mTvPro'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
    target.mTvScore = finder.castView(view, R.id.tv_score, "field 'mTvScore'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.dynamic, "field 'mWaveView'");
    target.mWaveView = finder.castView(view, R.id.dynamic, "field 'mWaveView'");
  }

  @Override public void unbind(T target) {
    // mTvPro turning null here is what the activity's response listener checks before it touches
    // the views.
    target.mTvPro = null;
    target.mTvScore = null;
    target.mRecyclerView = null;
    target.mWaveView = null;
  }
}
