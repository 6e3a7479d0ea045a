/*
 * Equality and hashing use only id and time, so indexOf, remove and contains treat a message with
 * changed text or state as the same message.
 */
package com.jalberix.chat.base

import com.jalberix.chat.attachpanel.Attachment

/**
 * A chat message as the chat shows it. Two messages are the same when id and time match, so a
 * message whose state changed keeps its selection.
 */
class ChatMessage<T>(
    val id: Long?,
    val text: String,
    val time: Long,
    val messageType: MessageType,
    messageState: MessageState,
    val attachment: Attachment? = null
) {
    val state: MessageState = messageState

    /**
     * Two messages with null ids and the same time are equal.
     */
    override fun equals(other: Any?): Boolean = other is ChatMessage<*> && other.id == id && other.time == time

    override fun hashCode(): Int = 31 * (id?.hashCode() ?: 0) + time.hashCode()

    /** What copying the message gives: its text, or its attachment when it has no text. */
    override fun toString(): String = text.ifBlank { attachment?.value.orEmpty() }
}
