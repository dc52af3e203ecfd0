/*
 * Extends the base question binder: super.bind binds the shared question views first, then
 * mIvAnalysis. unbind clears the base fields first, then mIvAnalysis.
 */
package com.lanvedex.client.qqxl.learn.view.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseQuestionFragment$$ViewBinder;

public class ExerciseQuestionFragment$$ViewBinder<T extends ExerciseQuestionFragment> extends BaseQuestionFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.iv_analysis, "field 'mIvAnalysis'");
    target.mIvAnalysis = finder.castView(view, R.id.iv_analysis, "field 'mIvAnalysis'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mIvAnalysis = null;
  }
}
