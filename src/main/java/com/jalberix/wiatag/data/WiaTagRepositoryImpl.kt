package com.jalberix.wiatag.data

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.migration.Utils
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.Widgets
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.migration.MigrationHelper
import com.jalberix.wiatag.migration.OldPreferences
import com.jalberix.wiatag.migration.OldRemoteConfigHelper
import com.jalberix.wiatag.migration.StatusEntity
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.Message
import com.jalberix.wiatagkit.MessageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

@Suppress("unused")
class WiaTagRepositoryImpl(
        private val wiaTagKitSource: WiaTagKitSource,
        private val wialonRemote: WialonRemote,
        private val wiaTagLogger: WiaTagLogger,
        private val locationsDao: LocationsDao,
        private val chatDao: ChatDao,
        private val preferences: Preferences,
        private val deviceDataProvider: DeviceDataProvider,
        private val context: Context,
        private val eventObservable: EventObservable,
        private val migrationHelper: MigrationHelper
) : WiaTagRepository {

    companion object {

        const val US_DATA_CENTER_URL: String = "https://hst-api.wialon.us"
        const val EU_DATA_CENTER_URL: String = "https://hst-api.wialon.eu"
        const val RU_DATA_CENTER_URL: String = "https://hst-api.wialon.ru"
        const val ORG_DATA_CENTER_URL: String = "https://hst-api.wialon.org"

        const val MAIN_URL: String = "https://hst-api.wialon.com"

        const val CODE_SYSTEM_LOCATION_UNAVAILABLE: Int = 0
        const val CODE_SYSTEM_LOCATION_AVAILABLE: Int = 1
        const val CODE_SYSTEM_LOCATION_NO_BACKGROUND: Int = 2
    }

    private var timeOfLastMessageInsertion: Long = 0
    private val repositoryScope = CoroutineScope(Dispatchers.IO)
    private val unloadUnsentMessagesMutex = Mutex()

    /**
     * The flag is cleared only after every step returns, so an exception in any step leaves it set
     * and the whole migration runs again on the next call.
     */
    override fun migrateIfNeeded() {
        if (preferences.isMigrationNeeded) {
            // commit() writes synchronously, so this flag is stored before any later step runs.
            context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("key_first_start_config", true)
                    .commit()
            migrateCredentials()
            migrateFCM()
            Utils.migrateChatMessages(context)
            Utils.migrateBlackBox(context)
            migrateConfig()
            migrateNFC()

            migrateServiceShouldBeRunningAndStartIfNeeded()
            preferences.isMigrationNeeded = false
        }
    }

    private fun migrateNFC() {
        preferences.isNFCEnabled = OldRemoteConfigHelper.getBooleanPref(context, "nfc_state")
        preferences.isNFCAutosendEnabled = OldRemoteConfigHelper.getBooleanPref(context, "disable_send_nfc_confirm")
    }

    private fun migrateFCM() {
        try {
            // The listener runs later, outside this try, so only failures in obtaining the
            // instance or attaching the listener are caught here.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener<String> {
                // The listener only runs once the task is done; a failed task has no result to read
                if (it.isSuccessful) {
                    val fcmToken = it.result.toString()
                    preferences.fcmToken = fcmToken
                    val credentials = preferences.credentials
                    MessageManager.registerFcmToken(context, fcmToken)
                    if (credentials != null) {
                        // Runs on the IO scope after the token arrives, so it may finish after
                        // migrateIfNeeded has returned and cleared the migration flag.
                        repositoryScope.launch {
                            migrateFcmCredentials(credentials)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun migrateCredentials() {
        preferences.credentials = Credentials(
                OldRemoteConfigHelper.getStringPref(context, "unit_id"),
                OldRemoteConfigHelper.getStringPref(context, "unit_password"),
                OldRemoteConfigHelper.getStringPref(context, "server_host"),
                OldRemoteConfigHelper.getIntPref(context, "server_port")
        )
    }

    private fun migrateServiceShouldBeRunningAndStartIfNeeded() {
        val shouldBeRunning = context.getSharedPreferences("b", Context.MODE_PRIVATE).getBoolean("is_service_must_be_running", false)
        // Starts the service only when the old flag asked for it and it is not already running, so
        // it is never started twice.
        if (!context.isServiceRunning(LocationTrackingService::class.java) && shouldBeRunning) {
            LocationTrackingService.start(context, 4)
        }
    }


    private fun migrateConfig() {
        // The timestamp is in seconds, not milliseconds.
        val timeStamp = System.currentTimeMillis() / 1000
        val config = Config(timestamp = timeStamp)
        // The old "can_turn_off_service" value counts only when an admin password was in use;
        // otherwise turning off is always allowed.
        config.canTurnOffService = if (OldRemoteConfigHelper.getBooleanPref(context, "use_admin_password")) {
            OldRemoteConfigHelper.getBooleanPref(context, "can_turn_off_service")
        } else {
            true
        }
        config.sendDataInRoaming = OldRemoteConfigHelper.getBooleanPref(context, "send_data_in_roaming")

        // If operationMode is null, the old collection, sending, location and filtration settings
        // are not carried over.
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

        // The schedules are read even when config.schedule is null, but are then discarded.
        OldPreferences.readSchedules(context).let { schedules ->
            config.schedule?.let {
                it.scheduleIsOn = OldRemoteConfigHelper.getBooleanPref(context, "work_by_schedule")
                it.schedules = migrationHelper.convertSchedules(schedules)
            }
        }

        // "enable_action_send_photo" drives both the photo and image widgets, and "photo_quality"
        // is shared by the photo, image and chat widgets.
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

        // This runs before saveConfig, so the selected status is stored even if saving the config
        // later fails.
        migrateSelectedStatus(OldPreferences.readStatuses(context), OldRemoteConfigHelper.getIntPref(context, "current_status"), OldRemoteConfigHelper.getIntPref(context, "current_status_value"))
        // The save is launched without waiting, so migrateIfNeeded can clear the migration flag
        // before the config is stored.
        repositoryScope.launch {
            saveConfig(config)
        }
    }

    /**
     * Only mode 1 uses the stored timeout, multiplied by 60 (10 becomes 600); any other mode
     * yields 5.
     */
    private fun getDataCollectionTimeout(): Long {
        return if (OldRemoteConfigHelper.getIntPref(context, "data_collection_mode") == 1) {
            OldRemoteConfigHelper.getIntPref(context, "data_collection_timeout").toLong() * 60
        } else 5
    }

    private fun getDataSendingTimeout(): Long {
        return if (OldRemoteConfigHelper.getIntPref(context, "data_sending_mode") == 1) {
            OldRemoteConfigHelper.getIntPref(context, "data_sending_timeout").toLong() * 60
        } else 5
    }


    /**
     * -1 marks an unset index. Other values must be valid indices into statuses and its values;
     * otherwise the lookup throws and the migration is retried later.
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
     * SUCCESS and ERROR return the source's own Result after logging. Any other status returns a
     * new generic error from sendMessages itself, because apply is inline and the return is
     * non-local.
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

    override suspend fun sendSOnEvent(param: Int): Result<*> =
            wiaTagKitSource.sendMessage(prepareShortMessage(Message().addParam("s_on", param), null))

    override suspend fun sendQueryPhotoDeclineEvent(value: Int): Result<*> =
            wiaTagKitSource.sendMessage(
                    prepareShortMessage(Message().addParam("query_photo_decline", value), null)
            )

}
