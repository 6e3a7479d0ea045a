/*
 * sendSOS starts this service for the foreground with a bare Intent, since an SOS carries no
 * extras, and onStartCommand ignores the intent. It passes sendInForeground a notification text
 * and a block that, given a location, runs SendSOSUseCase. The block publishes SOS_SERVICE_SUCCESS
 * only for Status.SUCCESS and SOS_SERVICE_ERROR otherwise. Each start triggers its own send.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendSOSUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Sends an SOS alarm with the current position.
 */
@AndroidEntryPoint
class SosService : Hilt_SosService() {

    @Inject
    lateinit var sendSOSUseCase: SendSOSUseCase

    @Inject
    lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        sendInForeground(getString(R.string.sending_sos)) { location ->
            val result = sendSOSUseCase(location)
            eventObservable.notify(
                if (result.status == Status.SUCCESS) Event.SOS_SERVICE_SUCCESS else Event.SOS_SERVICE_ERROR
            )
        }
        // START_NOT_STICKY: the system does not recreate this service by itself after its process
        // is killed.
        return START_NOT_STICKY
    }

    companion object {
        fun sendSOS(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, SosService::class.java))
        }
    }
}
