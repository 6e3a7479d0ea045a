/*
 * Keeps the web login screen's WebView, progress bar and toolbar as final fields, which the
 * protected constructor sets once from views a subclass found.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Views of the hosting web login layout (fragment_oauth);
 * FragmentOauthBindingImpl finds them.
 */
public abstract class FragmentOauthBinding extends ViewDataBinding {
  @NonNull
  public final WebView loginWebView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Each view is stored as given with no null check, so the caller must supply all three, in the
   * order WebView, ProgressBar, toolbar.
   */
  protected FragmentOauthBinding(@Nullable DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      WebView loginWebView,
      ProgressBar progressBar,
      MaterialToolbar topAppBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginWebView = loginWebView;
    this.progressBar = progressBar;
    this.topAppBar = topAppBar;
  }
}
