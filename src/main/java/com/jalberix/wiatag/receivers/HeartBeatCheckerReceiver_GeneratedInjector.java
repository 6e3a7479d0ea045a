/*
 * Hilt_HeartBeatCheckerReceiver casts its component to this to inject a HeartBeatCheckerReceiver.
 */
package com.jalberix.wiatag.receivers;

public interface HeartBeatCheckerReceiver_GeneratedInjector {
  void injectHeartBeatCheckerReceiver(HeartBeatCheckerReceiver heartBeatCheckerReceiver);
}
