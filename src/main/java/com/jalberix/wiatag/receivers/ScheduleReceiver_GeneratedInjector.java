/*
 * Declares the call through which the Hilt component fills a ScheduleReceiver's injected fields.
 */
package com.jalberix.wiatag.receivers;

public interface ScheduleReceiver_GeneratedInjector {
  void injectScheduleReceiver(ScheduleReceiver scheduleReceiver);
}
