/*
 * sendStatus packs the status name under KEY_STATUS_NAME and its id under KEY_STATUS_ID into one
 * Intent, then starts this service for the foreground. onStartCommand unpacks both values and
 * gives sendInForeground a notification text and a block. Given a location, that block runs
 * SendStatusUseCase with name, id and location, then publishes STATUS_SERVICE_SUCCESS for
 * Status.SUCCESS or STATUS_SERVICE_ERROR otherwise. The keys are private to the companion object,
 * so only sendStatus builds a matching Intent.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendStatusUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Sends a status (its name and its index in the widget's "available" set) with the current
 * position.
 */
@AndroidEntryPoint
class SendStatusService : Hilt_SendStatusService() {

    @Inject
    lateinit var sendStatusUseCase: SendStatusUseCase

    @Inject
    lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val statusName = intent?.getStringExtra(KEY_STATUS_NAME)
        // getIntExtra falls back to 0 when the extra is absent, so statusId is null only when the
        // intent itself is null, and a real id of 0 looks the same as a missing one.
        val statusId = intent?.getIntExtra(KEY_STATUS_ID, 0)
        sendInForeground(getString(R.string.sending_status)) { location ->
            val result = sendStatusUseCase(statusName, statusId, location)
            eventObservable.notify(
                if (result.status == Status.SUCCESS) Event.STATUS_SERVICE_SUCCESS else Event.STATUS_SERVICE_ERROR
            )
        }
        return START_NOT_STICKY
    }

    companion object {
        private const val KEY_STATUS_NAME = "key_status_name"
        private const val KEY_STATUS_ID = "key_status_id"

        fun sendStatus(context: Context, statusName: String, statusId: Int) {
            ContextCompat.startForegroundService(
                context,
                Intent(context, SendStatusService::class.java)
                    .putExtra(KEY_STATUS_NAME, statusName)
                    .putExtra(KEY_STATUS_ID, statusId)
            )
        }
    }
}
