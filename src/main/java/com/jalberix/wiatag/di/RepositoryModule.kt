/*
 * Wires the app's single WiaTagRepository, backed by WiaTagRepositoryImpl, together with the
 * remote sources, device data provider and migration helper it needs. Every binding here is
 * singleton-scoped, so the repository and its collaborators are built once per application and
 * shared. Because the module is an object, its methods are reached through INSTANCE.
 */
package com.jalberix.wiatag.di

import android.content.Context
import com.jalberix.wiatag.data.DeviceDataProvider
import com.jalberix.wiatag.data.WiaTagRepositoryImpl
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.migration.MigrationHelper
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    /**
     * The Preferences injected here is the SharedPreferencesSource one, a new instance built by
     * ApplicationModule for this injection, not the unqualified Preferences that the logger
     * receives. Arguments are passed by name, so the constructor's order, with the logger before
     * locationsDao, can differ from this method's parameter order without values being swapped.
     */
    @Provides
    @Singleton
    fun provideWiaTagRepository(
        wiaTagKitSource: WiaTagKitSource,
        wialonRemote: WialonRemote,
        locationsDao: LocationsDao,
        chatDao: ChatDao,
        wiaTagLogger: WiaTagLogger,
        @ApplicationModule.SharedPreferencesSource preferences: Preferences,
        deviceDataProvider: DeviceDataProvider,
        @ApplicationContext context: Context,
        eventObservable: EventObservable,
        migrationHelper: MigrationHelper
    ): WiaTagRepository = WiaTagRepositoryImpl(
        wiaTagKitSource = wiaTagKitSource,
        wialonRemote = wialonRemote,
        wiaTagLogger = wiaTagLogger,
        locationsDao = locationsDao,
        chatDao = chatDao,
        preferences = preferences,
        deviceDataProvider = deviceDataProvider,
        context = context,
        eventObservable = eventObservable,
        migrationHelper = migrationHelper
    )

    @Provides
    @Singleton
    fun provideWiaTagKitSource(@ApplicationContext context: Context): WiaTagKitSource =
        WiaTagKitSource(context)

    @Provides
    @Singleton
    fun provideWialonRemote(@ApplicationContext context: Context): WialonRemote = WialonRemote(context)

    @Provides
    @Singleton
    fun provideDeviceDataSource(@ApplicationContext context: Context): DeviceDataProvider =
        DeviceDataProvider(context)

    /**
     * Takes no dependencies, so the component can build the helper whenever the repository first
     * needs it.
     */
    @Provides
    @Singleton
    fun provideMigrationHelper(): MigrationHelper = MigrationHelper()
}
