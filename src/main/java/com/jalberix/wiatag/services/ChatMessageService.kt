/*
 * Runs as a foreground service that sends one chat text tied to a position. sendChatMessage puts
 * the text and its time into the start intent. onStartCommand reads them back and passes them to
 * SendChatMsgUseCase together with the location supplied by sendInForeground. It then posts
 * Event.MESSAGE_SENT through EventObservable.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SaveChatMessageUseCase
import com.jalberix.wiatag.domain.usecase.SendChatMsgUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Sends a chat text with the current position. The message joins the queue (its chat row shows
 * it sending) and the queue is sent; the row turns sent or failed with the server's answer.
 */
@AndroidEntryPoint
class ChatMessageService : Hilt_ChatMessageService() {

    @Inject
    lateinit var sendChatMessageUseCase: SendChatMsgUseCase

    @Inject
    lateinit var saveChatMessageUseCase: SaveChatMessageUseCase

    @Inject
    lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent or missing extra gives an empty text rather than null, so the use case
        // always receives a String.
        val text = intent?.getStringExtra(KEY_TEXT).orEmpty()
        // The time falls back to the current clock both when the extra is absent and when the
        // intent itself is null.
        val time = intent?.getLongExtra(KEY_TIME, System.currentTimeMillis()) ?: System.currentTimeMillis()
        sendInForeground(getString(R.string.sending_chat_message)) { location ->
            sendChatMessageUseCase(location, text, time)
            // The queue grew by this message whether or not it went out.
            eventObservable.notify(Event.MESSAGE_SENT)
        }
        // If the process is killed, the system does not recreate the service without a new start
        // request, so an interrupted send is not retried from here.
        return START_NOT_STICKY
    }

    companion object {
        private const val KEY_TEXT = "key_text"
        private const val KEY_TIME = "key_time"

        /**
         * Started as a foreground service, so Android expects the service to call startForeground
         * soon after it starts.
         */
        fun sendChatMessage(context: Context, text: String, time: Long) {
            ContextCompat.startForegroundService(
                context,
                Intent(context, ChatMessageService::class.java)
                    .putExtra(KEY_TEXT, text)
                    .putExtra(KEY_TIME, time)
            )
        }
    }
}
