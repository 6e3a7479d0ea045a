/*
 * Builds the Preferences that carries the SharedPreferencesSource qualifier by calling the
 * module's provider with the caller's context, event observable and Analytics.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventObservable;

import dagger.internal.Preconditions;

/**
 * Calls ApplicationModule.provideSharedPreferences, as the component does for this binding.
 */
public final class ApplicationModule_ProvideSharedPreferencesFactory {
    private ApplicationModule_ProvideSharedPreferencesFactory() {
    }

    /**
     * The return type is plain Preferences because the qualifier matters only to the component,
     * and the result is null-checked before it is returned.
     */
    public static Preferences provideSharedPreferences(Context context, EventObservable eventObservable, Analytics analytics) {
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideSharedPreferences(context, eventObservable, analytics));
    }
}
