/*
 * Connects BagCardActivity's three view fields to the views with ids lyt_bg, viewpager and
 * progress. bind looks each one up as a required view in the given source and casts the pager and
 * the progress bar, while unbind sets all three fields back to null.
 */
package com.lanvedex.client.qqxl.bag.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanvedex.client.qqxl.R;

public class BagCardActivity$$ViewBinder<T extends BagCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lyt_bg, "field 'mlytBg'");
    target.mlytBg = view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mlytBg = null;
    target.mViewPager = null;
    target.mProgressBar = null;
  }
}
