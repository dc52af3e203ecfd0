/*
 * Connects a WebActivity to its layout by finding the web view by id and storing it in mWvContent,
 * failing with an error naming that field if absent; unbind clears it.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.lanvedex.client.qqxl.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWvContent'");
    target.mWvContent = finder.castView(view, R.id.webview, "field 'mWvContent'");
  }

  @Override public void unbind(T target) {
    target.mWvContent = null;
  }
}
