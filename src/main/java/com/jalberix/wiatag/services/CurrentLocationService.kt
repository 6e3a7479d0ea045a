/*
 * Runs as a foreground service that takes one position through sendInForeground, with true as its
 * second argument. It reports the outcome through EventObservable: an obtain error when no
 * location came back, otherwise success or error according to the status
 * SendCurrentLocationUseCase returns. sendCurrentLocation starts it as a foreground service.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendCurrentLocationUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Sends a fresh position fix. Without one nothing is sent and the obtain error is posted.
 */
@AndroidEntryPoint
class CurrentLocationService : Hilt_CurrentLocationService() {

    @Inject
    lateinit var sendCurrentLocationUseCase: SendCurrentLocationUseCase

    @Inject
    lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        sendInForeground(getString(R.string.sending_location), true) { location ->
            if (location == null) {
                eventObservable.notify(Event.CURRENT_LOCATION_SERVICE_OBTAIN_ERROR)
            } else {
                val result = sendCurrentLocationUseCase(location)
                eventObservable.notify(
                    if (result.status == Status.SUCCESS) Event.CURRENT_LOCATION_SERVICE_SUCCESS
                    else Event.CURRENT_LOCATION_SERVICE_ERROR
                )
            }
        }
        // After the process is killed, the system does not recreate the service on its own, so a
        // send cut short is not repeated.
        return START_NOT_STICKY
    }

    companion object {
        fun sendCurrentLocation(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, CurrentLocationService::class.java))
        }
    }
}
