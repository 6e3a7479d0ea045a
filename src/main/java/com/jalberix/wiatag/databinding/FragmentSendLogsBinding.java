/*
 * Holds the send-logs screen's views as final public fields, which the protected constructor
 * assigns once. They are two action buttons, a progress bar, an info block and a toolbar.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * Views of the send-logs layout (fragment_send_logs); FragmentSendLogsBindingImpl finds them.
 */
public abstract class FragmentSendLogsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton mailButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout sendLogsAlertsInfo;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final MaterialButton wiatagButton;

  /**
   * mailButton and wiatagButton are both MaterialButton, so their order must be kept or the two
   * fields swap without a compile error.
   */
  protected FragmentSendLogsBinding(@Nullable DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, MaterialButton mailButton, ProgressBar progress,
      LinearLayout sendLogsAlertsInfo, MaterialToolbar topAppBar, MaterialButton wiatagButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mailButton = mailButton;
    this.progress = progress;
    this.sendLogsAlertsInfo = sendLogsAlertsInfo;
    this.topAppBar = topAppBar;
    this.wiatagButton = wiatagButton;
  }
}
