/*
 * Declares the method the service component implements to inject PushService.
 */
package com.jalberix.wiatag.presentation.fcm;

public interface PushService_GeneratedInjector {
  void injectPushService(PushService pushService);
}
