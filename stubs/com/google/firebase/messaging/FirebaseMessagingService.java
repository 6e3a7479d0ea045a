// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase.messaging):
// the base of the app's push service. Messages and new tokens come to it as started-service intents
// with the action com.google.firebase.MESSAGING_EVENT (the service's manifest entry filters it),
// sent by deliver() (a test) and by FirebaseMessaging.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

public class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final String EXTRA_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on the main thread, so onNewToken and onMessageReceived do too, unlike
        // Firebase, which calls them on a background thread.
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            String token = intent.getStringExtra(EXTRA_NEW_TOKEN);
            if (token != null) {
                onNewToken(token);
            } else {
                Bundle extras = intent.getExtras();
                onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Hands [message] to the app's messaging service, as a push arriving on the device does. */
    public static void deliver(Context context, RemoteMessage message) {
        start(context, new Intent(ACTION_MESSAGING_EVENT).putExtras(message.toBundle()));
    }

    static void deliverNewToken(Context context, String token) {
        start(context, new Intent(ACTION_MESSAGING_EVENT).putExtra(EXTRA_NEW_TOKEN, token));
    }

    private static void start(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (!services.isEmpty()) {
            intent.setClassName(context.getPackageName(), services.get(0).serviceInfo.name);
        }
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            // A background app may not start services; the push is lost, as when the device is off.
        }
    }
}
