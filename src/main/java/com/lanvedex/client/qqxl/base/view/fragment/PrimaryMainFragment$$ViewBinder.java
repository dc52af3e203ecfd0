/*
 * Binds the fragment's layout to its fields and its click handler. bind looks up four required
 * views by id and casts them into the target's RecyclerView and AutoBanner fields. It then
 * attaches click listeners to four more views, and each of them forwards to target.onClick, which
 * switches on the view id. unbind clears only the four field references, and the click listeners
 * stay attached to their views.
 */
package com.lanvedex.client.qqxl.base.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.widget.AutoBanner;

public class PrimaryMainFragment$$ViewBinder<T extends PrimaryMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler0, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler0, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.recycler1, "field 'mClassRecyclerView'");
    target.mClassRecyclerView = finder.castView(view, R.id.recycler1, "field 'mClassRecyclerView'");
    view = finder.findRequiredView(source, R.id.recycler2, "field 'mBagRecyclerView'");
    target.mBagRecyclerView = finder.castView(view, R.id.recycler2, "field 'mBagRecyclerView'");
    view = finder.findRequiredView(source, R.id.auto_banner, "field 'autoBanner'");
    target.autoBanner = finder.castView(view, R.id.auto_banner, "field 'autoBanner'");
    // Each click view gets its own DebouncingOnClickListener, so ButterKnife drops a rapid repeat
    // click before it reaches onClick. A missing id makes findRequiredView fail at bind time
    // rather than on the first tap.
    view = finder.findRequiredView(source, R.id.lyt_bag_more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_class_more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_subject, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_msg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the fragment's references to the views of the old layout; the
    // fields stay null until bind runs again.
    target.mRecyclerView = null;
    target.mClassRecyclerView = null;
    target.mBagRecyclerView = null;
    target.autoBanner = null;
  }
}
