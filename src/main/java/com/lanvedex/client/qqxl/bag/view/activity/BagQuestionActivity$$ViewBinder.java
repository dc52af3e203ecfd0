/*
 * Looks up the four views that BagQuestionActivity marks with @Bind inside the given source, casts
 * them to their field types and stores them, then sets the fields back to null on unbind. initView
 * and doShow use these fields, so bind has to come first.
 */
package com.lanvedex.client.qqxl.bag.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvedex.client.qqxl.R;

public class BagQuestionActivity$$ViewBinder<T extends BagQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mlytBg stays a plain View. The other three are cast, and a missing id or wrong type makes
    // the lookup fail with the quoted field name.
    view = (View) finder.findRequiredView(source, R.id.lyt_bg, "field 'mlytBg'");
    target.mlytBg = view;
    view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progress, "field 'mProgressBar'");
    view = (View) finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = (TextView) finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
  }

  /**
   * Setting every field to null releases the views once the activity is done with them.
   */
  @Override public void unbind(T target) {
    target.mlytBg = null;
    target.mViewPager = null;
    target.mProgressBar = null;
    target.mTvEmpty = null;
  }
}
