/*
 * Hilt_ProviderChangeReceiver casts its component to this to inject a ProviderChangeReceiver.
 */
package com.jalberix.wiatag.receivers;

public interface ProviderChangeReceiver_GeneratedInjector {
  void injectProviderChangeReceiver(ProviderChangeReceiver providerChangeReceiver);
}
