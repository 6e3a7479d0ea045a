/*
 * Entry point through which Hilt's component injects a BatteryLevelReceiver's fields.
 */
package com.jalberix.wiatag.receivers;

public interface BatteryLevelReceiver_GeneratedInjector {
  void injectBatteryLevelReceiver(BatteryLevelReceiver batteryLevelReceiver);
}
