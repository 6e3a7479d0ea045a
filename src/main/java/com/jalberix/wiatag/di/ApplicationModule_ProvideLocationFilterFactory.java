/*
 * Builds a LocationFilter through the module's provider from the three dependencies the caller
 * supplies, so a direct call is never scoped.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.location.LocationFilter;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Preconditions;

/**
 * Calls ApplicationModule.provideLocationFilter, as the component does for this binding.
 */
public final class ApplicationModule_ProvideLocationFilterFactory {
    private ApplicationModule_ProvideLocationFilterFactory() {
    }

    public static LocationFilter provideLocationFilter(Preferences preferences, Context context, WiaTagLogger wiaTagLogger) {
        // checkNotNullFromProvides throws a NullPointerException when the provider returns null;
        // otherwise the new LocationFilter is returned unchanged.
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideLocationFilter(preferences, context, wiaTagLogger));
    }
}
