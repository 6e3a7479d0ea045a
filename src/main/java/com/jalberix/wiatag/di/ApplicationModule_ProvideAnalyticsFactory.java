/*
 * Runs the module's Analytics provider directly; each call builds a new Analytics, since the
 * singleton scope belongs to the component and not to this method.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.analytics.Analytics;

import dagger.internal.Preconditions;

/**
 * Calls ApplicationModule.provideAnalytics, as the component does for this binding.
 */
public final class ApplicationModule_ProvideAnalyticsFactory {
    private ApplicationModule_ProvideAnalyticsFactory() {
    }

    public static Analytics provideAnalytics(Context context) {
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideAnalytics(context));
    }
}
