/*
 * sendNFC puts the tag value in an Intent under KEY_VALUE and starts this service for the
 * foreground. onStartCommand reads the value back and passes sendInForeground a notification text
 * and a block. Given a location, that block runs SendNFCUseCase and publishes NFC_SERVICE_SUCCESS
 * only for Status.SUCCESS; any other status is reported as NFC_SERVICE_ERROR.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendNFCUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Sends the id of a scanned NFC tag, handed on by MainActivity, with the current position.
 */
@AndroidEntryPoint
class SendNFCService : Hilt_SendNFCService() {

    @Inject
    lateinit var sendNFCUseCase: SendNFCUseCase

    @Inject
    lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Null when the intent or the extra is missing; the value is passed to the use case
        // unchanged.
        val value = intent?.getStringExtra(KEY_VALUE)
        sendInForeground(getString(R.string.sending_nfc)) { location ->
            val result = sendNFCUseCase(value, location)
            eventObservable.notify(
                if (result.status == Status.SUCCESS) Event.NFC_SERVICE_SUCCESS else Event.NFC_SERVICE_ERROR
            )
        }
        return START_NOT_STICKY
    }

    companion object {
        private const val KEY_VALUE = "key_value"

        fun sendNFC(context: Context, value: String) {
            ContextCompat.startForegroundService(
                context,
                Intent(context, SendNFCService::class.java).putExtra(KEY_VALUE, value)
            )
        }
    }
}
