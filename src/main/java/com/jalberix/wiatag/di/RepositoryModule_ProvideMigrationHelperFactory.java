/*
 * Builds a MigrationHelper through the module's dependency-free provider; called directly, it
 * makes a new helper each time and throws if the provider returns null.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.migration.MigrationHelper;

import dagger.internal.Preconditions;

/**
 * Calls RepositoryModule.provideMigrationHelper, as the component does for this binding.
 */
public final class RepositoryModule_ProvideMigrationHelperFactory {
    private RepositoryModule_ProvideMigrationHelperFactory() {
    }

    public static MigrationHelper provideMigrationHelper() {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideMigrationHelper());
    }
}
