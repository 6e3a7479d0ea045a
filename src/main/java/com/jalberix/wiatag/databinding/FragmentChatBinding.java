/*
 * Keeps the chat screen's toolbar and chat view as final fields, assigned once by the constructor
 * that FragmentChatBindingImpl calls with the views mapBindings found. chatView is typed only as a
 * plain View.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Views of the chat screen layout (fragment_chat): the toolbar and the chat module's view;
 * FragmentChatBindingImpl finds them.
 */
public abstract class FragmentChatBinding extends ViewDataBinding {
  @NonNull
  public final View chatView;

  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * The Impl passes bindings[2] as chatView and bindings[1] as topAppBar, so swapping the
   * arguments would cast the chat view to MaterialToolbar and fail.
   */
  protected FragmentChatBinding(@Nullable DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View chatView, MaterialToolbar topAppBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatView = chatView;
    this.topAppBar = topAppBar;
  }
}
