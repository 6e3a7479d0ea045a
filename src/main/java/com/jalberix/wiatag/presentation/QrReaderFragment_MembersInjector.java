/*
 * Dagger's members injector for QrReaderFragment. It is built with a provider, asks that provider
 * for a logger at each injection and writes the logger into the field.
 */
package com.jalberix.wiatag.presentation;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns QrReaderFragment's wiaTagLogger field.
 */
public final class QrReaderFragment_MembersInjector implements MembersInjector<QrReaderFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public QrReaderFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<QrReaderFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new QrReaderFragment_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(QrReaderFragment instance) {
    // The provider is asked each time, so the scope of the binding decides whether instances are
    // shared.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(QrReaderFragment instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
