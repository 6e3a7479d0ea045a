/*
 * sendQR stores the scanned text in an Intent under KEY_VALUE and starts this service for the
 * foreground. onStartCommand reads the text back and gives sendInForeground a notification text
 * and a block. Once that block receives a location, it runs SendQRUseCase and publishes
 * QR_SERVICE_SUCCESS for Status.SUCCESS, or QR_SERVICE_ERROR for any other status.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendQRUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Sends a scanned QR text with the current position.
 */
@AndroidEntryPoint
class SendQRService : Hilt_SendQRService() {

    @Inject
    lateinit var sendQRUseCase: SendQRUseCase

    @Inject
    lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Null if the intent or its extra is absent; an empty text is passed on as it is.
        val value = intent?.getStringExtra(KEY_VALUE)
        sendInForeground(getString(R.string.sending_qr)) { location ->
            val result = sendQRUseCase(value, location)
            eventObservable.notify(
                if (result.status == Status.SUCCESS) Event.QR_SERVICE_SUCCESS else Event.QR_SERVICE_ERROR
            )
        }
        // START_NOT_STICKY: once the process is killed, the system does not recreate this service
        // on its own.
        return START_NOT_STICKY
    }

    companion object {
        private const val KEY_VALUE = "key_value"

        fun sendQR(context: Context, value: String) {
            ContextCompat.startForegroundService(
                context,
                Intent(context, SendQRService::class.java).putExtra(KEY_VALUE, value)
            )
        }
    }
}
