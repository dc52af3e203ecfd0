/*
 * Finds three required views in the source, casts each one, and stores it in a field of the target
 * activity. Unbind sets those fields back to null, so the activity no longer holds the views after
 * unbinding.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvedex.client.qqxl.R;

public class SubjectListActivity$$ViewBinder<T extends SubjectListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_exam, "field 'mTvExam'");
    target.mTvExam = finder.castView(view, R.id.tv_exam, "field 'mTvExam'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.recycler2, "field 'mGradeRecyclerView'");
    target.mGradeRecyclerView = finder.castView(view, R.id.recycler2, "field 'mGradeRecyclerView'");
  }

  /**
   * Clears exactly the three fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.mTvExam = null;
    target.mRecyclerView = null;
    target.mGradeRecyclerView = null;
  }
}
