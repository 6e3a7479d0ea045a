/*
 * Declares the call through which the Hilt component fills a RegisterMessagesReceiver's injected
 * fields.
 */
package com.jalberix.wiatag.receivers;

public interface RegisterMessagesReceiver_GeneratedInjector {
  void injectRegisterMessagesReceiver(RegisterMessagesReceiver registerMessagesReceiver);
}
