/*
 * Builds a WiaTagLogger through the module's provider from a context, LogsDao and Preferences;
 * each direct call constructs a new logger, unlike the component's scoped one.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.db.LogsDao;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Preconditions;

/**
 * Calls ApplicationModule.provideLogger, as the component does for this binding.
 */
public final class ApplicationModule_ProvideLoggerFactory {
    private ApplicationModule_ProvideLoggerFactory() {
    }

    public static WiaTagLogger provideLogger(Context context, LogsDao logsDao, Preferences preferences) {
        // A null from the provider becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideLogger(context, logsDao, preferences));
    }
}
