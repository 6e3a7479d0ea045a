/*
 * Leaves every effect to the implementer: each callback only hands over the message, position,
 * attachment or selection concerned. onStartActionMode is the one callback that returns something,
 * the mode it started, or null.
 */
package com.jalberix.chat

import android.view.ActionMode
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.ChatMessage

/**
 * What the screen that hosts a chat does for ChatManager: sending, history, attachments and the
 * actions on selected messages.
 */
interface ChatActions {
    fun onLoadHistory(firstMessage: ChatMessage<*>?)

    /**
     * clickTime is the moment of the tap, so the implementer can stamp the message with it.
     */
    fun onSendButtonClick(text: String, attachments: List<Attachment>, clickTime: Long)

    fun onMessageClick(message: ChatMessage<*>, position: Int)

    fun onLongMessageClick(message: ChatMessage<*>, position: Int)

    fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment?)

    fun onErrorMessageClick(message: ChatMessage<*>, position: Int)

    fun onMarkAsRead(messages: MutableList<ChatMessage<*>>)

    fun onAttachmentTypeSelected(type: AttachmentType)

    fun onStartActionMode(callback: ActionMode.Callback): ActionMode?

    fun onRepeatMessagesClick(selectedMessages: List<ChatMessage<*>>)

    fun onCopyMessagesClick(selectedMessages: List<ChatMessage<*>>)

    fun onDeleteMessagesClick(selectedMessages: MutableList<ChatMessage<*>>)
}
