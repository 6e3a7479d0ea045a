package com.jalberix.wiatag.widgets;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WidgetJobService_MembersInjector implements MembersInjector<WidgetJobService> {
  private final Provider<Preferences> preferencesProvider;

  public WidgetJobService_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<WidgetJobService> create(Provider<Preferences> preferencesProvider) {
    return new WidgetJobService_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(WidgetJobService instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(WidgetJobService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
