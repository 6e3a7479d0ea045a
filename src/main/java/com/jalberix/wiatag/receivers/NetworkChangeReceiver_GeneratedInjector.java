/*
 * HiltBroadcastReceiver casts its component to this to inject a NetworkChangeReceiver.
 */
package com.jalberix.wiatag.receivers;

public interface NetworkChangeReceiver_GeneratedInjector {
  void injectNetworkChangeReceiver(NetworkChangeReceiver networkChangeReceiver);
}
