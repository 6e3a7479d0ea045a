/*
 * Builds the AppDatabase through a caller-supplied module instance; because the call bypasses the
 * component's scope, repeated calls get whatever getAppDatabase returns.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.db.AppDatabase;

import dagger.internal.Preconditions;

/**
 * Calls DatabaseModule.provideAppDatabase, as the component does for this binding.
 */
public final class DatabaseModule_ProvideAppDatabaseFactory {
    private DatabaseModule_ProvideAppDatabaseFactory() {
    }

    public static AppDatabase provideAppDatabase(DatabaseModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideAppDatabase(context));
    }
}
