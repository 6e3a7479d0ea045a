/*
 * Supplies one database for the app and hands out its DAOs. AppDatabase is a singleton, while each
 * DAO request is unscoped and calls the matching accessor on that same database again. Because
 * this module is a class rather than an object, its provider methods need a module instance.
 */
package com.jalberix.wiatag.di

import android.content.Context
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.LogsDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        AppDatabase.getAppDatabase(context)

    @Provides
    fun provideLogsDao(appDatabase: AppDatabase): LogsDao = appDatabase.logsDao()

    @Provides
    fun provideLocationsDao(appDatabase: AppDatabase): LocationsDao = appDatabase.locationsDao()

    @Provides
    fun provideChatDao(appDatabase: AppDatabase): ChatDao = appDatabase.chatDao()
}
