/*
 * Keeps the local web login screen's views as final fields, which the protected constructor sets
 * once. Besides the WebView and progress bar, the class holds a host input group with a server URL
 * field and its update button.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * Views of the local web login layout (fragment_oauth_local);
 * FragmentOauthLocalBindingImpl finds them.
 */
public abstract class FragmentOauthLocalBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout hostInputGroup;

  @NonNull
  public final WebView loginWebView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText serverUrlEditText;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final MaterialButton updateServerUrlImageButton;

  /**
   * Positions follow the alphabetical field order, not the slot table: serverUrlEditText is the
   * fourth view here but slot 3 in FragmentOauthLocalBindingImpl.
   */
  protected FragmentOauthLocalBinding(@Nullable DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      LinearLayout hostInputGroup,
      WebView loginWebView,
      ProgressBar progressBar,
      EditText serverUrlEditText,
      MaterialToolbar topAppBar,
      MaterialButton updateServerUrlImageButton) {
    // The local field count goes to ViewDataBinding, which uses it to size its tracking of
    // observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.hostInputGroup = hostInputGroup;
    this.loginWebView = loginWebView;
    this.progressBar = progressBar;
    this.serverUrlEditText = serverUrlEditText;
    this.topAppBar = topAppBar;
    this.updateServerUrlImageButton = updateServerUrlImageButton;
  }
}
