package com.jalberix.wiatag.data

import android.content.Context
import android.location.Location
import com.google.gson.Gson
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageParamsBuilder
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.WiaTagLogger
import java.util.Date

class WiaTagRepositoryImpl(
        private val wiaTagLogger: WiaTagLogger,
        private val preferences: Preferences,
        private val deviceDataProvider: DeviceDataProvider,
        private val context: Context) : WiaTagRepository {

    override suspend fun sendCurrentLocation(location: Location?): Result<Any> {
        val messages = listOf(prepareExtendedMessage(MessageType.CURRENT_LOCATION_MESSAGE, location).apply {
            // Text is set only when there is a fix, as "lat; lon", for example "53.9; 27.56".
            location?.let { textValue = String.format("%s; %s", it.latitude, it.longitude) }
        })

        // The message is stored before unloading, so it is among the unsent messages that are
        // unloaded.
        saveMessages(messages)

        return unloadUnsentMessages()
    }

    override suspend fun sendBleStateEvent(location: Location?): Result<Any> {
        val messages = listOf(prepareExtendedMessage(MessageType.LOCATION_MESSAGE, location))

        saveMessages(messages)

        return unloadUnsentMessages()
    }

    override suspend fun sendRemoteMessage(time: Long, location: Location?, params: String?): Result<Any> {
        val messages = listOf(MessageEntity(
                type = MessageType.LOCATION_MESSAGE.value,
                timestamp = if (time > 0) time else System.currentTimeMillis(),
                batteryLevel = deviceDataProvider.getBatteryLevel(),
                wiFiRssi = deviceDataProvider.getWiFiRssi(),
                gsmCellId = deviceDataProvider.getLBSData()?.cid,
                gsmLocationAreaCode = deviceDataProvider.getLBSData()?.lac,
                mobileCountryCode = deviceDataProvider.getLBSData()?.mcc,
                mobileNetworkCode = deviceDataProvider.getLBSData()?.mnc).apply {

            location?.let {
                this.time = it.time
                longitude = it.longitude
                latitude = it.latitude
                altitude = it.altitude
                speed = it.speed
                satellites = deviceDataProvider.getSatelliteCount(it.accuracy)
                horizontalAccuracy = it.accuracy
                // The bearing in degrees is cut to a whole Short. For example, 359.7 becomes 359.
                bearing = it.bearing.toShort()
                mockLocation = deviceDataProvider.isMockLocation(context, it)
            }

            params?.let {
                // An empty params string is treated like null, and paramsInJson keeps its default.
                if (it.isNotEmpty()) {
                    paramsInJson = params
                }
            }
        })

        saveMessages(messages)

        return unloadUnsentMessages()
    }

    override suspend fun sendQR(text: String?, location: Location?): Result<Any> {
        val messages = listOf(prepareExtendedMessage(MessageType.QR_MESSAGE, location).apply {
            textValue = text
            paramsInJson = MessageParamsBuilder().putText("qr", text).params.toString()
        })

        saveMessages(messages)

        return unloadUnsentMessages()
    }

    override suspend fun sendNFC(text: String?, location: Location?): Result<Any> {
        val messages = listOf(prepareExtendedMessage(MessageType.NFC_MESSAGE, location).apply {
            textValue = text
            paramsInJson = MessageParamsBuilder().putText("nfc", text).params.toString()
        })

        saveMessages(messages)

        return unloadUnsentMessages()
    }

    override suspend fun sendSos(loc: Location?): Result<Any> {
        val messages = listOf(prepareExtendedMessage(MessageType.SOS_MESSAGE, loc))

        saveMessages(messages)

        return unloadUnsentMessages()
    }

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
                timestamp = deviceDataProvider.getCurrentTime())
        saveMessages(listOf(heartbeatMessage))
        return unloadUnsentMessages()
    }

    override suspend fun setTrackingMode(mode: Int): Result<Boolean> {
        val config = preferences.getConfig()

        // With no operationMode the mode is not changed, but the new time is still saved.
        config.operationMode?.setMode(mode)
        // The config time is kept in whole seconds. For example, 1234567 ms becomes 1234.
        config.tm = Date().time / 1000

        preferences.setConfig(context, config)

        wiaTagLogger.log("config saved = " + Gson().toJson(config))

        // The service is restarted only if it is already running. It is never started here.
        if (context.isServiceRunning(LocationTrackingService::class.java)) {
            LocationTrackingService.start(context, 1)
        }

        return Result.success(true)
    }

    /**
     * Builds a message with device data and, when given, the location. It then adds any pending
     * status and BLE state from preferences.
     */
    private fun prepareExtendedMessage(messageType: MessageType, location: Location?): MessageEntity {
        val message = MessageEntity(
                type = messageType.value,
                timestamp = deviceDataProvider.currentTime,
                batteryLevel = deviceDataProvider.batteryLevel,
                wiFiRssi = deviceDataProvider.wiFiRssi,
                gsmCellId = deviceDataProvider.getLBSData()?.cid,
                gsmLocationAreaCode = deviceDataProvider.getLBSData()?.lac,
                mobileCountryCode = deviceDataProvider.getLBSData()?.mcc,
                mobileNetworkCode = deviceDataProvider.getLBSData()?.mnc)

        location?.let {
            // For image messages the location fix time is not copied, so their time stays as the
            // entity created it, while the position fields are still filled.
            if (messageType != MessageType.IMAGE_MESSAGE) {
                message.time = it.time
            }

            message.longitude = it.longitude
            message.latitude = it.latitude
            message.altitude = it.altitude
            message.speed = it.speed
            message.satellites = deviceDataProvider.getSatelliteCount(it.accuracy)
            message.horizontalAccuracy = it.accuracy
            message.bearing = it.bearing.toShort()
            message.mockLocation = deviceDataProvider.isMockLocation(context, it)
        }

        // first is the status and second its id. When nothing is pending, both are left unset.
        preferences.getStatusToSendConfig()?.run {
            message.status = first
            message.statusId = second
        }

        preferences.getBleStatusToSend()?.let {
            message.beaconAvailable = it.toInt()
        }

        return message
    }

}
