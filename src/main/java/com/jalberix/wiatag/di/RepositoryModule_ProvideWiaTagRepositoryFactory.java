/*
 * Builds a WiaTagRepository by passing ten dependencies to the module's provider, which wraps them
 * in a WiaTagRepositoryImpl. The Preferences parameter corresponds to the provider's qualified
 * SharedPreferencesSource argument, but the qualifier does not appear in this signature.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.DeviceDataProvider;
import com.jalberix.wiatag.data.db.ChatDao;
import com.jalberix.wiatag.data.db.LocationsDao;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.data.remote.WiaTagKitSource;
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote;
import com.jalberix.wiatag.domain.WiaTagRepository;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.migration.MigrationHelper;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Preconditions;

/**
 * Calls RepositoryModule.provideWiaTagRepository, as the component does for this binding.
 */
public final class RepositoryModule_ProvideWiaTagRepositoryFactory {
    private RepositoryModule_ProvideWiaTagRepositoryFactory() {
    }

    public static WiaTagRepository provideWiaTagRepository(WiaTagKitSource wiaTagKitSource, WialonRemote wialonRemote, LocationsDao locationsDao, ChatDao chatDao, WiaTagLogger wiaTagLogger, Preferences preferences, DeviceDataProvider deviceDataProvider, Context context, EventObservable eventObservable, MigrationHelper migrationHelper) {
        // Each call builds a new repository; only the component's singleton scope limits it to one
        // instance, and a null result throws a NullPointerException.
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideWiaTagRepository(wiaTagKitSource, wialonRemote, locationsDao, chatDao, wiaTagLogger, preferences, deviceDataProvider, context, eventObservable, migrationHelper));
    }
}
