package com.jalberix.wiatag.data

import android.content.Context
import com.google.gson.Gson
import com.jalberix.chat.R
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.ChatMessageDirection
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.utils.WiaTagLogger

class WiaTagRepositoryImpl(
    private val wiaTagKitSource: WiaTagKitSource,
    private val wiaTagLogger: WiaTagLogger,
    private val locationsDao: LocationsDao,
    private val chatDao: ChatDao,
    private val preferences: Preferences,
    private val context: Context,
    private val eventObservable: EventObservable,
) : WiaTagRepository {

    override suspend fun saveChatMessage(messages: List<MessageEntity>): Result<*> {
        val db = AppDatabase.getAppDatabase(context).chatDao()
        // Types with no branch below, such as `LOCATION_MESSAGE`, get no chat row. Every row
        // starts as outgoing and `SENDING` until `sendChunks` updates it by time.
        messages.forEach {
            when (it.type) {
                MessageType.TEXT_MESSAGE.value -> {
                    db.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            state = ChatMessageState.SENDING.value,
                            text = it.textValue,
                            time = it.time
                        )
                    )
                }
                MessageType.IMAGE_MESSAGE.value -> {
                    db.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            state = ChatMessageState.SENDING.value,
                            text = it.textValue,
                            attachment = it.imagePath,
                            attachmentType = ChatAttachmentType.IMAGE.value,
                            time = it.time
                        )
                    )
                }
                // For QR and current-location messages, the attachment is the same text as the
                // message body.
                MessageType.QR_MESSAGE.value -> {
                    db.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            state = ChatMessageState.SENDING.value,
                            text = it.textValue,
                            attachmentType = ChatAttachmentType.QR.value,
                            attachment = it.textValue,
                            time = it.time
                        )
                    )
                }
                // For NFC and SOS messages, the attachment is a localized label rather than
                // message data.
                MessageType.NFC_MESSAGE.value -> {
                    db.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            state = ChatMessageState.SENDING.value,
                            text = it.textValue,
                            attachmentType = ChatAttachmentType.NFC.value,
                            attachment = context.getString(R.string.nfc_tag),
                            time = it.time
                        )
                    )
                }
                MessageType.SOS_MESSAGE.value -> {
                    db.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            state = ChatMessageState.SENDING.value,
                            text = it.textValue,
                            attachmentType = ChatAttachmentType.SOS.value,
                            attachment = context.getString(R.string.sos_message),
                            time = it.time
                        )
                    )
                }
                MessageType.CURRENT_LOCATION_MESSAGE.value -> {
                    db.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            state = ChatMessageState.SENDING.value,
                            text = it.textValue,
                            attachmentType = ChatAttachmentType.LOCATION.value,
                            attachment = it.textValue,
                            time = it.time
                        )
                    )
                }
            }
        }
        return Result.success(null)
    }

    override suspend fun sendLogs(from: Long, to: Long): Result<*> {
        val logsPath = wiaTagLogger.getLogsFilePath(from, to, preferences.getConfig())
        // A blank path means no logs exist in the range, so nothing is uploaded.
        if (logsPath.isBlank())
            return Result.error(message = "Logs is empty", null)


        try {
            val result = wiaTagKitSource.sendLogs(logsPath)
            try {
                return when (result.status) {
                    Status.SUCCESS -> {
                        Result.success(null)
                    }
                    Status.ERROR -> {
                        Result.error(message = result.message ?: "", null)
                    }
                    else -> {
                        Result.error(message = "Unknown exception", null)
                    }
                }
            } catch (e: Exception) {
                return Result.error(message = e.message!!, null)
            }
        } catch (e: Exception) {
            return Result.error(message = e.message!!, null)
        }
    }

    override suspend fun sendConfig(errorTm: Long?): Result<*> {
        val config = preferences.getConfig()
        val result = try {
            // A non-null `errorTm` sends an error report instead of the config. The config is
            // still read above because the outcome branches log it either way.
            if (errorTm == null) {
                wiaTagKitSource.sendConfig(config)
            } else {
                wiaTagKitSource.sendConfigError(errorTm)
            }
        } catch (e: Exception) {
            return Result.error(message = e.message!!, null)
        }

        try {
            return when (result.status) {
                Status.SUCCESS -> {
                    // The not-sent flag records the last outcome. It is set on `ERROR`, cleared on
                    // `SUCCESS`, and left unchanged for any other status.
                    preferences.setConfigNotSent(false)
                    wiaTagLogger.log("config sent = ${Gson().toJson(config)}")
                    Result.success(null)
                }
                Status.ERROR -> {
                    preferences.setConfigNotSent(true)
                    wiaTagLogger.log("config NOT sent = ${Gson().toJson(config)}")
                    Result.error(message = result.message ?: "", null)
                }
                else -> {
                    Result.error(message = "Unknown exception", null)
                }
            }
        } catch (e: Exception) {
            return Result.error(message = e.message!!, null)
        }
    }

    // Non-image messages are sent in batches; images go one at a time once nothing else is left.
    private suspend fun sendChunks(allMessages: List<MessageEntity>): Result<*> {
        val maxNumberMessageForSend = 255
        val amountAllowedImages = 1
        // Every non-image message is sent before any image. Up to 255 go per batch, and a single
        // image is sent only when no other kind remains.
        var chunk = allMessages.filter { it.type != MessageType.IMAGE_MESSAGE.value }.take(maxNumberMessageForSend)
        var size = maxNumberMessageForSend
        if (chunk.isEmpty()) {
            size = amountAllowedImages
            chunk = allMessages.filter { it.type == MessageType.IMAGE_MESSAGE.value }.take(amountAllowedImages)
        }
        // Only reached when the list has no messages at all. The recursion ends here.
        if (chunk.isEmpty()) {
            return Result.error("Nothing to send", null)
        }

        val result = sendMessages(chunk)
        when (result.status) {
            Status.SUCCESS -> {
                locationsDao.deleteMessages(chunk.map { it.id })
                // Chat rows are matched by message time. Location messages are left out because
                // `saveChatMessage` never creates a chat row for them.
                chatDao.updateStatusToSent(
                    chunk.filter { it.type != MessageType.LOCATION_MESSAGE.value }.map { it.time },
                    ChatMessageState.NORMAL.value
                )
                // The stored error is cleared only once the whole queue has drained. A partial
                // success keeps the last error visible.
                if (locationsDao.getMessagesCount() == 0L) {
                    preferences.saveError(null)
                }
                eventObservable.notify(Event.ERROR_UPDATED)
                eventObservable.notify(Event.MESSAGE_SENT)
            }
            Status.ERROR -> {
                chatDao.updateStatusToSent(
                    chunk.filter { it.type != MessageType.LOCATION_MESSAGE.value }.map { it.time },
                    ChatMessageState.FAILED.value
                )
                preferences.saveError(result.message)
                eventObservable.notify(Event.ERROR_UPDATED)
                // An error stops the recursion, so later chunks are not attempted on this pass.
                // The sent messages stay in `locationsDao` because they are deleted only on
                // success.
                return Result.error("Exception(Unknown exception\")", null)
            }
            else -> {
                return Result.error("Exception(Unknown exception\")", null)
            }
        }
        preferences.saveLastSentTime(System.currentTimeMillis())
        // This drops `size` entries from the front of the full list, not the filtered chunk. For
        // example, with 300 non-image messages, 255 are sent here and the remaining 45 go to the
        // next call. The recursive result is discarded, so this call reports success even when a
        // later chunk fails or hits "Nothing to send".
        sendChunks(allMessages.drop(size).toMutableList())
        return Result.success(Any())
    }
}
