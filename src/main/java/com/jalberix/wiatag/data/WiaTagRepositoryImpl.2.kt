package com.jalberix.wiatag.data

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.models.WidgetsList
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.isAccessBackgroundLocation
import com.jalberix.wiatag.isAccessFineLocation
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.Message
import kotlin.Pair

class WiaTagRepositoryImpl(
    internal val wiaTagKitSource: WiaTagKitSource,
    private val wiaTagLogger: WiaTagLogger,
    internal val preferences: Preferences,
    private val deviceDataProvider: DeviceDataProvider,
    private val context: Context
) : WiaTagRepository {

    companion object

    override suspend fun sendLoginEvent(): Result<*> {
        try {
            // The config request and its preference read are wrapped so any failure there still
            // lets the login message go out.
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

    override suspend fun sendLogoutEvent(): Result<*> = wiaTagKitSource.logout()

    override suspend fun checkSystemLocationServiceState(): Result<*> {
        // Without credentials nothing is checked or stored, so the saved state stays as it was.
        if (preferences.credentials == null) {
            return Result.success(null)
        }

        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val permissionGranted = context.isAccessFineLocation()
        // 0 - location unavailable, 1 - full access, 2 - foreground-only access
        var state: Int
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            state = 0
        } else {
            // From Android Q, full access needs the background permission; before Q, fine location
            // alone counts as full access.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val backgroundLocationPermissionGranted = context.isAccessBackgroundLocation()
                state = when {
                    backgroundLocationPermissionGranted -> 1
                    permissionGranted -> 2
                    else -> {
                        0
                    }
                }
            } else {
                state = if (permissionGranted) {
                    1
                } else {
                    0
                }
            }
        }

        val previousState = preferences.systemLocationServiceState
        // Only a change of state is reported; repeated checks with the same result send nothing.
        if (state == previousState) {
            return Result.success(null)
        }

        preferences.systemLocationServiceState = state
        // A stored value of -1 gets the new state recorded without sending anything, so the first
        // reading produces no message.
        if (previousState == -1) {
            return Result.success(null)
        }

        val messageEntity = MessageEntity(
                type = MessageType.SERVICE_MESSAGE.value,
                paramName = "ls",
                intValue = state,
                time = deviceDataProvider.getCurrentTime())

        val response = wiaTagKitSource.sendMessage(Message()
                .addParam(messageEntity.paramName, messageEntity.intValue!!)
                .time(messageEntity.time!!))

        // A failed send is handed to saveMessages so the state change is kept locally.
        if (response.status == Status.ERROR) {
            saveMessages(listOf(messageEntity))
        }

        return response
    }

    override suspend fun sendText(text: String, location: Location?): Result<*> {
        return wiaTagKitSource.sendMessage(prepareShortMessage(Message().text(text), location))
    }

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
        if (location != null) {
            // With a fix, the message takes the fix time instead of the current device time.
            messagePrepared.time = location.time
            messagePrepared.longitude = location.longitude
            messagePrepared.latitude = location.latitude
            messagePrepared.altitude = location.altitude
            messagePrepared.speed = location.speed
            messagePrepared.satellites = deviceDataProvider.getSatelliteCount(location.accuracy)
            messagePrepared.horizontalAccuracy = location.accuracy
            // The bearing is truncated to whole degrees, e.g. 359.8 becomes 359.
            messagePrepared.bearing = location.bearing.toInt().toShort()
            messagePrepared.mockLocation = deviceDataProvider.isMockLocation(context, location)
        }
        messagePrepared.status = statusName
        // A null statusId leaves the entity's own value untouched.
        statusId?.let { messagePrepared.statusId = it }
        preferences.saveLastStatus(statusName)
        // The status is queued before unloading, so it stays stored even if this upload fails.
        saveMessages(listOf(messagePrepared))
        return unloadUnsentMessages()
    }

    override suspend fun setCurrentScreen(screen: Int): Result<Boolean> {
        preferences.currentScreen = screen
        return Result.success(true)
    }

    override suspend fun getCurrentScreen(): Result<Int> = Result.success(preferences.currentScreen)

    override suspend fun getLastStatus(): Pair<String?, Long> = preferences.lastStatus


    override suspend fun sendImage(imageName: String, imagePath: String, location: Location?, text: String, isPhoto: Boolean): Result<*> {
        wiaTagLogger.log("send img as photo $isPhoto")
        val widgets: WidgetsList? = preferences.config.widgetsList
        val messageEntity = prepareExtendedMessage(MessageType.IMAGE_MESSAGE, location)
        messageEntity.paramName = "text"
        messageEntity.textValue = text
        messageEntity.imagePath = imagePath
        messageEntity.needToResize = if (isPhoto) {
            // Elvis binds tighter than ==, so this reads (quality ?: 0) == 1: resizing is on only
            // for quality 1, and a missing widget config gives false.
            widgets?.widgets?.sendPhoto?.photoQuality ?: 0 == 1
        } else {
            widgets?.widgets?.sendImage?.imageQuality ?: 0 == 1
        }
        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    override suspend fun sendTextMessage(location: Location?, text: String): Result<*> {
        val messageEntity = prepareExtendedMessage(MessageType.TEXT_MESSAGE, location)
        // Empty text leaves textValue unset rather than storing an empty string.
        if (text.isNotEmpty()) {
            messageEntity.textValue = text
        }
        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    override fun prepareTextMessage(text: String): MessageEntity {
        val messageEntity = prepareExtendedMessage(MessageType.TEXT_MESSAGE, null)
        if (text.isNotEmpty()) {
            messageEntity.textValue = text
        }
        return messageEntity
    }
}
