/*
 * HiltBroadcastReceiver casts its component to this to inject a HeartBeatReceiver.
 */
package com.jalberix.wiatag.receivers;

public interface HeartBeatReceiver_GeneratedInjector {
  void injectHeartBeatReceiver(HeartBeatReceiver heartBeatReceiver);
}
