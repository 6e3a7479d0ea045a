package com.jalberix.wiatag.viewmodels

import android.content.Context
import android.location.Location
import com.jalberix.wiatag.data.DeviceDataProvider
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.usecase.SaveLocationsUseCase
import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase
import com.jalberix.wiatag.domain.usecase.SendSONUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * What the tracking services store and send: positions go to the queue and leave with the next
 * send; s_on tells the server that tracking was turned on (1) or off (0).
 */
class LocationServiceModel @Inject constructor(
    private val saveLocationsUseCase: SaveLocationsUseCase,
    private val sendLocationsUseCase: SendLocationsUseCase,
    private val sendSONUseCase: SendSONUseCase
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Queues the position with the device data, the selected status and the beacon state, and
     * sends the queue right after when send is true.
     */
    fun saveLocation(
        context: Context,
        location: Location,
        deviceDataProvider: DeviceDataProvider,
        preferences: Preferences,
        send: Boolean
    ) {
        val lbsData = deviceDataProvider.getLBSData()
        val message = MessageEntity(
            type = MessageType.LOCATION_MESSAGE.value,
            time = location.time,
            batteryLevel = deviceDataProvider.getBatteryLevel(),
            wiFiRssi = deviceDataProvider.getWiFiRssi(),
            cid = lbsData?.cid,
            lac = lbsData?.lac,
            mcc = lbsData?.mcc,
            mnc = lbsData?.mnc
        ).apply {
            latitude = location.latitude
            longitude = location.longitude
            altitude = location.altitude
            speed = location.speed
            satellites = deviceDataProvider.getSatelliteCount(location.accuracy)
            horizontalAccuracy = location.accuracy
            bearing = location.bearing.toInt().toShort()
            mockLocation = deviceDataProvider.isMockLocation(context, location)
            preferences.getStatusToSendConfig()?.let {
                status = it.first
                statusId = it.second
            }
            preferences.getBleStatusToSend()?.let { beaconAvailable = it.toInt() }
        }
        scope.launch {
            saveLocationsUseCase(listOf(message))
            if (send) {
                sendLocationsUseCase()
            }
        }
    }

    fun sendLocations() {
        scope.launch { sendLocationsUseCase() }
    }

    fun sendSOn(isOn: Boolean) {
        scope.launch { sendSONUseCase(if (isOn) 1 else 0) }
    }
}
