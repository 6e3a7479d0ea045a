/*
 * Receives Firebase data messages and new tokens. A new token is stored and registered with the
 * kit. Each message is dropped if its id was already seen. Otherwise its type decides which
 * listener method gets the payload, and that work runs on an IO coroutine.
 */
package com.jalberix.wiatag.presentation.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatagkit.MessageManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The server's packets when they come by push instead of over the connection: a data message
 * with the packet's "id" and "type" config ("config"), chat ("text", "time" in ms) or command
 * ("command", "seconds"), handled by the same PacketListener as the connection's packets, once.
 */
@AndroidEntryPoint
class PushService : Hilt_PushService() {

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    /**
     * One scope for the service's whole life; every message gets its own coroutine in it.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    override fun onNewToken(token: String) {
        // The token is kept in preferences before it is registered.
        preferences.fcmToken = token
        MessageManager.registerFcmToken(this, token)
    }

    // Off the main thread, as the connection's packets are (the chat message goes to the database)
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        // A message without an id is not checked for duplicates.
        if (data["id"]?.let { MessageManager.isDuplicate(it) } == true) return
        val listener = MainApplication.instance.listener
        scope.launch {
            // An unknown type, or a missing field for a known type, does nothing.
            when (data["type"]) {
                "config" -> data["config"]?.let { listener.onConfigReceived(it) }
                "chat" -> data["text"]?.let {
                    // A missing or non-numeric time, such as "abc", falls back to now.
                    listener.onChatMessageReceived(it, data["time"]?.toLongOrNull() ?: System.currentTimeMillis())
                }
                "command" -> data["command"]?.let {
                    listener.onCommandReceived(it, data["seconds"]?.toLongOrNull() ?: 0)
                }
            }
        }
    }
}
