/*
 * The value is the Int stored in MessageEntity.type; LOCATION_MESSAGE is that column's default.
 */
package com.jalberix.wiatag.data.db

enum class MessageType(val value: Int) {
    SERVICE_MESSAGE(0),
    LOCATION_MESSAGE(1),
    IMAGE_MESSAGE(2),
    TEXT_MESSAGE(3),
    CURRENT_LOCATION_MESSAGE(4),
    QR_MESSAGE(5),
    NFC_MESSAGE(6),
    SOS_MESSAGE(7)
}
