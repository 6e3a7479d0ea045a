/*
 * The adapter labels SENDING and FAILED and shows the others as sent.
 */
package com.jalberix.chat.base

enum class MessageState {
    NORMAL,
    SENDING,
    FAILED,
    UNREAD
}
