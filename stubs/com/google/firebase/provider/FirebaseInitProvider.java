// Stand-in for Firebase's start-up entry (com.google.firebase.provider.FirebaseInitProvider): the
// content provider that the library's manifest declares, created with the app's process before
// Application.onCreate. It starts messaging as the library does: the install's push token is made
// once, kept, and handed to the app's messaging service (onNewToken) when it is new.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Only the push token is asked for here, whereas Firebase's provider initializes the
        // default FirebaseApp from the app's resources.
        FirebaseMessaging.getInstance().getToken();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
