/*
 * Hilt_LiteModeReceiver casts its component to this to inject a LiteModeReceiver.
 */
package com.jalberix.wiatag.receivers;

public interface LiteModeReceiver_GeneratedInjector {
  void injectLiteModeReceiver(LiteModeReceiver liteModeReceiver);
}
