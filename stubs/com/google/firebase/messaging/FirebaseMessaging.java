// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase.messaging): the
// install's push token is made here, kept in the app's own preferences, and handed to the app's
// messaging service (onNewToken) when it is made.
package com.google.firebase.messaging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final String PREFERENCES = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";

    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /** The messaging of the running application (Firebase finds it without being given a context). */
    public static FirebaseMessaging getInstance() {
        // A new object on each call here; Firebase keeps one instance per FirebaseApp.
        return new FirebaseMessaging(currentApplication());
    }

    public Task<String> getToken() {
        String token;
        synchronized (FirebaseMessaging.class) {
            token = preferences().getString(KEY_TOKEN, null);
            if (token != null) {
                return Tasks.forResult(token);
            }
            // Made locally from a random UUID, unlike Firebase, whose token comes from the FCM
            // backend, so its Task may fail.
            token = UUID.randomUUID().toString().replace("-", "");
            preferences().edit().putString(KEY_TOKEN, token).apply();
        }
        FirebaseMessagingService.deliverNewToken(context, token);
        return Tasks.forResult(token);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    private static Context currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (application != null) {
                return (Context) application;
            }
        } catch (ReflectiveOperationException ignored) {
            // Falls through to the error below.
        }
        throw new IllegalStateException("FirebaseMessaging is used before the application exists");
    }
}
