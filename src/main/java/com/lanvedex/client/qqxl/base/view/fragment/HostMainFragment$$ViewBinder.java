/*
 * Binds a HostMainFragment's views and click handlers through ButterKnife. bind looks up four
 * required views by id, casts them into the target's three recycler fields and its banner field,
 * and attaches click listeners to four more views, all of which forward to the target's single
 * onClick. unbind clears only the four view fields and leaves the listeners on their views, so the
 * fields are usable only between bind and unbind.
 */
package com.lanvedex.client.qqxl.base.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.widget.AutoBanner;

public class HostMainFragment$$ViewBinder<T extends HostMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // member that needed it in that failure.
    view = finder.findRequiredView(source, R.id.recycler0, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler0, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.recycler1, "field 'mClassRecyclerView'");
    target.mClassRecyclerView = finder.castView(view, R.id.recycler1, "field 'mClassRecyclerView'");
    view = finder.findRequiredView(source, R.id.recycler2, "field 'mBagRecyclerView'");
    target.mBagRecyclerView = finder.castView(view, R.id.recycler2, "field 'mBagRecyclerView'");
    view = finder.findRequiredView(source, R.id.auto_banner, "field 'autoBanner'");
    target.autoBanner = finder.castView(view, R.id.auto_banner, "field 'autoBanner'");
    view = finder.findRequiredView(source, R.id.lyt_bag_more, "method 'onClick'");
    // The debouncing listener ignores a click that arrives right after another one, so a quick
    // double tap opens only one screen.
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
    // Nulling the fields stops the fragment from holding its old views after they are torn down.
    target.mRecyclerView = null;
    target.mClassRecyclerView = null;
    target.mBagRecyclerView = null;
    target.autoBanner = null;
  }
}
