/*
 * Binds the five views of the CardPositiveFragment layout onto the fragment's fields and clears
 * them again. bind looks up each id with findRequiredView, which fails with the given field
 * description when the view is absent, and castView assigns it to the ImageView or TextView field.
 * unbind nulls the same five fields so the fragment keeps no references to a discarded layout.
 */
package com.lanvedex.client.qqxl.learn.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvedex.client.qqxl.R;

public class CardPositiveFragment$$ViewBinder<T extends CardPositiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_read, "field 'mIvRead'");
    target.mIvRead = finder.castView(view, R.id.iv_read, "field 'mIvRead'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_card, "field 'mIvCard'");
    target.mIvCard = finder.castView(view, R.id.iv_card, "field 'mIvCard'");
    view = finder.findRequiredView(source, R.id.iv_ratbar, "field 'mIvRatbar'");
    target.mIvRatbar = finder.castView(view, R.id.iv_ratbar, "field 'mIvRatbar'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
    target.mIvBg = finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
  }

  /**
   * Sets each bound field back to null, so the fragment's own null checks (such as mIvRead in
   * setData) see an unbound layout.
   */
  @Override public void unbind(T target) {
    target.mIvRead = null;
    target.mTvTitle = null;
    target.mIvCard = null;
    target.mIvRatbar = null;
    target.mIvBg = null;
  }
}
