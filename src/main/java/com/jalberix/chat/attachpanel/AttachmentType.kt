/*
 * Each constant maps to an icon and a label in the converters.
 */
package com.jalberix.chat.attachpanel

/** The attachments the panel offers and messages carry; the names match ChatAttachmentType's. */
enum class AttachmentType {
    CAMERA,
    IMAGE,
    QR,
    SOS,
    LOCATION,
    NFC
}
