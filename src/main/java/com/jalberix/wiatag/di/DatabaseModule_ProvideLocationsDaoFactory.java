/*
 * Gets a LocationsDao by calling the module's provider on a caller-supplied DatabaseModule
 * instance; a null result throws a NullPointerException instead of being returned.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.LocationsDao;

import dagger.internal.Preconditions;

/**
 * Calls DatabaseModule.provideLocationsDao, as the component does for this binding.
 */
public final class DatabaseModule_ProvideLocationsDaoFactory {
    private DatabaseModule_ProvideLocationsDaoFactory() {
    }

    public static LocationsDao provideLocationsDao(DatabaseModule instance, AppDatabase appDatabase) {
        return Preconditions.checkNotNullFromProvides(instance.provideLocationsDao(appDatabase));
    }
}
