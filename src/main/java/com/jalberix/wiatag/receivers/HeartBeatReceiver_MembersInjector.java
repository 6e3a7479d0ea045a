/*
 * Injects the four fields of a HeartBeatReceiver. injectMembers draws the logger, the alarms
 * helper, the heartbeat use case and the preferences from their providers, in that order. It
 * writes each into the receiver through a static setter. create and the constructor are
 * interchangeable ways to build it.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.usecase.SendHeartBeatUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class HeartBeatReceiver_MembersInjector implements MembersInjector<HeartBeatReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  private final Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * The constructor only stores the providers; nothing is fetched until injectMembers runs.
   */
  public HeartBeatReceiver_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<AlarmsHelper> alarmsHelperProvider, Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider, Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
    this.sendHeartBeatUseCaseProvider = sendHeartBeatUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<HeartBeatReceiver> create(Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<AlarmsHelper> alarmsHelperProvider, Provider<SendHeartBeatUseCase> sendHeartBeatUseCaseProvider, Provider<Preferences> preferencesProvider) {
    return new HeartBeatReceiver_MembersInjector(wiaTagLoggerProvider, alarmsHelperProvider, sendHeartBeatUseCaseProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(HeartBeatReceiver instance) {
    // Order matters only if a provider fails: the fields set before it stay set and the later ones
    // stay empty.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
    injectSendHeartBeatUseCase(instance, sendHeartBeatUseCaseProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWiaTagLogger(HeartBeatReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectAlarmsHelper(HeartBeatReceiver instance, AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }

  /**
   * Each setter assigns the field directly, so the field must be visible from this package, and a
   * second call replaces the previous value.
   */
  public static void injectSendHeartBeatUseCase(HeartBeatReceiver instance, SendHeartBeatUseCase sendHeartBeatUseCase) {
    instance.sendHeartBeatUseCase = sendHeartBeatUseCase;
  }

  public static void injectPreferences(HeartBeatReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
