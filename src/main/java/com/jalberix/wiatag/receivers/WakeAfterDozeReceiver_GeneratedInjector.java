/*
 * Declares the call through which the Hilt component fills a WakeAfterDozeReceiver's injected
 * fields.
 */
package com.jalberix.wiatag.receivers;

public interface WakeAfterDozeReceiver_GeneratedInjector {
  void injectWakeAfterDozeReceiver(WakeAfterDozeReceiver wakeAfterDozeReceiver);
}
