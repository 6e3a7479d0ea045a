/*
 * Declares the call through which the Hilt component fills a RestoreRunningServiceReceiver's
 * fields.
 */
package com.jalberix.wiatag.receivers;

public interface RestoreRunningServiceReceiver_GeneratedInjector {
  void injectRestoreRunningServiceReceiver(RestoreRunningServiceReceiver restoreRunningServiceReceiver);
}
