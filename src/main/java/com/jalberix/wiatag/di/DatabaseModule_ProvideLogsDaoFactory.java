/*
 * Obtains the LogsDao from an AppDatabase through the given module instance and then null-checks
 * it, so callers never receive a null DAO.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.LogsDao;

import dagger.internal.Preconditions;

/**
 * Calls DatabaseModule.provideLogsDao, as the component does for this binding.
 */
public final class DatabaseModule_ProvideLogsDaoFactory {
    private DatabaseModule_ProvideLogsDaoFactory() {
    }

    public static LogsDao provideLogsDao(DatabaseModule instance, AppDatabase appDatabase) {
        return Preconditions.checkNotNullFromProvides(instance.provideLogsDao(appDatabase));
    }
}
