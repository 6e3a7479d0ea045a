/*
 * Holds the send-image screen's views as final public fields, which the protected constructor
 * assigns once from views a subclass found. They are a preview image, a caption label, a text
 * field with its add button, a send button and an AppCompat Toolbar.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the send-image layout (fragment_send_image); FragmentSendImageBindingImpl finds them.
 */
public abstract class FragmentSendImageBinding extends ViewDataBinding {
  @NonNull
  public final Button addTextButton;

  @NonNull
  public final EditText addTextEditText;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final ImageView sendImagePreview;

  @NonNull
  public final TextView sendImageTextView;

  @NonNull
  public final Toolbar topAppBar;

  /**
   * addTextButton and sendButton are both Button, so passing them in the wrong order compiles but
   * swaps their fields.
   */
  protected FragmentSendImageBinding(@Nullable DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button addTextButton, EditText addTextEditText, Button sendButton,
      ImageView sendImagePreview, TextView sendImageTextView, Toolbar topAppBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addTextButton = addTextButton;
    this.addTextEditText = addTextEditText;
    this.sendButton = sendButton;
    this.sendImagePreview = sendImagePreview;
    this.sendImageTextView = sendImageTextView;
    this.topAppBar = topAppBar;
  }
}
