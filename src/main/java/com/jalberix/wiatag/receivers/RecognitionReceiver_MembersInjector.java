/*
 * Gives a RecognitionReceiver its Preferences and a Context. injectMembers draws each from its
 * provider, preferences first, and static setters write them into the receiver's fields.
 */
package com.jalberix.wiatag.receivers;

import android.content.Context;
import com.jalberix.wiatag.data.prefs.Preferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RecognitionReceiver_MembersInjector implements MembersInjector<RecognitionReceiver> {
  private final Provider<Preferences> preferencesProvider;

  /**
   * This Context comes from the dependency graph, not from the onReceive argument, so it is
   * whatever the binding supplies.
   */
  private final Provider<Context> contextProvider;

  public RecognitionReceiver_MembersInjector(Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<RecognitionReceiver> create(Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
    return new RecognitionReceiver_MembersInjector(preferencesProvider, contextProvider);
  }

  @Override
  public void injectMembers(RecognitionReceiver instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
  }

  public static void injectPreferences(RecognitionReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * The setter stores the reference as given and does not reject null; a repeat call replaces the
   * earlier Context.
   */
  public static void injectContext(RecognitionReceiver instance, Context context) {
    instance.context = context;
  }
}
