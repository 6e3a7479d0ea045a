/*
 * Sets a LiteModeReceiver's logger and alarms helper. injectMembers takes one of each from its
 * provider, logger first, and assigns it through a static setter. The setters can be used alone
 * with objects already in hand.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.utils.WiaTagLogger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class LiteModeReceiver_MembersInjector implements MembersInjector<LiteModeReceiver> {
  /**
   * Providers are held, not instances, so every injectMembers call fetches anew under the
   * binding's own scope rules.
   */
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  public LiteModeReceiver_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<AlarmsHelper> alarmsHelperProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
  }

  public static MembersInjector<LiteModeReceiver> create(Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<AlarmsHelper> alarmsHelperProvider) {
    return new LiteModeReceiver_MembersInjector(wiaTagLoggerProvider, alarmsHelperProvider);
  }

  @Override
  public void injectMembers(LiteModeReceiver instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
  }

  public static void injectWiaTagLogger(LiteModeReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectAlarmsHelper(LiteModeReceiver instance, AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }
}
