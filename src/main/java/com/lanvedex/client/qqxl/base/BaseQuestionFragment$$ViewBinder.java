/*
 * ButterKnife binder for BaseQuestionFragment. bind looks up seven views in the source by id,
 * writes them into the fragment's fields, and routes btn_submit clicks to the fragment's onClick.
 * unbind clears the same seven fields.
 */
package com.lanvedex.client.qqxl.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;

public class BaseQuestionFragment$$ViewBinder<T extends BaseQuestionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent. castView checks
    // the view's type before the field is assigned.
    view = (View) finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.lyt_analysis, "field 'mLytAnalysis'");
    // Plain View fields need no cast, so the found view is stored as is.
    target.mLytAnalysis = view;
    view = (View) finder.findRequiredView(source, R.id.tv_answer, "field 'mTvAnswer'");
    target.mTvAnswer = (TextView) finder.castView(view, R.id.tv_answer, "field 'mTvAnswer'");
    view = (View) finder.findRequiredView(source, R.id.lyt_answer_mine, "field 'mLytAnswer'");
    target.mLytAnswer = view;
    view = (View) finder.findRequiredView(source, R.id.tv_answer_mine, "field 'mTvAnswerMine'");
    target.mTvAnswerMine = (TextView) finder.castView(view, R.id.tv_answer_mine, "field 'mTvAnswerMine'");
    view = (View) finder.findRequiredView(source, R.id.btn_issue, "field 'mBtnIssue'");
    target.mBtnIssue = (Button) finder.castView(view, R.id.btn_issue, "field 'mBtnIssue'");
    view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    // mBtnSubmit is declared as TextView, so a Button in the layout also passes this cast.
    target.mBtnSubmit = (TextView) finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    // DebouncingOnClickListener drops a click that comes too soon after another, so a double tap
    // on submit reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listener set in bind stays on the view.
    target.mRecyclerView = null;
    target.mLytAnalysis = null;
    target.mTvAnswer = null;
    target.mLytAnswer = null;
    target.mTvAnswerMine = null;
    target.mBtnIssue = null;
    target.mBtnSubmit = null;
  }
}
