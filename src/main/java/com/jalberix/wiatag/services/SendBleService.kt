/*
 * onStartCommand passes the inherited sendInForeground a label and a block. The block sends the
 * beacon state with the location it receives and reports success or error on the event observable.
 * The companion starts the service in the foreground.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Sends the beacon state (inside or outside the region, as stored by MainApplication's region
 * callbacks) with the current position.
 */
@AndroidEntryPoint
class SendBleService : Hilt_SendBleService() {

    @Inject
    lateinit var sendBleStateUseCase: SendBleStateUseCase

    @Inject
    lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        sendInForeground(getString(R.string.sending_beacon_state)) { location ->
            val result = sendBleStateUseCase(location)
            // Any status other than SUCCESS is reported as BLE_SERVICE_ERROR.
            eventObservable.notify(
                if (result.status == Status.SUCCESS) Event.BLE_SERVICE_SUCCESS else Event.BLE_SERVICE_ERROR
            )
        }
        return START_NOT_STICKY
    }

    companion object {
        fun sendBeaconState(context: Context) {
            // After startForegroundService the service must call startForeground soon after it
            // starts.
            ContextCompat.startForegroundService(context, Intent(context, SendBleService::class.java))
        }
    }
}
