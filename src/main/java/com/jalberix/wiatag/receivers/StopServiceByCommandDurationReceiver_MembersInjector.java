/*
 * Fills StopServiceByCommandDurationReceiver's wiaTagLogger field from a Dagger Provider.
 * injectMembers reads the provider once per call and hands the value to the static setter. That
 * setter writes the field directly, so the field has to stay non-private.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.utils.WiaTagLogger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class StopServiceByCommandDurationReceiver_MembersInjector implements MembersInjector<StopServiceByCommandDurationReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public StopServiceByCommandDurationReceiver_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  /**
   * The component uses this factory rather than the constructor; both only keep the provider.
   */
  public static MembersInjector<StopServiceByCommandDurationReceiver> create(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new StopServiceByCommandDurationReceiver_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(StopServiceByCommandDurationReceiver instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(StopServiceByCommandDurationReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
