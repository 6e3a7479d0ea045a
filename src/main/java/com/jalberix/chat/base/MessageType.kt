/*
 * Decides the side and the bubble colour a message gets.
 */
package com.jalberix.chat.base

enum class MessageType {
    OUTGOING,
    INCOMING
}
