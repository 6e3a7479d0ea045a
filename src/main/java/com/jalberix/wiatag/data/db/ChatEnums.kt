/*
 * Each constant carries the Int that is stored in the chat columns, and code converts by that
 * number, so changing a number changes how rows already stored are read.
 */
package com.jalberix.wiatag.data.db

enum class ChatMessageDirection(val value: Int) {
    OUTGOING(0),
    INCOMING(1)
}

enum class ChatMessageState(val value: Int) {
    NORMAL(0),
    SENDING(1),
    FAILED(2),
    UNREAD(3)
}

enum class ChatAttachmentType(val value: Int) {
    IMAGE(0),
    LOCATION(1),
    NFC(2),
    QR(3),
    SOS(4);

    companion object {
        /** An unknown value reads as IMAGE. */
        fun fromInt(value: Int): ChatAttachmentType = values().firstOrNull { it.value == value } ?: IMAGE
    }
}
