package com.jalberix.wiatag.data

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import com.jalberix.chat.R
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatAttachmentType.IMAGE
import com.jalberix.wiatag.data.db.ChatAttachmentType.LOCATION
import com.jalberix.wiatag.data.db.ChatAttachmentType.NFC
import com.jalberix.wiatag.data.db.ChatAttachmentType.QR
import com.jalberix.wiatag.data.db.ChatAttachmentType.SOS
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.ChatMessageDirection.OUTGOING
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageState.SENDING
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.db.MessageType.CURRENT_LOCATION_MESSAGE
import com.jalberix.wiatag.data.db.MessageType.IMAGE_MESSAGE
import com.jalberix.wiatag.data.db.MessageType.NFC_MESSAGE
import com.jalberix.wiatag.data.db.MessageType.QR_MESSAGE
import com.jalberix.wiatag.data.db.MessageType.SOS_MESSAGE
import com.jalberix.wiatag.data.db.MessageType.TEXT_MESSAGE
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import java.util.Date
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class WiaTagRepositoryImpl : WiaTagRepository {
    private var timeOfLastMessageInsertion: Long = 0
    private lateinit var locationsDao: LocationsDao
    private lateinit var chatDao: ChatDao
    private lateinit var unloadUnsentMessagesMutex: Mutex
    private lateinit var context: Context
    private lateinit var preferences: Preferences
    private lateinit var wiaTagKitSource: WiaTagKitSource
    private lateinit var wiaTagLogger: WiaTagLogger

    override suspend fun loginHostPort(credentials: Credentials): Result<Boolean> {
        val token = preferences.getFcmToken()
        val result = wiaTagKitSource.login(credentials, token)

        when (result.status) {
            Status.SUCCESS -> {
                // Credentials are stored only after the server accepts the login.
                preferences.setCredentials(credentials)
                sendLoginEvent()
                return result
            }
            Status.ERROR -> {
                // Only the ERROR branch passes the source's errorCode on; any other non-success
                // status loses it.
                return Result.error("Some error", null, result.errorCode)
            }
            else -> {
                return Result.error("Some error", null)
            }
        }
    }

    override suspend fun logout(): Result<Boolean> {
        // If preferences can't be cleared, nothing else is torn down and the error is returned.
        if (!preferences.clear()) return Result.error("couldn't logout", true)
        sendLogoutEvent()
        if (context.isServiceRunning(LocationTrackingService::class.java))
            LocationTrackingService.stop(context)
        chatDao.clearTable()
        locationsDao.clearTable()

        // Disable the launcher alias activity
        val component = ComponentName(context.packageName, "${context.packageName}.AliasMainActivity")
        val packageManager = context.packageManager

        // DONT_KILL_APP keeps the process alive while the launcher alias is switched off.
        packageManager.setComponentEnabledSetting(component,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP)

        return Result.success(false)
    }

    override suspend fun sendMessage(messageEntity: MessageEntity): Result<Any> {
        return wiaTagKitSource.sendMessage(messageEntity.toWiaTagMessageList())
    }

    override suspend fun unloadUnsentMessages(): Result<Any> {
        return unloadUnsentMessagesMutex.withLock {
            // Pending config goes out before any stored messages, and the mutex keeps two
            // concurrent callers from sending the same rows.
            if (preferences.isConfigNotSent()) {
                wiaTagLogger.log("sending config after unsuccessful attempt")
                sendConfig()
            }
            // Send stored messages in chunks of up to 255 until the rest fits into one chunk
            var result: Result<Any>
            // A backlog over 255 is sent 255 at a time, and the loop stops at the first ERROR.
            // Once 255 or fewer remain, one last send is made and its result is returned. With 600
            // stored, each pass sends the first 255 until the count is 255 or less.
            while (true) {
                if (locationsDao.getMessagesCount() <= 255) {
                    result = sendChunks(locationsDao.getFirst255Messages().toMutableList())
                    break
                }
                result = sendChunks(locationsDao.getFirst255Messages().toMutableList())
                if (result.status == Status.ERROR) {
                    break
                }
            }
            result
        }
    }

    override suspend fun saveMessages(messages: List<MessageEntity>): Result<List<Long>> {
        val database = AppDatabase.getAppDatabase(context)
        val entitiesDao = database.locationsDao()
        val result = entitiesDao.insertMessages(messages)

        // Old rows are pruned after the insert, so new messages are never the ones removed.
        removeOlderThan30Days(entitiesDao)

        wiaTagLogger.log("DB inserted: ${result.size}, messages count=${entitiesDao.getMessagesCount()}")

        val chatDao = AppDatabase.getAppDatabase(context).chatDao()
        // Each stored message also gets an OUTGOING chat row in SENDING state with the same time.
        // Types not listed here get no chat row.
        messages.forEach { message ->
            when (message.type) {
                CURRENT_LOCATION_MESSAGE.value -> {
                    chatDao.insertMessage(ChatMessageEntity(
                        direction = OUTGOING.value,
                        time = message.time,
                        text = message.textValue,
                        attachment = message.textValue,
                        attachmentType = LOCATION.value,
                        state = SENDING.value)
                    )
                }
                TEXT_MESSAGE.value -> {
                    chatDao.insertMessage(ChatMessageEntity(
                        direction = OUTGOING.value,
                        time = message.time,
                        text = message.textValue,
                        state = SENDING.value)
                    )
                }
                IMAGE_MESSAGE.value -> {
                    chatDao.insertMessage(ChatMessageEntity(
                        direction = OUTGOING.value,
                        time = message.time,
                        text = message.textValue,
                        attachment = message.imagePath,
                        attachmentType = IMAGE.value,
                        state = SENDING.value)
                    )
                }
                SOS_MESSAGE.value -> {
                    chatDao.insertMessage(ChatMessageEntity(
                        direction = OUTGOING.value,
                        time = message.time,
                        text = message.textValue,
                        attachment = context.getString(R.string.sos_message),
                        attachmentType = SOS.value,
                        state = SENDING.value)
                    )
                }
                QR_MESSAGE.value -> {
                    chatDao.insertMessage(ChatMessageEntity(
                        direction = OUTGOING.value,
                        time = message.time,
                        text = message.textValue,
                        attachment = message.textValue,
                        attachmentType = QR.value,
                        state = SENDING.value)
                    )
                }
                NFC_MESSAGE.value -> {
                    chatDao.insertMessage(ChatMessageEntity(
                        direction = OUTGOING.value,
                        time = message.time,
                        text = message.textValue,
                        attachment = context.getString(R.string.nfc_tag),
                        attachmentType = NFC.value,
                        state = SENDING.value)
                    )
                }
            }
        }

        return Result.success(result)
    }

    // Runs the cleanup at most once a day
    private fun removeOlderThan30Days(locationsDao: LocationsDao) {
        val now = Date().time

        // 24 × 60 × 60 × 1000 = 86,400,000 ms, or one day. The timestamp starts at 0 and lives
        // only in this instance, so the first call after creation always runs the cleanup.
        if ((now - timeOfLastMessageInsertion) > (24 * 60 * 60 * 1000)) {
            // 30L keeps the product in Long: 30 × 86,400,000 = 2,592,000,000 ms, which is more
            // than Int.MAX_VALUE.
            locationsDao.clearOlderThanMonth(now - 30L * 24 * 60 * 60 * 1000)
            timeOfLastMessageInsertion = now
        }
    }

    override fun deleteChatMessage(time: Long) {
        // The message time is the only key used to find the chat row to delete.
        chatDao.deleteMessages(listOf(time))
    }

    override suspend fun sendChatMessage(location: Location?,
                                         text: String,
                                         time: Long): Result<Any> {
        val locationMessage = prepareExtendedMessage(MessageType.TEXT_MESSAGE, location)
        // Without a location, the caller's time is used. With one, the time set by
        // prepareExtendedMessage is kept.
        if (location == null)
            locationMessage.time = time
        // Empty text leaves textValue as prepareExtendedMessage set it.
        if (text.isNotEmpty())
            locationMessage.textValue = text
        saveMessages(listOf(locationMessage))
        // This sends the whole stored backlog, not just this message, so the result may come from
        // a later chunk.
        return unloadUnsentMessages()
    }
}
