/*
 * Binds a WebViewFragment's webView field to the view with id webView, failing if that view is
 * missing, and sets the field back to null on unbind.
 */
package com.jalmezo.shopping.ui.webview;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmezo.shopping.R;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
