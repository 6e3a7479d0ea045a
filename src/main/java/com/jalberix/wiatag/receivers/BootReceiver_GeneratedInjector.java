/*
 * Entry point through which Hilt's component injects a BootReceiver's fields.
 */
package com.jalberix.wiatag.receivers;

public interface BootReceiver_GeneratedInjector {
  void injectBootReceiver(BootReceiver bootReceiver);
}
