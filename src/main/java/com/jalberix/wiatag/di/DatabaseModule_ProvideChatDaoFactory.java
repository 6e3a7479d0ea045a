/*
 * Fetches a ChatDao from the given database through the module instance supplied by the caller,
 * failing with a NullPointerException if the provider yields null.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.ChatDao;

import dagger.internal.Preconditions;

/**
 * Calls DatabaseModule.provideChatDao, as the component does for this binding.
 */
public final class DatabaseModule_ProvideChatDaoFactory {
    private DatabaseModule_ProvideChatDaoFactory() {
    }

    public static ChatDao provideChatDao(DatabaseModule instance, AppDatabase appDatabase) {
        return Preconditions.checkNotNullFromProvides(instance.provideChatDao(appDatabase));
    }
}
