package com.jalberix.chat.attachpanel

/** What a message carries besides its text: a value (a path, coordinates, a code) and its type. */
data class Attachment(val value: String, val type: AttachmentType)
