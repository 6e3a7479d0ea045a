/*
 * Gives the chat screen its messages and its actions. The message list is one LiveData from the
 * DAO, made once per view model and shared by every observer. Sending goes through
 * ChatMessageService, marking as read changes row states directly in the database, and deleting
 * goes through a use case.
 */
package com.jalberix.wiatag.presentation.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.domain.usecase.DeleteChatMessageUseCase
import com.jalberix.wiatag.services.ChatMessageService
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject

/**
 * The chat's rows from the database, both directions, oldest first. Messages from the server are
 * written there as they arrive, sent ones change state there, so the list follows both.
 */
class ChatViewModel @Inject constructor(
    private val app: Application,
    private val deleteChatMessageUseCase: DeleteChatMessageUseCase,
    private val wiaTagLogger: WiaTagLogger
) : AndroidViewModel(app) {

    /**
     * Held in a field, so repeated getAllMessages calls return the same LiveData instead of
     * starting a new query.
     */
    private val allMessages = AppDatabase.getAppDatabase(app).chatDao().getAllMessages()

    fun getAllMessages(): LiveData<List<ChatMessageEntity>> = allMessages

    /** The message is queued and sent with the current position by ChatMessageService. */
    fun sendText(text: String) {
        wiaTagLogger.log("send chat message")
        ChatMessageService.sendChatMessage(app, text, System.currentTimeMillis())
    }

    /** The incoming unread rows become read (NORMAL), so the widgets stop counting them. */
    fun markAsRead(messages: List<ChatMessageEntity>) {
        // Rows without a time are dropped, because the update selects rows by time; for example,
        // two unread rows and one read row give a list of two times.
        val unread = messages.filter { it.state == ChatMessageState.UNREAD.value }.mapNotNull { it.time }
        // An empty list makes no database call.
        if (unread.isNotEmpty()) {
            AppDatabase.getAppDatabase(app).chatDao().updateState(unread, ChatMessageState.NORMAL.value)
        }
    }

    /** Deletes the chat row with this time; rows are keyed by their time. */
    fun deleteChatMessageByTime(time: Long) {
        deleteChatMessageUseCase(time)
    }
}
