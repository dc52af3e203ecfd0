/*
 * Binds ClassMainFragment's web view, empty view and loading view, and sends clicks on the empty
 * view to the fragment's onClick. ButterKnife's DebouncingOnClickListener drops clicks that arrive
 * before the previous one is handled. mLoading stays a plain View, so it needs no cast. unbind
 * nulls the three fields but does not remove the click listener.
 */
package com.lanvedex.client.qqxl.learn.view.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.widget.EmptyView;

public class ClassMainFragment$$ViewBinder<T extends ClassMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.lyt_empty, "field 'mEmpty' and method 'onClick'");
    target.mEmpty = finder.castView(view, R.id.lyt_empty, "field 'mEmpty'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lyt_loading, "field 'mLoading'");
    target.mLoading = view;
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mEmpty = null;
    target.mLoading = null;
  }
}
