/*
 * Serves key/value settings through the content provider interface, kept in a SQLite database with
 * a separate table for each URI. After onCreate has made the helper, every data call opens the
 * database for writing, derives a quoted table name from the URI's last path segment, runs CREATE
 * TABLE IF NOT EXISTS on it and then does its query, insert, update or delete there. Since tables
 * come into being on demand, the helper has nothing to set up or migrate, and a query on an
 * unwritten table returns no rows instead of failing.
 */
package com.jalberix.wiatag.migration.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SettingsContentProvider extends ContentProvider {
    private static final String DB_NAME = "settings.bin";
    private static final int DB_VERSION = 1;

    private static final String AUTHORITY = "com.brickhousesecurity.brickhousePhoneTracker.settings";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private static final String ID_ = "_id";
    // Each URI's last path segment names its own key/value table, created on first use.
    private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS %s (" +
            ID_ + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            KEY + " TEXT, " +
            VALUE + " TEXT)";

    /**
     * Assigned once in onCreate, before the platform routes any query or change here, and shared
     * by all data methods.
     */
    private SettingsHelper mSettingsHelper;

    @Override
    public boolean onCreate() {
        mSettingsHelper = new SettingsHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Opened for writing even when only reading, since the table may still need creating.
        SQLiteDatabase database = mSettingsHelper.getWritableDatabase();
        String table = quoteIdentifier(uri.getLastPathSegment());
        database.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
        return database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Type lookups are not supported and always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase database = mSettingsHelper.getWritableDatabase();
        String table = quoteIdentifier(uri.getLastPathSegment());
        database.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
        // The id from insert is ignored, so callers always receive null.
        database.insert(table, null, values);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = mSettingsHelper.getWritableDatabase();
        String table = quoteIdentifier(uri.getLastPathSegment());
        database.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
        // Only the rows the selection matches go (all of them for a null selection)
        return database.delete(table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = mSettingsHelper.getWritableDatabase();
        String table = quoteIdentifier(uri.getLastPathSegment());
        database.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
        return database.update(table, values, selection, selectionArgs);
    }

    private static String quoteIdentifier(String name) {
        // A null segment becomes the text null through String.valueOf. Doubling each embedded
        // quote keeps the name one quoted identifier: x"y turns into "x""y".
        return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
    }

    private static final class SettingsHelper extends SQLiteOpenHelper {
        SettingsHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
