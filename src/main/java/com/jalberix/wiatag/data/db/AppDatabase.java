/*
 * getAppDatabase builds the database on its first call and returns that same object afterwards.
 * Room supplies the three abstract DAO getters, and all of them work on the one database file
 * named below.
 */
package com.jalberix.wiatag.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database: the message queue, the chat and the log. One instance per application
 * context. DAO calls are made from plain functions too, so main-thread queries are allowed.
 */
@Database(entities = {MessageEntity.class, ChatMessageEntity.class, LogEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "wiatag.db";

    private static AppDatabase instance;
    private static Context instanceContext;

    public abstract LocationsDao locationsDao();

    public abstract ChatDao chatDao();

    public abstract LogsDao logsDao();

    // Synchronized, so two threads making the first call cannot build two databases. An
    // application context other than the stored one builds a new instance, which replaces the old
    // one.
    public static synchronized AppDatabase getAppDatabase(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instanceContext != applicationContext) {
            instance = Room.databaseBuilder(applicationContext, AppDatabase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
            instanceContext = applicationContext;
        }
        return instance;
    }
}
