/*
 * Entry point through which Hilt's component injects a CheckServiceReceiver's fields.
 */
package com.jalberix.wiatag.receivers;

public interface CheckServiceReceiver_GeneratedInjector {
  void injectCheckServiceReceiver(CheckServiceReceiver checkServiceReceiver);
}
