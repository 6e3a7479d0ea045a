/*
 * Supplies application-wide objects to the singleton Hilt component, each built from the
 * application context plus other bindings. The logger, Analytics and AlarmsHelper are scoped, so
 * one instance of each is shared. Context, the qualified Preferences and LocationFilter are
 * rebuilt on every request. Being an object, the module's methods are reached through its single
 * INSTANCE.
 */
package com.jalberix.wiatag.di

import android.content.Context
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.db.LogsDao
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.location.LocationFilter
import com.jalberix.wiatag.receivers.AlarmsHelper
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ApplicationModule {

    /** The Preferences built here from the application context (the component also builds others with new). */
    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class SharedPreferencesSource

    /**
     * Binds plain Context to the application context, so an unqualified Context request receives
     * the application context.
     */
    @Provides
    fun provideContext(@ApplicationContext context: Context): Context = context

    /**
     * Unscoped, so every injection point qualified with SharedPreferencesSource gets its own new
     * Preferences built from the same context, EventObservable and Analytics.
     */
    @Provides
    @SharedPreferencesSource
    fun provideSharedPreferences(
        @ApplicationContext context: Context,
        eventObservable: EventObservable,
        analytics: Analytics
    ): Preferences = Preferences(context, eventObservable, analytics)

    @Provides
    @Singleton
    fun provideLogger(
        @ApplicationContext context: Context,
        logsDao: LogsDao,
        preferences: Preferences
    ): WiaTagLogger = WiaTagLogger(context, logsDao, preferences)

    @Provides
    @Singleton
    fun provideAnalytics(@ApplicationContext context: Context): Analytics = Analytics(context)

    @Provides
    @Singleton
    fun provideAlarmsHelper(@ApplicationContext context: Context): AlarmsHelper = AlarmsHelper(context)

    /**
     * Not scoped, so each consumer gets a fresh LocationFilter, while all of them share the one
     * singleton logger.
     */
    @Provides
    fun provideLocationFilter(
        preferences: Preferences,
        @ApplicationContext context: Context,
        wiaTagLogger: WiaTagLogger
    ): LocationFilter = LocationFilter(preferences, context, wiaTagLogger)
}
