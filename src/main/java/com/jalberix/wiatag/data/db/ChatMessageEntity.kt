package com.jalberix.wiatag.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A chat row: its direction, time (ms), text, an attachment with its type, and state (see the
 * ChatMessage* enums).
 */
@Entity(tableName = "chat_messages")
class ChatMessageEntity(
    var direction: Int? = ChatMessageDirection.OUTGOING.value,
    var time: Long? = null,
    var text: String? = null,
    var attachment: String? = null,
    var attachmentType: Int? = null,
    var state: Int? = ChatMessageState.NORMAL.value,
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
)
