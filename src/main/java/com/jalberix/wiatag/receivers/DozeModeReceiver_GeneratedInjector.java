/*
 * Component-side entry point through which Hilt_DozeModeReceiver injects a DozeModeReceiver.
 */
package com.jalberix.wiatag.receivers;

public interface DozeModeReceiver_GeneratedInjector {
  void injectDozeModeReceiver(DozeModeReceiver dozeModeReceiver);
}
