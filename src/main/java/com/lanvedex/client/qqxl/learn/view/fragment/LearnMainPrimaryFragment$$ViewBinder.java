/*
 * Looks up each required view in the fragment's layout, stores eight of them in the fragment's
 * fields and routes clicks from nine of them to the fragment's single onClick(View), which
 * branches on the view id. bind must run after the layout exists and before the fields are read,
 * and unbind clears the stored fields again once the views are gone.
 */
package com.lanvedex.client.qqxl.learn.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;

/**
 * T is bounded to the fragment type so the binder can write its package-private fields and call
 * onClick directly without casts.
 */
public class LearnMainPrimaryFragment$$ViewBinder<T extends com.lanvedex.client.qqxl.learn.view.fragment.LearnMainPrimaryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each view must be stored and given its listener
    // before the next lookup overwrites it.
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field and method in that error message.
    view = finder.findRequiredView(source, R.id.toolbar_msg, "field 'mIvMsg' and method 'onClick'");
    // castView checks the found view against the field's declared type, so a layout with a
    // different widget at this id fails here rather than later.
    target.mIvMsg = finder.castView(view, R.id.toolbar_msg, "field 'mIvMsg'");
    // The debouncing listener ignores further clicks in quick succession, so a fast double tap
    // does not open the same screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // p0 is the tapped view; the fragment tells the controls apart by its id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_subject, "field 'mIvExam' and method 'onClick'");
    target.mIvExam = finder.castView(view, R.id.toolbar_subject, "field 'mIvExam'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_bag, "field 'mTvBag' and method 'onClick'");
    target.mTvBag = finder.castView(view, R.id.tv_bag, "field 'mTvBag'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_book, "field 'mTvBook' and method 'onClick'");
    target.mTvBook = finder.castView(view, R.id.tv_book, "field 'mTvBook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'mImBanner' and method 'onClick'");
    target.mImBanner = finder.castView(view, R.id.iv_banner, "field 'mImBanner'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // These three views are only read or redrawn by the fragment, so they get no click listener.
    view = finder.findRequiredView(source, R.id.iv_front, "field 'mImFront'");
    target.mImFront = finder.castView(view, R.id.iv_front, "field 'mImFront'");
    view = finder.findRequiredView(source, R.id.tv_jcxx, "field 'mTvJcxxLabel'");
    target.mTvJcxxLabel = finder.castView(view, R.id.tv_jcxx, "field 'mTvJcxxLabel'");
    view = finder.findRequiredView(source, R.id.tv_yxkp, "field 'mTvYxkpLabel'");
    target.mTvYxkpLabel = finder.castView(view, R.id.tv_yxkp, "field 'mTvYxkpLabel'");
    // The remaining four views only need the click handler and are never kept in a field.
    view = finder.findRequiredView(source, R.id.btn_start, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_lords, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_wrong, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_history, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the eight stored fields are cleared; click-only views were never stored. The fragment
   * checks several of these fields for null before drawing, which covers replies that arrive after
   * this has run.
   */
  @Override
  public void unbind(T target) {
    target.mIvMsg = null;
    target.mIvExam = null;
    target.mTvBag = null;
    target.mTvBook = null;
    target.mImBanner = null;
    target.mImFront = null;
    target.mTvJcxxLabel = null;
    target.mTvYxkpLabel = null;
  }
}
