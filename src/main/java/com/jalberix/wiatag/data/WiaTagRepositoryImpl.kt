/*
 * Turns user actions and device readings into queued telemetry messages and sends them to a
 * tracking server, and also handles login, configuration, widgets and a one-time migration of old
 * settings. Most send methods build a MessageEntity with prepareExtendedMessage and store it
 * through saveMessages. saveMessages also writes a SENDING row to the chat table for chat-visible
 * types. unloadUnsentMessages then drains the table through sendChunks, which converts entities to
 * kit Message objects and marks the chat rows NORMAL or FAILED by their time. The shared state is
 * preferences (credentials, config, selected status, errors), an IO coroutine scope for
 * fire-and-forget work and a mutex that keeps draining to one caller at a time.
 */
package com.jalberix.wiatag.data

import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.jalberix.chat.R
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.data.db.ChatAttachmentType.IMAGE
import com.jalberix.wiatag.data.db.ChatAttachmentType.LOCATION
import com.jalberix.wiatag.data.db.ChatAttachmentType.NFC
import com.jalberix.wiatag.data.db.ChatAttachmentType.QR
import com.jalberix.wiatag.data.db.ChatAttachmentType.SOS
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.ChatMessageDirection
import com.jalberix.wiatag.data.db.ChatMessageDirection.OUTGOING
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.data.db.ChatMessageState.SENDING
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageParamsBuilder
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.db.MessageType.CURRENT_LOCATION_MESSAGE
import com.jalberix.wiatag.data.db.MessageType.IMAGE_MESSAGE
import com.jalberix.wiatag.data.db.MessageType.NFC_MESSAGE
import com.jalberix.wiatag.data.db.MessageType.QR_MESSAGE
import com.jalberix.wiatag.data.db.MessageType.SOS_MESSAGE
import com.jalberix.wiatag.data.db.MessageType.TEXT_MESSAGE
import com.jalberix.wiatag.data.migration.Utils
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.MediaStoreImage
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.data.models.WidgetModel as StoredWidgetModel
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.data.models.Widgets
import com.jalberix.wiatag.data.models.WidgetsList
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.isAccessBackgroundLocation
import com.jalberix.wiatag.isAccessFineLocation
import com.jalberix.wiatag.migration.MigrationHelper
import com.jalberix.wiatag.migration.OldPreferences
import com.jalberix.wiatag.migration.OldRemoteConfigHelper
import com.jalberix.wiatag.migration.StatusEntity
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.round
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatagkit.Lbs
import com.jalberix.wiatagkit.Message
import com.jalberix.wiatagkit.MessageManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.Pair
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Repository built from its data sources. Two DAOs hold queued messages and chat rows, preferences
 * hold settings and session data, and the kit source and the remote API client do the network
 * calls. The Context is used for shared preferences, system services, the content resolver, string
 * resources and the database.
 */
@Suppress("unused")
class WiaTagRepositoryImpl(
        internal val wiaTagKitSource: WiaTagKitSource,
        private val wialonRemote: WialonRemote,
        private val wiaTagLogger: WiaTagLogger,
        private val locationsDao: LocationsDao,
        private val chatDao: ChatDao,
        internal val preferences: Preferences,
        private val deviceDataProvider: DeviceDataProvider,
        private val context: Context,
        private val eventObservable: EventObservable,
        private val migrationHelper: MigrationHelper
) : WiaTagRepository {

    /**
     * Server addresses and codes shared with other classes. The three CODE_SYSTEM_LOCATION_*
     * values are what checkSystemLocationServiceState stores in preferences and sends as the "ls"
     * parameter.
     */
    companion object {

        const val US_DATA_CENTER_URL: String = "https://hst-api.wialon.us"
        const val EU_DATA_CENTER_URL: String = "https://hst-api.wialon.eu"
        const val RU_DATA_CENTER_URL: String = "https://hst-api.wialon.ru"
        const val ORG_DATA_CENTER_URL: String = "https://hst-api.wialon.org"

        /**
         * tokenLogin and connectUnit compare preferences.serverUrl against this same text, written
         * there as a literal, to tell the main hosted endpoint apart.
         */
        const val MAIN_URL: String = "https://hst-api.wialon.com"

        const val CODE_SYSTEM_LOCATION_UNAVAILABLE: Int = 0
        const val CODE_SYSTEM_LOCATION_AVAILABLE: Int = 1
        const val CODE_SYSTEM_LOCATION_NO_BACKGROUND: Int = 2

        /**
         * Fallback passed to preferences.getTrackerHost when loginCheckingHosts builds its host
         * list.
         */
        private const val IP_NAV_PRO = "203.0.113.10"
    }

    /**
     * Despite its name, this holds the time of the last old-message cleanup in
     * removeOlderThan30Days. It lives only in memory and starts at 0, so the first saveMessages
     * call on each new instance always runs the cleanup.
     */
    private var timeOfLastMessageInsertion: Long = 0
    /**
     * Background scope on the IO dispatcher. It is used for launches that nobody awaits (the FCM
     * re-login and the migrated config save) and for the concurrent host checks in
     * loginCheckingHosts.
     */
    private val repositoryScope = CoroutineScope(Dispatchers.IO)
    /**
     * Held for the whole of unloadUnsentMessages. Without it, two concurrent drains could read the
     * same first 255 rows and send them twice.
     */
    private val unloadUnsentMessagesMutex = Mutex()

    /**
     * Runs only while preferences.isMigrationNeeded is true. The flag is cleared only after every
     * step has returned, so an exception in any step leaves it set and the whole migration runs
     * again on the next call.
     */
    override fun migrateIfNeeded() {
        if (preferences.isMigrationNeeded) {
            // The flag is written with commit(), so it is on disk before any later step runs.
            // While it is true, sendLoginEvent skips asking the server for a config.
            context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("key_first_start_config", true)
                    .commit()
            // Credentials go first because the FCM listener started next reads
            // preferences.credentials when the token arrives, in order to log in again with it.
            migrateCredentials()
            migrateFCM()
            Utils.migrateChatMessages(context)
            Utils.migrateBlackBox(context)
            // migrateConfig launches its save and send in the background, so the new config may
            // not be stored yet when this method returns.
            migrateConfig()
            migrateNFC()

            migrateServiceShouldBeRunningAndStartIfNeeded()
            preferences.isMigrationNeeded = false
        }
    }

    /**
     * The NFC switch copies the old "nfc_state" flag. Autosend is taken from the old flag that
     * turned off the send confirmation.
     */
    private fun migrateNFC() {
        preferences.isNFCEnabled = OldRemoteConfigHelper.getBooleanPref(context, "nfc_state")
        preferences.isNFCAutosendEnabled = OldRemoteConfigHelper.getBooleanPref(context, "disable_send_nfc_confirm")
    }

    /**
     * Fetching the token is asynchronous. The try/catch only covers exceptions thrown while
     * starting the request, and a failed task is dropped by the isSuccessful check. A successful
     * token is stored, registered with MessageManager and, when credentials already exist, used
     * for a background login through loginWithFcmToken.
     */
    private fun migrateFCM() {
        try {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener<String> {
                // The listener only runs once the task is done; a failed task has no result to read
                if (it.isSuccessful) {
                    val fcmToken = it.result.toString()
                    preferences.fcmToken = fcmToken
                    val credentials = preferences.credentials
                    MessageManager.registerFcmToken(context, fcmToken)
                    if (credentials != null) {
                        repositoryScope.launch {
                            loginWithFcmToken(credentials)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Moves the unit id, password, host and port from the old preference store into a single
     * Credentials object.
     */
    private fun migrateCredentials() {
        preferences.credentials = Credentials(
                OldRemoteConfigHelper.getStringPref(context, "unit_id"),
                OldRemoteConfigHelper.getStringPref(context, "unit_password"),
                OldRemoteConfigHelper.getStringPref(context, "server_host"),
                OldRemoteConfigHelper.getIntPref(context, "server_port")
        )
    }

    /**
     * Reads the old "must be running" flag from the "b" preferences file. The tracking service is
     * started only when that flag is true and the service is not already running, so calling this
     * twice does not start it twice.
     */
    private fun migrateServiceShouldBeRunningAndStartIfNeeded() {
        val shouldBeRunning = context.getSharedPreferences("b", Context.MODE_PRIVATE).getBoolean("is_service_must_be_running", false)
        if (!context.isServiceRunning(LocationTrackingService::class.java) && shouldBeRunning) {
            LocationTrackingService.start(context, 4)
        }
    }


    /**
     * Builds a new Config stamped with the current time in seconds. Each part is filled in only
     * when its section in Config is non-null, so a Config without operationMode, schedule or
     * widgetsList just skips that block.
     */
    private fun migrateConfig() {
        val timeStamp = System.currentTimeMillis() / 1000
        val config = Config(timestamp = timeStamp)
        // If the old admin password was in use, the old permission to turn off the service is
        // copied. Otherwise turning off the service is always allowed.
        config.canTurnOffService = if (OldRemoteConfigHelper.getBooleanPref(context, "use_admin_password")) {
            OldRemoteConfigHelper.getBooleanPref(context, "can_turn_off_service")
        } else {
            true
        }
        config.sendDataInRoaming = OldRemoteConfigHelper.getBooleanPref(context, "send_data_in_roaming")

        // Replaces the operation mode with mode 2 plus a custom mode made from the old timeouts.
        // An old location_source of 2 maps to 1, and every other value maps to 2.
        config.operationMode?.let {
            it.mode = 2
            it.custom = CustomMode(
                    getDataCollectionTimeout(),
                    dataSendingTimeout = getDataSendingTimeout(),
                    locationSource = if (OldRemoteConfigHelper.getIntPref(context, "location_source") == 2) 1 else 2,
                    filtration = if (OldRemoteConfigHelper.getBooleanPref(context, "enable_filtration")) {
                        Filtration(
                                true,
                                OldRemoteConfigHelper.getIntPref(context, "filtration_max_accuracy").toLong(),
                                true,
                                OldRemoteConfigHelper.getIntPref(context, "filtration_min_distance").toLong(),
                                true,
                                OldRemoteConfigHelper.getIntPref(context, "filtration_change_in_speed").toLong(),
                                true,
                                OldRemoteConfigHelper.getIntPref(context, "filtration_change_in_course").toLong(),
                                true,
                                OldRemoteConfigHelper.getIntPref(context, "filtration_min_time").toLong())
                    } else {
                        Filtration()
                    }
            )
        }

        // The old schedules are converted by migrationHelper. The on/off switch comes from the old
        // "work_by_schedule" flag.
        OldPreferences.readSchedules(context).let { schedules ->
            config.schedule?.let {
                it.scheduleIsOn = OldRemoteConfigHelper.getBooleanPref(context, "work_by_schedule")
                it.schedules = migrationHelper.convertSchedules(schedules)
            }
        }

        // Each widget is rebuilt from its old enable flag. The one "photo_quality" value feeds the
        // send-photo, send-image and chat widgets, and the "enable_action_send_photo" flag feeds
        // both the photo and the image widget.
        config.widgetsList?.let {
            it.widgets = Widgets(
                    migrationHelper.getStatusWidget(
                            OldPreferences.readStatuses(context),
                            OldRemoteConfigHelper.getIntPref(context, "current_status"),
                            OldRemoteConfigHelper.getIntPref(context, "current_status_value")
                    ),
                    migrationHelper.getSosWidget(
                            OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_sos"),
                            OldRemoteConfigHelper.getStringPref(context, "key_action_send_sos_phone")),
                    migrationHelper.getSendPhotoWidget(OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_photo"),
                            OldRemoteConfigHelper.getIntPref(context, "photo_quality")),
                    migrationHelper.getSendImageWidget(OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_photo"),
                            OldRemoteConfigHelper.getIntPref(context, "photo_quality")),
                    migrationHelper.getSendLocationWidget(OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_position")),
                    migrationHelper.getSendQRWidget(OldRemoteConfigHelper.getBooleanPref(context, "enable_action_send_qr"),
                            OldRemoteConfigHelper.getBooleanPref(context, "disable_send_qr_confirm")),
                    migrationHelper.getBleWidget(OldRemoteConfigHelper.getBooleanPref(context, "use_ble"),
                            OldRemoteConfigHelper.getStringPref(context, "ble_uuid")),
                    migrationHelper.getChatWidget(OldRemoteConfigHelper.getBooleanPref(context, "KEY_CHAT_IS_ENABLED"),
                            OldRemoteConfigHelper.getIntPref(context, "photo_quality"))
            )
        }

        // Restores the selected status from the same old status list and indexes that were used
        // for the status widget above.
        migrateSelectedStatus(OldPreferences.readStatuses(context), OldRemoteConfigHelper.getIntPref(context, "current_status"), OldRemoteConfigHelper.getIntPref(context, "current_status_value"))
        // saveConfig both stores the config and sends it to the server. Launching it keeps
        // migrateIfNeeded from waiting on the network, and a failed send is left to the
        // config-not-sent flag.
        repositoryScope.launch {
            saveConfig(config)
        }
    }

    /**
     * In old mode 1 the timeout was kept in minutes, so it is turned into seconds: an old value of
     * 3 becomes 180. Any other mode gives 5.
     */
    private fun getDataCollectionTimeout(): Long {
        return if (OldRemoteConfigHelper.getIntPref(context, "data_collection_mode") == 1) {
            OldRemoteConfigHelper.getIntPref(context, "data_collection_timeout").toLong() * 60
        } else 5
    }

    /**
     * Same rule as the collection timeout: in mode 1 minutes times 60, so 10 becomes 600;
     * otherwise 5.
     */
    private fun getDataSendingTimeout(): Long {
        return if (OldRemoteConfigHelper.getIntPref(context, "data_sending_mode") == 1) {
            OldRemoteConfigHelper.getIntPref(context, "data_sending_timeout").toLong() * 60
        } else 5
    }


    /**
     * Skips when the old list is empty or either stored index is -1. Otherwise both indexes are
     * used directly, so they must fall inside the status list and that status's value list. The
     * chosen value is saved together with its value index.
     */
    private fun migrateSelectedStatus(statuses: List<StatusEntity>, currentStatus: Int, currentStatusValue: Int) {
        if (statuses.isNotEmpty() &&
                currentStatus != -1 &&
                currentStatusValue != -1) {
            val value = statuses[currentStatus].values[currentStatusValue]
            preferences.setStatusToSendConfig(value, currentStatusValue)
        }
    }

    /**
     * Sends all entities as one batch through the kit and logs the count or the error. Because
     * apply is inline, the else branch returns a generic error from the whole function for any
     * status other than SUCCESS or ERROR.
     */
    private suspend fun sendMessages(messagesEntities: List<MessageEntity>): Result<*> =
            wiaTagKitSource.sendMessages(messagesEntities.toWiaTagMessageList()).apply {
                when (status) {
                    Status.SUCCESS -> wiaTagLogger.log("Messages sent: ${messagesEntities.size}")
                    Status.ERROR -> wiaTagLogger.log("Couldn't sent messages: ${this.message}")
                    else -> return Result.error("Exception(\"Unknown exception\")", null)
                }
            }

    override suspend fun getMessagesCount(): Long {
        return locationsDao.getMessagesCount()
    }

    override suspend fun getLastError(): String? {
        return preferences.lastError
    }

    /**
     * Sent at once with the short-message fields and never stored, so if the network call fails
     * the event is lost rather than queued.
     */
    override suspend fun sendSOnEvent(param: Int): Result<*> =
            wiaTagKitSource.sendMessage(prepareShortMessage(Message().addParam("s_on", param), null))

    /**
     * Immediate one-off event like sendSOnEvent. It is not queued when the send fails.
     */
    override suspend fun sendQueryPhotoDeclineEvent(value: Int): Result<*> =
            wiaTagKitSource.sendMessage(
                    prepareShortMessage(Message().addParam("query_photo_decline", value), null)
            )

    /**
     * Asks the server for its config unless the first-start flag is set, for example right after
     * migration. Exceptions from that request are only printed, so the "first_start" message below
     * is still sent with the current device time.
     */
    override suspend fun sendLoginEvent(): Result<*> {
        try {
            val isFirstStart = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).getBoolean("key_first_start_config",false)
            if (!isFirstStart) {
                wiaTagLogger.log("requesting config after login")
                wiaTagKitSource.getConfig()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return wiaTagKitSource.sendMessage(Message().addParam("first_start", 1)
                .time(deviceDataProvider.getCurrentTime()))
    }

    /**
     * Delegates to the kit logout. It is called by logout after preferences have been cleared.
     */
    override suspend fun sendLogoutEvent(): Result<*> = wiaTagKitSource.logout()

    /**
     * Computes a location availability code and reports it only when it changes. Without stored
     * credentials nothing is computed or stored, and success is returned.
     */
    override suspend fun checkSystemLocationServiceState(): Result<*> {
        if (preferences.credentials == null) {
            return Result.success(null)
        }

        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val permissionGranted = context.isAccessFineLocation()
        // 0 - location unavailable, 1 - full access, 2 - foreground-only access
        var state: Int
        // With both the GPS and network providers off, the state is unavailable whatever
        // permissions are granted.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            state = CODE_SYSTEM_LOCATION_UNAVAILABLE
        } else {
            // From Android Q on, background permission gives full access. Fine location alone
            // gives the no-background code, and neither gives unavailable. Before Q, fine location
            // alone decides between available and unavailable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val backgroundLocationPermissionGranted = context.isAccessBackgroundLocation()
                state = when {
                    backgroundLocationPermissionGranted -> CODE_SYSTEM_LOCATION_AVAILABLE
                    permissionGranted -> CODE_SYSTEM_LOCATION_NO_BACKGROUND
                    else -> {
                        CODE_SYSTEM_LOCATION_UNAVAILABLE
                    }
                }
            } else {
                state = if (permissionGranted) {
                    CODE_SYSTEM_LOCATION_AVAILABLE
                } else {
                    CODE_SYSTEM_LOCATION_UNAVAILABLE
                }
            }
        }

        // If nothing changed since the last check, no message is built. For example, if the stored
        // code is 1 and it is still 1, success is returned at once.
        val previousState = preferences.systemLocationServiceState
        if (state == previousState) {
            return Result.success(null)
        }

        preferences.systemLocationServiceState = state
        // A stored -1 is treated as "no earlier reading": the new code is recorded but not sent.
        // For example, -1 then 2 stores 2 silently, and a later 2 then 0 sends "ls"=0.
        if (previousState == -1) {
            return Result.success(null)
        }

        // A service entity is built first so that the same data can be queued if the immediate
        // send fails.
        val messageEntity = MessageEntity(
                type = MessageType.SERVICE_MESSAGE.value,
                paramName = "ls",
                intValue = state,
                time = deviceDataProvider.getCurrentTime())

        val response = wiaTagKitSource.sendMessage(Message()
                .addParam(messageEntity.paramName, messageEntity.intValue!!)
                .time(messageEntity.time!!))

        // Only an ERROR queues the entity. The queued row waits for the next unloadUnsentMessages
        // call, which this method does not trigger.
        if (response.status == Status.ERROR) {
            saveMessages(listOf(messageEntity))
        }

        return response
    }

    /**
     * Immediate send of a plain text message with the short-message fields. It is not stored, so a
     * failed send is not retried.
     */
    override suspend fun sendText(text: String, location: Location?): Result<*> {
        return wiaTagKitSource.sendMessage(prepareShortMessage(Message().text(text), location))
    }

    /**
     * Builds a location message stamped with the device time and the device's battery, Wi-Fi and
     * cell readings. It attaches the status, remembers it as the last status, then queues the
     * message and drains the queue.
     */
    override suspend fun sendStatus(statusName: String?, statusId: Int?, location: Location?): Result<*> {
        val currentTime = deviceDataProvider.getCurrentTime()
        val batteryLevel = deviceDataProvider.getBatteryLevel()
        val wiFiRssi = deviceDataProvider.getWiFiRssi()
        val cid = deviceDataProvider.getLBSData()?.cid
        val lac = deviceDataProvider.getLBSData()?.lac
        val mcc = deviceDataProvider.getLBSData()?.mcc
        val mnc = deviceDataProvider.getLBSData()?.mnc
        val messagePrepared = MessageEntity(
                type = MessageType.LOCATION_MESSAGE.value,
                time = currentTime,
                mcc = mcc,
                mnc = mnc,
                cid = cid,
                lac = lac,
                batteryLevel = batteryLevel,
                wiFiRssi = wiFiRssi)
        // With a fix, its own time replaces the device time, and position, speed and accuracy are
        // copied from it.
        if (location != null) {
            messagePrepared.time = location.time
            messagePrepared.longitude = location.longitude
            messagePrepared.latitude = location.latitude
            messagePrepared.altitude = location.altitude
            messagePrepared.speed = location.speed
            // The satellite count is estimated from the fix accuracy by deviceDataProvider.
            messagePrepared.satellites = deviceDataProvider.getSatelliteCount(location.accuracy)
            messagePrepared.horizontalAccuracy = location.accuracy
            // The bearing is truncated to whole degrees: 359.7 becomes 359.
            messagePrepared.bearing = location.bearing.toInt().toShort()
            messagePrepared.mockLocation = deviceDataProvider.isMockLocation(context, location)
        }
        messagePrepared.status = statusName
        // A null statusId leaves the entity's default in place. toWiaTagMessageList sends status
        // fields only when both the name and the id are present.
        statusId?.let { messagePrepared.statusId = it }
        preferences.saveLastStatus(statusName)
        saveMessages(listOf(messagePrepared))
        return unloadUnsentMessages()
    }

    override suspend fun setCurrentScreen(screen: Int): Result<Boolean> {
        preferences.currentScreen = screen
        return Result.success(true)
    }

    override suspend fun getCurrentScreen(): Result<Int> = Result.success(preferences.currentScreen)

    override suspend fun getLastStatus(): Pair<String?, Long> = preferences.lastStatus


    /**
     * The image is queued as an IMAGE_MESSAGE with its path and caption. prepareExtendedMessage
     * keeps the device time for images even when a fix is given.
     */
    override suspend fun sendImage(imageName: String, imagePath: String, location: Location?, text: String, isPhoto: Boolean): Result<*> {
        wiaTagLogger.log("send img as photo $isPhoto")
        val widgets: WidgetsList? = preferences.config.widgetsList
        val messageEntity = prepareExtendedMessage(MessageType.IMAGE_MESSAGE, location)
        messageEntity.paramName = "text"
        messageEntity.textValue = text
        messageEntity.imagePath = imagePath
        // The resize flag comes from the send-photo or send-image widget quality in the config.
        // getImgByteArray reads it later: true scales the longer side to 1536 pixels and encodes
        // JPEG at 75, and false keeps full size and lowers quality until the bytes fit.
        messageEntity.needToResize = if (isPhoto) {
            widgets?.widgets?.sendPhoto?.photoQuality ?: 0 == 1
        } else {
            widgets?.widgets?.sendImage?.imageQuality ?: 0 == 1
        }
        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    /**
     * An empty text leaves textValue unset, so toWiaTagMessageList adds no "text" parameter. The
     * chat row still gets created with a null text.
     */
    override suspend fun sendTextMessage(location: Location?, text: String): Result<*> {
        val messageEntity = prepareExtendedMessage(MessageType.TEXT_MESSAGE, location)
        if (text.isNotEmpty()) {
            messageEntity.textValue = text
        }
        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    /**
     * Builds the same entity as sendTextMessage but neither stores nor sends it. Storing and
     * sending are left to the caller.
     */
    override fun prepareTextMessage(text: String): MessageEntity {
        val messageEntity = prepareExtendedMessage(MessageType.TEXT_MESSAGE, null)
        if (text.isNotEmpty()) {
            messageEntity.textValue = text
        }
        return messageEntity
    }

    /**
     * With a fix, the text becomes "latitude; longitude", for example "53.9; 27.56". saveMessages
     * also uses that text as the chat attachment. With no fix, textValue stays unset.
     */
    override suspend fun sendCurrentLocation(location: Location?): Result<Any> {
        val messages = listOf(prepareExtendedMessage(MessageType.CURRENT_LOCATION_MESSAGE, location).apply {
            location?.let { textValue = String.format("%s; %s", it.latitude, it.longitude) }
        })

        saveMessages(messages)

        return unloadUnsentMessages()
    }

    /**
     * A plain location message. The beacon state comes from preferences through
     * prepareExtendedMessage, not from this call.
     */
    override suspend fun sendBleStateEvent(location: Location?): Result<Any> {
        val messages = listOf(prepareExtendedMessage(MessageType.LOCATION_MESSAGE, location))

        saveMessages(messages)

        return unloadUnsentMessages()
    }

    /**
     * A time of 0 or less is replaced by the current time in milliseconds, and a fix replaces
     * either with its own time. The params text is stored as is and expanded by addJsonParams when
     * the message is converted.
     */
    override suspend fun sendRemoteMessage(time: Long, location: Location?, params: String?): Result<Any> {
        val messages = listOf(MessageEntity(
                type = MessageType.LOCATION_MESSAGE.value,
                time = if (time > 0) time else System.currentTimeMillis(),
                batteryLevel = deviceDataProvider.getBatteryLevel(),
                wiFiRssi = deviceDataProvider.getWiFiRssi(),
                cid = deviceDataProvider.getLBSData()?.cid,
                lac = deviceDataProvider.getLBSData()?.lac,
                mcc = deviceDataProvider.getLBSData()?.mcc,
                mnc = deviceDataProvider.getLBSData()?.mnc).apply {

            location?.let {
                this.time = it.time
                longitude = it.longitude
                latitude = it.latitude
                altitude = it.altitude
                speed = it.speed
                satellites = deviceDataProvider.getSatelliteCount(it.accuracy)
                horizontalAccuracy = it.accuracy
                bearing = it.bearing.toInt().toShort()
                mockLocation = deviceDataProvider.isMockLocation(context, it)
            }

            params?.let {
                if (it.isNotEmpty()) {
                    paramsInJson = params
                }
            }
        })

        saveMessages(messages)

        return unloadUnsentMessages()
    }

    /**
     * The scanned text is stored as the visible text and also as a "qr" parameter in paramsInJson,
     * which is expanded again on conversion.
     */
    override suspend fun sendQR(text: String?, location: Location?): Result<Any> {
        val messages = listOf(prepareExtendedMessage(MessageType.QR_MESSAGE, location).apply {
            textValue = text
            paramsInJson = MessageParamsBuilder().putText("qr", text).params.toString()
        })

        saveMessages(messages)

        return unloadUnsentMessages()
    }

    /**
     * Same layout as sendQR, with the scanned tag text under an "nfc" parameter.
     */
    override suspend fun sendNFC(text: String?, location: Location?): Result<Any> {
        val messages = listOf(prepareExtendedMessage(MessageType.NFC_MESSAGE, location).apply {
            textValue = text
            paramsInJson = MessageParamsBuilder().putText("nfc", text).params.toString()
        })

        saveMessages(messages)

        return unloadUnsentMessages()
    }

    /**
     * On conversion an SOS_MESSAGE sets the kit SOS flag. saveMessages adds an SOS row to the
     * chat.
     */
    override suspend fun sendSos(loc: Location?): Result<Any> {
        val messages = listOf(prepareExtendedMessage(MessageType.SOS_MESSAGE, loc))

        saveMessages(messages)

        return unloadUnsentMessages()
    }

    /**
     * Stores the config first, so a failed send leaves the local copy already updated. The
     * sendConfig result is returned, and on ERROR the config-not-sent flag makes
     * unloadUnsentMessages retry the send.
     */
    override suspend fun saveConfig(config: Config): Result<Any> {
        wiaTagLogger.log("saving config after custom mode change")
        preferences.setConfig(context, config)
        wiaTagLogger.log("config saved = " + Gson().toJson(config))

        wiaTagLogger.log("sending config after custom mode change")
        return sendConfig()
    }

    override suspend fun sendHeartBeat(): Result<Any> {
        // Service message carrying the text "heartbeat"
        val heartbeatMessage = MessageEntity(
                MessageType.SERVICE_MESSAGE.value,
                null,
                1,
                "heartbeat",
                time = deviceDataProvider.getCurrentTime())
        // Queued and drained like other messages. Being a service message, it is converted to only
        // a time and one integer parameter.
        saveMessages(listOf(heartbeatMessage))
        return unloadUnsentMessages()
    }

    /**
     * Changes the mode and the tm stamp (in seconds) in the stored config without sending it to
     * the server. If the tracking service is running, start is called again on it.
     */
    override suspend fun setTrackingMode(mode: Int): Result<Boolean> {
        val config = preferences.getConfig()

        config.operationMode?.setMode(mode)
        config.tm = Date().time / 1000

        preferences.setConfig(context, config)

        wiaTagLogger.log("config saved = " + Gson().toJson(config))

        if (context.isServiceRunning(LocationTrackingService::class.java)) {
            LocationTrackingService.start(context, 1)
        }

        return Result.success(true)
    }

    /**
     * Shared builder for queued messages. It takes device readings at call time and, when a fix is
     * given, its position and time. The selected status and the BLE beacon state from preferences
     * are attached to every message built here.
     */
    private fun prepareExtendedMessage(messageType: MessageType, location: Location?): MessageEntity {
        val message = MessageEntity(
                type = messageType.value,
                time = deviceDataProvider.getCurrentTime(),
                batteryLevel = deviceDataProvider.getBatteryLevel(),
                wiFiRssi = deviceDataProvider.getWiFiRssi(),
                cid = deviceDataProvider.getLBSData()?.cid,
                lac = deviceDataProvider.getLBSData()?.lac,
                mcc = deviceDataProvider.getLBSData()?.mcc,
                mnc = deviceDataProvider.getLBSData()?.mnc)

        location?.let {
            // Image messages keep the moment of sending as their time. All other types take the
            // fix time.
            if (messageType != MessageType.IMAGE_MESSAGE) {
                message.time = it.time
            }

            message.longitude = it.longitude
            message.latitude = it.latitude
            message.altitude = it.altitude
            message.speed = it.speed
            message.satellites = deviceDataProvider.getSatelliteCount(it.accuracy)
            message.horizontalAccuracy = it.accuracy
            message.bearing = it.bearing.toInt().toShort()
            message.mockLocation = deviceDataProvider.isMockLocation(context, it)
        }

        // The pair holds the status name first and its index second.
        preferences.getStatusToSendConfig()?.run {
            message.status = first
            message.statusId = second
        }

        preferences.getBleStatusToSend()?.let {
            message.beaconAvailable = it.toInt()
        }

        return message
    }

    /**
     * Builds a kit Message directly for immediate sends, without a MessageEntity. The Wi-Fi RSSI
     * goes as a string parameter, and the cell data only when the provider has it.
     */
    private fun prepareShortMessage(message: Message, location: android.location.Location? = null): Message {
        message.time(deviceDataProvider.getCurrentTime())
            .batteryLevel(deviceDataProvider.getBatteryLevel())
        val wiFiRssi = deviceDataProvider.getWiFiRssi()
        if (wiFiRssi != null) {//if not empty add wifi data
            message.addParam("wifi_rssi", wiFiRssi.toString())
        }
        if (deviceDataProvider.getLbs() != null) {
            message.lbs(deviceDataProvider.getLbs())
        }
        // The fix goes in with a constant 8 in the argument position that toWiaTagMessageList
        // fills with the satellite count. Its accuracy is added as the integer parameter "a", so
        // 12.8 becomes 12.
        location?.let {
            message.location(
                com.jalberix.wiatagkit.Location(
                    it.latitude,
                    it.longitude,
                    it.altitude,
                    it.speed,
                    it.bearing.toInt().toShort(),
                    8
                )
            ).addParam(
                "a",
                it.accuracy.toInt()
            )
        }

        // Add the selected status, if any.
        val statusToSendConfig = preferences.statusToSendConfig
        // Sent as the two parameters "status" and "status_index", the same names
        // toWiaTagMessageList uses for queued messages.
        if (statusToSendConfig != null) {
            message.addParam("status", statusToSendConfig.first)
            message.addParam("status_index", statusToSendConfig.second)
        }

        return message
    }

    override suspend fun getCredentialsAndConfig(): Pair<Credentials, Config> {
        return preferences.credentialsAndConfig
    }

    override suspend fun getConfig(): Result<Config> {
        return Result.success(preferences.config)
    }

    /**
     * Needs a session id from tokenLogin, because the !! throws without one. That exception, like
     * any other, becomes an error result. On success the port returned with the list is stored for
     * connectUnit.
     */
    override suspend fun getUnitList(): Result<List<UnitModel>> =
        try {
            val list = wialonRemote.getUnitsListAndPort(
                preferences.getApiUrl(preferences.serverUrl),
                preferences.sid!!
            )
            preferences.unitPort = list.data!!.second
            Result.success(list.data.first)
        } catch (e: Exception) {
            Result.error(e.message.orEmpty(), null)
        }

    /**
     * Logs in with an auth token and stores the session id, user id and hardware address. Only
     * when the stored server is the main hosted endpoint is it replaced by the session's base URL,
     * and any exception becomes an error result carrying its message.
     */
    override suspend fun tokenLogin(authToken: String): Result<String> {
        return try {
            val serverUrl = preferences.serverUrl
            val hstProd = serverUrl == "https://hst-api.wialon.com"
            val session = wialonRemote.loginToken(preferences.getApiUrl(serverUrl), authToken, preferences.getAppId("YOUR_APP_ID"))
            preferences.sid = session.sid
            preferences.userId = session.userId
            preferences.hwIp = session.hwIp
            if (hstProd) preferences.serverUrl = session.baseUrl
            Result.success(session.sid)
        } catch (e: Exception) {
            Result.error(e.message.orEmpty(), null)
        }
    }

    /**
     * An empty stored token means nothing to delete. Otherwise the server is asked to delete it,
     * and the local copy is blanked only when that call succeeds. The method returns success in
     * every case.
     */
    override suspend fun deleteTokenIfNeeded(): Result<*> {
        val prefs = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
        val authToken: String = prefs?.getString("key_auth_token", "").orEmpty()
        if (authToken.isNotEmpty()) {
            val params = com.google.gson.JsonObject()
            params.addProperty("h", authToken)
            params.addProperty("callMode", "delete")
            val res = wialonRemote.deleteToken(
                preferences.getApiUrl(preferences.serverUrl),
                params.toString(),
                preferences.sid.orEmpty()
            )
            if (res.status == Status.SUCCESS) {
                val prefs = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                prefs?.edit()?.putString("key_auth_token", "")?.apply()
            }
        }
        return Result.success(null)
    }

    /**
     * On the "Invalid session" error it logs in again with the stored token and tries once more.
     * The result of that login is not checked, so the second attempt's result is returned whatever
     * happened.
     */
    override suspend fun tryToCreateUnitReLogin(
        unitName: String,
        unitId: String,
        phone: String,
        password: String
    ): Result<Boolean> {
        val res = createUnitAndUpdate(unitName, unitId, phone, password)
        if (res.status == Status.ERROR && res.message == "Invalid session") {
            val prefs = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            val authToken: String = prefs?.getString("key_auth_token", "").orEmpty()
            tokenLogin(authToken)
            return createUnitAndUpdate(unitName, unitId, phone, password)
        }
        return res
    }

    /**
     * The phone number is stored as the unit description. The call uses the current user id, API
     * URL and session id, with an empty string when there is no session.
     */
    private fun createUnitAndUpdate(
        unitName: String,
        unitId: String,
        phone: String,
        unitPw: String
    ): Result<Boolean> {
        return wialonRemote.createUnitAndUpdate(
            preferences.userId,
            UnitModel(
                unitName = unitName,
                unitId = unitId,
                descr = phone,
                unitPw = unitPw
            ),
            preferences.getApiUrl(preferences.serverUrl),
            preferences.sid.orEmpty()
        )
    }

    /**
     * The five hosted endpoints go through loginCheckingHosts. Any other server is reached at the
     * host part of the stored URL, using the port saved by getUnitList.
     */
    override suspend fun connectUnit(credentials: Credentials, unitName: String): Result<Boolean> {
        val endpoint = preferences.serverUrl
        val hstProd = endpoint == "https://hst-api.wialon.com"
                || endpoint == "https://hst-api.wialon.ru"//Rus
                || endpoint == "https://hst-api.wialon.us"
                || endpoint == "https://hst-api.wialon.eu"//EU
                || endpoint == "https://hst-api.wialon.org"
        val res = if (hstProd) loginCheckingHosts(credentials)
        else {
            // Servers outside the hosted list are reached at the stored endpoint's host, using the
            // port saved by getUnitList.
            credentials.port = preferences.unitPort
            // When the stored text does not parse to a URL with a host, the whole text is used as
            // the host.
            credentials.host = Uri.parse(endpoint).host ?: endpoint
            loginHostPort(credentials)
        }
        // The unit name is stored only after a successful login, so a failed attempt keeps the
        // previous name.
        if (!unitName.isNullOrEmpty() && res.status == Status.SUCCESS) {
            preferences.wialonUserName = unitName
        }
        return res
    }

    /** Logs in by checking the available hosts concurrently, then logs in through the kit. */
    override suspend fun loginCheckingHosts(credentials: Credentials): Result<Boolean> {
        var response: Result<Boolean>
        var code: Int? = null
        // The host list currently holds one entry, the tracker host from preferences with
        // IP_NAV_PRO as its fallback. The port falls back to 20963.
        val hostsList = listOf<String>(preferences.getTrackerHost(IP_NAV_PRO))
        var port = preferences.getTrackerPort(20963)
        // The kit login and the stored credentials go to the port the hosts are checked on
        credentials.port = port
        // These holders are shared with checkLoginHost, which fills them in from each coroutine, along
        // with the deferred list itself.
        var isSuccess = Ref.BooleanRef()
        val log = Ref.ObjectRef<String>()
        log.element = ""
        var invalidUserCount = Ref.IntRef()
        var invalidPasswordCount = Ref.IntRef()
        val list = mutableListOf<Deferred<Any>>()
        // One async check is started per host on repositoryScope, and each deferred is added to
        // the list that the checks also receive.
        hostsList.forEach {
            val d = repositoryScope.async {
                checkLoginHost(
                    it,
                    credentials,
                    port,
                    isSuccess,
                    list,
                    invalidPasswordCount,
                    invalidUserCount,
                    log
                )
            }
            list.add(d)
        }

        try {
            // After every check finishes, any invalid password gives code 6. Invalid user on every
            // host gives 5 and overrides it: with one host and one invalid-user reply, 1 equals
            // the list size, so the code is 5. A cancellation is only printed.
            list.awaitAll()
            if (invalidPasswordCount.element > 0) code = 6
            if (invalidUserCount.element == hostsList.size) code = 5
        } catch (e: CancellationException) {
            e.printStackTrace()
        }

        // A successful host check is followed by a real login through the kit. On success the
        // credentials are stored and the remaining deferreds are cancelled. On error the kit's
        // message is appended to the log and its error code replaces the one computed above.
        if (isSuccess.element) {
            val resultLogin = wiaTagKitSource.login(credentials, preferences.fcmToken)
            when (resultLogin.status) {
                Status.SUCCESS -> {
                    preferences.credentials = credentials.apply { host = credentials.host }
                    isSuccess.element = true
                    list.forEach {
                        it.cancel()
                    }
                }

                Status.ERROR -> {
                    isSuccess.element = false
                    log.element += "\n" + "host" + ": " + credentials.host + " " + resultLogin.message
                    code = resultLogin.errorCode
                }

                else -> {
                    response = Result.error("", null)
                }
            }
        }
        // Success sends the login event and returns true. Otherwise the collected log is returned
        // with the code, which stays null when no counting rule matched and the kit did not set
        // one.
        if (isSuccess.element) {
            sendLoginEvent()
            response = Result.success(true)
        } else {
            response = Result.error(log.element, null, code)
        }
        return response
    }

    /**
     * A null stored name is reported as the error "no user" rather than as a null success.
     */
    override suspend fun getWialonUserName(): Result<String> {
        val wialonUserName = preferences.wialonUserName
        return if (wialonUserName == null)
            Result.error("no user", null)
        else
            Result.success(wialonUserName)
    }

    /**
     * Logs in with the stored FCM token. Success stores the credentials and sends the login event.
     * An error passes on the kit's error code under a generic message.
     */
    override suspend fun loginHostPort(credentials: Credentials): Result<Boolean> {
        val token = preferences.getFcmToken()
        val result = wiaTagKitSource.login(credentials, token)

        when (result.status) {
            Status.SUCCESS -> {
                preferences.setCredentials(credentials)
                sendLoginEvent()
                return result
            }
            Status.ERROR -> {
                return Result.error("Some error", null, result.errorCode)
            }
            else -> {
                return Result.error("Some error", null)
            }
        }
    }

    /**
     * Preferences are cleared first, and if that fails nothing else is touched. Then the logout
     * event is sent, the service is stopped if running, both message tables are emptied and the
     * alias launcher activity is disabled.
     */
    override suspend fun logout(): Result<Boolean> {
        if (!preferences.clear()) return Result.error("couldn't logout", true)
        sendLogoutEvent()
        if (context.isServiceRunning(LocationTrackingService::class.java))
            LocationTrackingService.stop(context)
        chatDao.clearTable()
        locationsDao.clearTable()

        // Disable the launcher alias activity
        val component = ComponentName(context.packageName, "${context.packageName}.AliasMainActivity")
        val packageManager = context.packageManager

        // DONT_KILL_APP asks the package manager not to kill the app's process when the component
        // state changes.
        packageManager.setComponentEnabledSetting(component,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP)

        // A successful logout is reported as Result.success(false).
        return Result.success(false)
    }

    /**
     * Immediate send of one entity through the same conversion used for queued messages. The
     * entity is not stored or removed here.
     */
    override suspend fun sendMessage(messageEntity: MessageEntity): Result<Any> {
        return wiaTagKitSource.sendMessage(messageEntity.toWiaTagMessageList())
    }

    /**
     * A retry of a config that failed to send comes first. Then, while more than 255 rows are
     * stored, the first 255 are sent and the loop stops on error. When 255 or fewer remain, they
     * are sent once and the loop ends. For example, 600 rows drain as 255, 255, then 90.
     */
    override suspend fun unloadUnsentMessages(): Result<Any> {
        return unloadUnsentMessagesMutex.withLock {
            if (preferences.isConfigNotSent()) {
                wiaTagLogger.log("sending config after unsuccessful attempt")
                sendConfig()
            }
            // Send stored messages in chunks of up to 255 until the rest fits into one chunk
            var result: Result<Any>
            while (true) {
                if (locationsDao.getMessagesCount() <= 255) {
                    // The result of this last batch is what the method returns. With an empty
                    // table sendChunks returns the "Nothing to send" error.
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

    /**
     * Inserts through a DAO taken from AppDatabase rather than the constructor's locationsDao,
     * records the last saved position and runs the daily cleanup. It then mirrors chat-visible
     * types into the chat table as SENDING rows keyed by the message time.
     */
    override suspend fun saveMessages(messages: List<MessageEntity>): Result<List<Long>> {
        val database = AppDatabase.getAppDatabase(context)
        val entitiesDao = database.locationsDao()
        val result = entitiesDao.insertMessages(messages)
        // The tracking panel shows the last position saved for sending
        messages.lastOrNull { it.latitude != null }?.let { preferences.setLastSavedLocation(it) }

        // At most once a day per instance, rows older than 30 days are dropped before the count is
        // logged.
        removeOlderThan30Days(entitiesDao)

        wiaTagLogger.log("DB inserted: ${result.size}, messages count=${entitiesDao.getMessagesCount()}")

        val chatDao = AppDatabase.getAppDatabase(context).chatDao()
        // Location and service messages get no chat row. sendChunks later finds each mirrored row
        // by the same time value, so two messages with equal times share one chat state update.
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
        // Runs only when more than 86,400,000 ms (24 hours) have passed since the last run. It
        // deletes rows older than now minus 2,592,000,000 ms (30 days).
        val now = Date().time

        if ((now - timeOfLastMessageInsertion) > (24 * 60 * 60 * 1000)) {
            locationsDao.clearOlderThanMonth(now - 30L * 24 * 60 * 60 * 1000)
            timeOfLastMessageInsertion = now
        }
    }

    /**
     * Chat rows are keyed by time, so this removes every row with exactly that time.
     */
    override fun deleteChatMessage(time: Long) {
        chatDao.deleteMessages(listOf(time))
    }

    /**
     * Same as sendTextMessage, except the time is forced to the caller's value.
     */
    override suspend fun sendChatMessage(location: Location?,
                                         text: String,
                                         time: Long): Result<Any> {
        val locationMessage = prepareExtendedMessage(MessageType.TEXT_MESSAGE, location)
        // The caller's (send click) time, with or without a location: the chat keys its rows by time
        locationMessage.time = time
        if (text.isNotEmpty())
            locationMessage.textValue = text
        saveMessages(listOf(locationMessage))
        return unloadUnsentMessages()
    }

    /**
     * Writes chat rows only. Nothing is queued or sent, and types other than the six listed are
     * ignored. Each row starts in the SENDING state with the same attachment rules as
     * saveMessages.
     */
    override suspend fun saveChatMessage(messages: List<MessageEntity>): Result<*> {
        val db = AppDatabase.getAppDatabase(context).chatDao()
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

    /**
     * Builds a log file for the time range with the current config. A blank path means there is
     * nothing to send. Upload results map to success or to an error with the server message, and
     * thrown exceptions become errors with their own message.
     */
    override suspend fun sendLogs(from: Long, to: Long): Result<*> {
        val logsPath = wiaTagLogger.getLogsFilePath(from, to, preferences.getConfig())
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

    /**
     * A null errorTm sends the whole stored config. Otherwise only the error time is sent, and the
     * config is read just for logging. SUCCESS clears the config-not-sent flag and ERROR sets it,
     * which unloadUnsentMessages checks. An exception returns early without changing the flag.
     */
    override suspend fun sendConfig(errorTm: Long?): Result<Any> {
        val config = preferences.getConfig()
        val result = try {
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
    private suspend fun sendChunks(allMessages: List<MessageEntity>): Result<Any> {
        // Batch limits: up to 255 non-image messages per send, or exactly one image when no other
        // type is left.
        val maxNumberMessageForSend = 255
        val amountAllowedImages = 1
        // Example: 250 text or location rows and 5 images. The first call sends the 250, then each
        // recursive call sends one image, and the final empty call returns "Nothing to send".
        var chunk = allMessages.filter { it.type != MessageType.IMAGE_MESSAGE.value }.take(maxNumberMessageForSend)
        if (chunk.isEmpty()) {
            chunk = allMessages.filter { it.type == MessageType.IMAGE_MESSAGE.value }.take(amountAllowedImages)
        }
        if (chunk.isEmpty()) {
            return Result.error("Nothing to send", null)
        }

        val result = sendMessages(chunk)
        when (result.status) {
            Status.SUCCESS -> {
                // Stored before the events, whose subscribers read it
                preferences.saveLastSentTime(System.currentTimeMillis())
                // Sent rows are removed by id. Chat rows are matched by message time, and location
                // messages are left out because they have no chat row.
                locationsDao.deleteMessages(chunk.map { it.id })
                chatDao.updateState(
                    chunk.filter { it.type != MessageType.LOCATION_MESSAGE.value }.map { it.time },
                    ChatMessageState.NORMAL.value
                )
                // The stored error is cleared only once the whole queue is empty.
                if (locationsDao.getMessagesCount() == 0L) {
                    preferences.saveError(null)
                }
                // ERROR_UPDATED is sent on success too, so observers can re-read an error that may
                // have just been cleared.
                eventObservable.notify(Event.ERROR_UPDATED)
                eventObservable.notify(Event.MESSAGE_SENT)
            }
            // A failed batch marks its chat rows FAILED and stores the server message. It returns
            // an error, which ends the recursion, leaves the rows queued and stops the loop in
            // unloadUnsentMessages.
            Status.ERROR -> {
                chatDao.updateState(
                    chunk.filter { it.type != MessageType.LOCATION_MESSAGE.value }.map { it.time },
                    ChatMessageState.FAILED.value
                )
                preferences.saveError(result.message)
                eventObservable.notify(Event.ERROR_UPDATED)
                return Result.error("Exception(Unknown exception\")", null)
            }
            else -> {
                return Result.error("Exception(Unknown exception\")", null)
            }
        }
        // The messages not in this chunk go to the next call. The recursive result is discarded,
        // so this call reports success even when a later chunk fails or hits "Nothing to send".
        sendChunks((allMessages - chunk.toSet()).toMutableList())
        return Result.success(Any())
    }

    /**
     * Checks only that credentials are stored. No network call is made.
     */
    override suspend fun isAlreadyLoggedIn(): Result<Boolean> {
        return preferences.credentials?.let {
            Result.success(true)
        } ?: Result.error("", false)
    }

    override suspend fun getCredentials(): Result<Credentials> {
        return preferences.credentials?.let {
            Result.success(it)
        } ?: Result.error("", null)
    }

    /**
     * Asks the kit to switch FCM and TCP push delivery. The new choice is stored only when the
     * server accepts it, and an ERROR result is passed back unchanged.
     */
    override suspend fun changePushState(useFcm: Boolean, useTcp: Boolean): Result<out Any> {
        val result = wiaTagKitSource.changePushState(useFcm, useTcp, preferences.fcmToken)
        return when (result.status) {
            Status.ERROR -> result
            Status.SUCCESS -> {
                preferences.setPushState(useFcm, useTcp)
                result
            }
            else -> Result.error("Some error", null)
        }
    }

    /**
     * Lists gallery images added on or after a fixed cutoff, newest first, as content URIs. A
     * missing column or missing permission is only printed, and the images collected so far are
     * returned, which may be none.
     */
    private fun queryImages(): List<MediaStoreImage> {
        val images = mutableListOf<MediaStoreImage>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
        )
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
        val dateParam = dateToTimestamp(
            day = 22,
            month = 10,
            year = 2008
        ).toString()

        try {
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                "${MediaStore.Images.Media.DATE_ADDED} >= ?",
                arrayOf(dateParam),
                sortOrder
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val dateAddedColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                val displayNameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)

                Log.d("TAG", "Found ${cursor.count} images")

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    // The media store keeps DATE_ADDED in seconds, so it is converted to
                    // milliseconds for Date.
                    val dateAdded = Date(
                        TimeUnit.SECONDS.toMillis(
                            cursor.getLong(dateAddedColumn)
                        )
                    )
                    val displayName = cursor.getString(displayNameColumn)
                    val contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    )
                    val image = MediaStoreImage(id, displayName, dateAdded, contentUri)
                    images.add(image)
                }
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        return images
    }

    /**
     * Builds "day.month.year" and parses it with the dd.MM.yyyy pattern in the default time zone,
     * returning seconds to match DATE_ADDED. A null parse result gives 0.
     */
    private fun dateToTimestamp(day: Int, month: Int, year: Int): Long =
        SimpleDateFormat("dd.MM.yyyy").let { formatter ->
            TimeUnit.MILLISECONDS.toSeconds(formatter.parse("$day.$month.$year")?.time ?: 0L)
        }

    /**
     * Builds screen models from the stored widget list, adding config values per type. A missing
     * config section leaves canEdit, isVisible and isEnabled true. Disabled widgets are dropped
     * and the rest are sorted by position.
     */
    override suspend fun getWidgets(): Result<List<WidgetModel>> {
        val configs = preferences.config
        val statusToSendConfig = preferences.statusToSendConfig
        val lastStatus = preferences.lastStatus
        val widgets = preferences.widgets.map { widget ->
            val widgetModel = widget.widgetType.type
            WidgetModel(
                name = widgetModel,
                pos = widget.position,
                extended = widget.isExtended
            ).apply {
                selectedStatusName = statusToSendConfig?.first
                selectedStatusId = statusToSendConfig?.second
                lastSendStatusName = lastStatus.first
                lastSendStatusTime = lastStatus.second
                configs.widgetsList?.widgets?.let { widgetsList ->
                    when (widget.widgetType) {
                        WidgetType.SEND_POSITION -> {
                            canEdit = widgetsList.sendLocation?.canEdit ?: true
                            isVisible = widgetsList.sendLocation?.isVisible ?: true
                            isEnabled = widgetsList.sendLocation?.isEnabled ?: true
                        }
                        WidgetType.BEACON -> {
                            canEdit = widgetsList.ble?.canEdit ?: true
                            isVisible = widgetsList.ble?.isVisible ?: true
                            isEnabled = widgetsList.ble?.isEnabled ?: true
                            bleid = widgetsList.ble?.bleid ?: ""
                            // The beacon status is shown only when a BLE UUID is configured.
                            // Otherwise it is null.
                            beaconStatus = if (preferences.bleUUID.isNotEmpty()) {
                                preferences.bleStatusToSend
                            } else {
                                null
                            }
                        }
                        WidgetType.SEND_QR -> {
                            autoSendQr = widgetsList.sendQR?.autosend
                            canEdit = widgetsList.sendQR?.canEdit ?: true
                            isVisible = widgetsList.sendQR?.isVisible ?: true
                            isEnabled = widgetsList.sendQR?.isEnabled ?: true
                        }
                        WidgetType.SEND_SOS -> {
                            emergencyNumber = widgetsList.sos?.emergencyNumber
                            canEdit = widgetsList.sos?.canEdit ?: true
                            isVisible = widgetsList.sos?.isVisible ?: true
                            isEnabled = widgetsList.sos?.isEnabled ?: true
                        }
                        WidgetType.STATUS -> {
                            canEdit = widgetsList.statuses?.canEdit ?: true
                            isVisible = widgetsList.statuses?.isVisible ?: true
                            isEnabled = widgetsList.statuses?.isEnabled ?: true
                            activeStatusName = widgetsList.statuses?.activeStatusName ?: ""
                            statusSets = widgetsList.statuses?.statusSets
                            statusTriggerOnce = widgetsList.statuses?.statusTriggerOnce
                        }
                        WidgetType.CHAT -> {
                            canEdit = widgetsList.chat?.canEdit ?: true
                            isVisible = widgetsList.chat?.isVisible ?: true
                            isEnabled = widgetsList.chat?.isEnabled ?: true
                            outgoingImagesQuality = widgetsList.chat?.outgoingImagesQuality
                            // The unread count is read from the chat table each time the widgets
                            // are built.
                            chatUnreadMessages = chatDao.getUnreadMessagesCount()
                        }
                        WidgetType.SEND_PHOTO -> {
                            canEdit = widgetsList.sendPhoto?.canEdit ?: true
                            isVisible = widgetsList.sendPhoto?.isVisible ?: true
                            isEnabled = widgetsList.sendPhoto?.isEnabled ?: true
                            photoQuality = widgetsList.sendPhoto?.photoQuality
                        }
                        WidgetType.SEND_IMAGE -> {
                            canEdit = widgetsList.sendImage?.canEdit ?: true
                            isVisible = widgetsList.sendImage?.isVisible ?: true
                            isEnabled = widgetsList.sendImage?.isEnabled ?: true
                            imageQuality = widgetsList.sendImage?.imageQuality
                            // Gallery images are queried only for an extended send-image widget,
                            // since the query walks the whole media store.
                            images = if (widget.isExtended) {
                                queryImages()
                            } else {
                                null
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }.filter {
            it.isEnabled
        }.sortedBy { it.pos }
        return Result.success(widgets)
    }

    override suspend fun getCurrentStatus(): Result<String> {
        return Result.success(preferences.statusToSendConfig?.first ?: "")
    }

    override suspend fun setStatus(status: String, statusId: Int): Result<out Any> {
        preferences.setStatusToSendConfig(status, statusId)
        return Result.success(Unit)
    }

    override suspend fun setCurrentMapLayer(layer: Int): Result<out Any> {
        preferences.setCurrentMapLayer(layer)
        return Result.success(Unit)
    }

    override suspend fun getCurrentMapLayer(): Result<Int> {
        return Result.success(preferences.currentMapLayer)
    }

    /**
     * Stores the new widget layout, then copies each widget's settings into the stored config. The
     * config is saved and resent only when at least one value differed.
     */
    override suspend fun setWidgets(widgets: List<WidgetModel>): Result<Boolean> {
        val config = preferences.config
        preferences.setWidgets(widgets.map {
            StoredWidgetModel(
                it.widgetType.type,
                it.isVisible,
                it.position,
                it.isExtended
            )
        // Stored widgets left out of the list (getWidgets drops disabled ones) keep their place
        } + preferences.widgets.filter { stored -> widgets.none { it.widgetType.type == stored.type } })
        // The widget section is read from the same config object that is saved below, so the run
        // blocks edit that config directly.
        val widgetList = config.widgetsList?.widgets
        // Mirror the widget settings into the stored config; resend it only if something changed.
        var isChanged = false
        widgets.forEach {
            when (it.widgetType.type) {
                StoredWidgetModel.Companion.WidgetType.SEND_SOS.type -> {
                    // When the config has no sos section, the comparison gives false. isChanged is
                    // then set even though the run block writes nothing, which still causes a save
                    // and a send.
                    val prevVisibleSos = widgetList?.sos?.let { value -> value.isVisible == it.isVisible } ?: false
                    if (!prevVisibleSos) {
                        widgetList?.sos?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                    // Values are compared with plain equality. A missing section gives null, which
                    // equals a null widget value and differs from any non-null one.
                    val prevEmergencyNumber = widgetList?.sos?.emergencyNumber == it.emergencyNumber
                    if (!prevEmergencyNumber) {
                        widgetList?.sos?.run { emergencyNumber = it.emergencyNumber }
                        isChanged = true
                    }
                }

                StoredWidgetModel.Companion.WidgetType.SEND_QR.type -> {
                    val prevAutoSend = widgetList?.sendQR?.autosend == it.autoSendQr
                    if (!prevAutoSend) {
                        widgetList?.sendQR?.run { autosend = it.autoSendQr }
                        isChanged = true
                    }
                    val prevSendQR = widgetList?.sendQR?.let { value -> value.isVisible == it.isVisible }
                        ?: false
                    if (!prevSendQR) {
                        widgetList?.sendQR?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                }

                StoredWidgetModel.Companion.WidgetType.SEND_POSITION.type -> {
                    val prevVisibleSendLocation = widgetList?.sendLocation?.let { value -> value.isVisible == it.isVisible }
                        ?: false
                    if (!prevVisibleSendLocation) {
                        widgetList?.sendLocation?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                }

                StoredWidgetModel.Companion.WidgetType.BEACON.type -> {
                    val prevVisibleBeacon =
                        widgetList?.ble?.let { value -> value.isVisible == it.isVisible } ?: false
                    if (!prevVisibleBeacon) {
                        widgetList?.ble?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                    val prevBleid = widgetList?.ble?.bleid == it.bleid
                    if (!prevBleid) {
                        widgetList?.ble?.run { bleid = it.bleid }
                        isChanged = true
                    }
                }

                StoredWidgetModel.Companion.WidgetType.STATUS.type -> {
                    val prevVisibleStatuses = widgetList?.statuses?.let { value -> value.isVisible == it.isVisible } ?: false
                    if (!prevVisibleStatuses) {
                        widgetList?.statuses?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                    val prevStatusSets = widgetList?.statuses?.statusSets == it.statusSets
                    if (!prevStatusSets) {
                        widgetList?.statuses?.run { statusSets = it.statusSets }
                        isChanged = true
                    }
                    val prevActiveStatusName = widgetList?.statuses?.activeStatusName == it.activeStatusName
                    if (!prevActiveStatusName) {
                        widgetList?.statuses?.run { activeStatusName = it.activeStatusName }
                        isChanged = true
                    }
                    val prevStatusTriggerOnce = widgetList?.statuses?.statusTriggerOnce == it.statusTriggerOnce
                    if (!prevStatusTriggerOnce) {
                        widgetList?.statuses?.run { statusTriggerOnce = it.statusTriggerOnce }
                        // Turning "trigger once" on also clears the selected status to an empty
                        // name and index -1.
                        if (it.statusTriggerOnce == true) {
                            preferences.setStatusToSendConfig("", -1)
                        }
                        isChanged = true
                    }

                }

                StoredWidgetModel.Companion.WidgetType.CHAT.type -> {
                    // takeIf gives null both for a missing chat section and for a visibility
                    // mismatch, so both count as a change.
                    val prevVisibleChat = widgetList?.chat?.takeIf { it2 ->
                        it2.isVisible == it.isVisible
                    } != null
                    if (!prevVisibleChat) {
                        widgetList?.chat?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                    val prevOutgoingImagesQuality =
                        widgetList?.chat?.outgoingImagesQuality == it.outgoingImagesQuality
                    if (!prevOutgoingImagesQuality) {
                        widgetList?.chat?.run { outgoingImagesQuality = it.outgoingImagesQuality }
                        isChanged = true
                    }
                }
                StoredWidgetModel.Companion.WidgetType.SEND_IMAGE.type -> {
                    val prevVisibleSendImage =
                        widgetList?.sendImage?.let { value -> value.isVisible == it.isVisible } ?: false
                    if (!prevVisibleSendImage) {
                        widgetList?.sendImage?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                    val prevImageQuality = widgetList?.sendImage?.imageQuality == it.imageQuality
                    if (!prevImageQuality) {
                        widgetList?.sendImage?.run { imageQuality = it.imageQuality }
                        isChanged = true
                    }
                }

                StoredWidgetModel.Companion.WidgetType.SEND_PHOTO.type -> {
                    val prevVisibleSendPhoto = widgetList?.sendPhoto?.let { value -> value.isVisible == it.isVisible } ?: false
                    if (!prevVisibleSendPhoto) {
                        widgetList?.sendPhoto?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                    val prevPhotoQuality = widgetList?.sendPhoto?.photoQuality == it.photoQuality
                    if (!prevPhotoQuality) {
                        widgetList?.sendPhoto?.run { photoQuality = it.photoQuality }
                        isChanged = true
                    }
                }
            }
        }
        // The sendConfig result is ignored here. A failed send is left to the config-not-sent flag
        // and the next drain.
        if (isChanged) {
            // Writes the possibly edited list back into the config before saving.
            config.widgetsList?.widgets = widgetList
            wiaTagLogger.log("saving config after widgets change")
            preferences.setConfig(context, config)
            wiaTagLogger.log("config saved = ${Gson().toJson(config)}")
            wiaTagLogger.log("sending config after widgets change")
            sendConfig()
        }
        return Result.success(true)
    }

    /**
     * Rebuilds the current models, copies the editable fields of the given widget onto the last
     * model of the same type and hands the whole list to setWidgets. If that type is disabled,
     * getWidgets left it out and nothing is copied, but setWidgets still runs. LOADING falls
     * through to the error.
     */
    override suspend fun updateWidget(widget: WidgetModel): Result<Boolean> {
        val result = getWidgets()

        when (result.status) {
            Status.LOADING -> {}
            Status.SUCCESS -> {
                val data = result.data
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.activeStatusName = widget.activeStatusName
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.isVisible = widget.isVisible
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.isExtended = widget.isExtended
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.statusTriggerOnce = widget.statusTriggerOnce
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.emergencyNumber = widget.emergencyNumber
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.photoQuality = widget.photoQuality
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.autoSendQr = widget.autoSendQr
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.imageQuality = widget.imageQuality
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.outgoingImagesQuality = widget.outgoingImagesQuality
                return if (data != null) setWidgets(data) else Result.error("Some error", null)
            }
            Status.ERROR -> return Result.error("Some error", null)
        }
        return Result.error("Some error", null)
    }

    override suspend fun getPushState() = Result.success(preferences.pushState)

    /**
     * Converts each entity in order with the per-entity conversion below.
     */
    fun Collection<MessageEntity>.toWiaTagMessageList(): List<Message> {
        return this.map { it.toWiaTagMessageList() }
    }

    /**
     * Service messages become only a time plus one integer parameter. Every other type gets the
     * SOS flag and image bytes as needed, then each optional field that is set: text, time, cell
     * data, accuracy, mock flag, Wi-Fi, status, JSON params, beacon, battery and position.
     */
    fun MessageEntity.toWiaTagMessageList(): Message {
        val message = Message()
        if (type == MessageType.SERVICE_MESSAGE.value) {
            message.time(time!!).addParam(paramName, intValue!!)
        } else {
            if (type == MessageType.SOS_MESSAGE.value) {
                message.sos()
            }
            if (type == MessageType.IMAGE_MESSAGE.value) {
                // The path is first treated as a URI, such as a content URI from the picker. Any
                // failure here moves on to the file-path fallback.
                try {
                    wiaTagLogger.log("imagePath: $imagePath")
                    val imageName = DocumentFile.fromSingleUri(context, imagePath!!.toUri())?.name
                    wiaTagLogger.log("imageName: $imageName")
                    message.image(imageName, getImgByteArray(imagePath!!.toUri(), needToResize ?: false))
                } catch (e: Exception) {
                    wiaTagLogger.log(e.message ?: "")
                    wiaTagLogger.log("exception: ${e.stackTraceToString()}")
                    // Fall back to resolving the path as a local file through the app's FileProvider
                    try {
                        val uri2 = FileProvider.getUriForFile(context, "${context.packageName}.provider", File(imagePath!!))
                        wiaTagLogger.log("uri2: $uri2")
                        val imageName = DocumentFile.fromSingleUri(context, uri2)?.name
                        message.image(imageName, getImgByteArray(uri2, needToResize ?: false))
                    } catch (e: Exception) {
                        wiaTagLogger.log(e.message ?: "")
                        wiaTagLogger.log("exception: ${e.stackTraceToString()}")
                    }
                }
            }
            if (!textValue.isNullOrBlank()) {
                message.addParam("text", textValue)
            }
            if (time != null) message.time(time!!)
            // Cell data is sent only when all four values exist, with a single LAC and cell id
            // each wrapped in a one-element array.
            if (cid != null && lac != null && mcc != null && mnc != null) Lbs(intArrayOf(lac!!), mnc!!, mcc!!, intArrayOf(cid!!), null, null)
                .let { message.lbs(it) }
            if (horizontalAccuracy != null) message.accuracy(round(horizontalAccuracy!!, 1))
            // The "mc" parameter is sent only for positive mock values, so 0 leaves it out.
            if (mockLocation > 0) message.addParam("mc", mockLocation)
            if (wiFiRssi != null) message.addParam("wifi_rssi", wiFiRssi.toString())
            // The status goes only with a non-blank name and an index, so a cleared status ("" and
            // -1) is never sent.
            if (!status.isNullOrBlank() && statusId != null) {
                message.addParam("status", status!!)
                message.addParam("status_index", statusId!!)
            }
            if (!paramsInJson.isNullOrBlank()) addJsonParams(paramsInJson!!, message)
            if (beaconAvailable != null) message.addParam("beacon", beaconAvailable!!)
            if (batteryLevel != null) message.batteryLevel(batteryLevel!!)
            // A position needs latitude, longitude and speed. Missing altitude, bearing or
            // satellites become 0, and the satellite count is cut to a byte.
            if (latitude != null && longitude != null && speed != null) com.jalberix.wiatagkit.Location(
                latitude!!,
                longitude!!,
                altitude ?: 0.0,
                speed ?: 0F,
                bearing ?: 0,
                (satellites ?: 0).toByte()
            ).let { message.location(it) }
        }
        return message
    }

    /**
     * Decodes the image from the content resolver, using MediaStore before Android P and
     * ImageDecoder into a mutable software bitmap from P on. It then either scales and encodes at
     * JPEG 75, or keeps full size and lowers quality until the bytes fit.
     */
    @Throws(IOException::class)
    private fun getImgByteArray(uri: Uri, isNeedToResize: Boolean = false): ByteArray {
        val bitmap = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        } else {
            val source = ImageDecoder.createSource(context.contentResolver, uri)
            ImageDecoder.decodeBitmap(source) { decoder, _, _ ->
                decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                decoder.isMutableRequired = true
            }
        }
        wiaTagLogger.log("bitmap isNeedToResize: $isNeedToResize")
        return if (isNeedToResize) {
            val bitmapResize = resize(bitmap)
            val stream = ByteArrayOutputStream()
            bitmapResize.compress(Bitmap.CompressFormat.JPEG, 75, stream)
            stream.toByteArray()
        } else
            compressToMax10Mb(bitmap)
    }

    /** Lowers the JPEG quality in steps of 5 until the encoded image fits into 9 MiB. */
    private fun compressToMax10Mb(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        var quality = 100
        // Starts at quality 100 and goes down 5 at a time, stopping at the first encoding of
        // 9,437,184 bytes (9 × 1024 × 1024) or less. The buffer is reset before each retry so that
        // only the latest attempt's bytes remain.
        while (quality > 5) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            if (baos.toByteArray().size <= 9437184) break
            quality -= 5
            baos.reset()
        }
        return baos.toByteArray()
    }

    /**
     * Scales the longer side down to maxSide and keeps the aspect ratio. 4000×3000 has ratio 1.333
     * and becomes 1536×1152, and 3000×4000 has ratio 0.75 and becomes 1152×1536. Images within
     * 1536 on both sides are returned as they are.
     */
    private fun resize(source: Bitmap, maxSide: Int = 1536): Bitmap = if (source.width > maxSide || source.height > maxSide) {
        val ratio = source.width.toFloat() / source.height
        val (w, h) = if (source.width >= source.height) {
            maxSide to (maxSide / ratio).toInt()
        } else {
            (maxSide * ratio).toInt() to maxSide
        }
        Bitmap.createScaledBitmap(source, w, h, true)
    } else {
        source
    }

    /**
     * Expects a JSON array of objects with "n" (name), "t" (type 1–6) and "v" (value). For example
     * {"n":"temp","t":3,"v":21.7} adds the integer 21 under "temp". Entries with missing keys, an
     * empty name, an unknown type or a value of the wrong kind are skipped.
     */
    private fun addJsonParams(json: String, message: Message) {
        try {
            val arr = JSONArray(json)
            for (i in 0 until arr.length()) {
                val obj: JSONObject? = arr.optJSONObject(i)
                if (obj == null || !obj.has("n") || !obj.has("t") || !obj.has("v")) continue
                val name = obj.optString("n").takeIf { it.isNotEmpty() } ?: continue
                val t = obj.optInt("t", -1)
                if (t !in 1..6) continue
                val value = obj.opt("v") ?: continue
                when {
                    // Types 1 and 2 take strings, the second decoded from hex. Types 3 to 6 take
                    // numbers converted to int, float, long and double.
                    t == 1 && value is String -> message.addParam(name, value)
                    t == 2 && value is String -> message.addParam(name, hexStringToByteArray(value))
                    t == 3 && value is Number -> message.addParam(name, value.toInt())
                    t == 4 && value is Number -> message.addParam(name, value.toFloat())
                    t == 5 && value is Number -> message.addParam(name, value.toLong())
                    t == 6 && value is Number -> message.addParam(name, value.toDouble())
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Reads two hex digits per byte, high digit first, so the input needs an even length. For
     * example "0aff" gives the bytes 10 and -1.
     */
    private fun hexStringToByteArray(hexString: String): ByteArray {
        val len = hexString.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            data[i / 2] = ((Character.digit(hexString[i], 16) shl 4) + Character.digit(hexString[i + 1], 16)).toByte()
            i += 2
        }
        return data
    }
}
