/*
 * onStartCommand reads the URI string, photo flag and text from the intent. It passes
 * sendInForeground a block that announces the start, sends the image with the location and reports
 * success or error. The photo flag chooses the label and each event. The companion's sendImage
 * writes those extras and starts the service in the foreground.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendImageUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Sends a photo taken with the camera or an image picked from the gallery, with an optional text,
 * and the current position. The repository reads the image from its URI, resizes and encodes it.
 */
@AndroidEntryPoint
class SendImageService : Hilt_SendImageService() {

    @Inject
    lateinit var sendImageUseCase: SendImageUseCase

    @Inject
    lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing URI or text, including a null text passed to sendImage, becomes an empty
        // string, and a missing flag becomes false.
        val uri = intent?.getStringExtra(KEY_URI).orEmpty()
        val isPhoto = intent?.getBooleanExtra(KEY_IS_PHOTO, false) ?: false
        val text = intent?.getStringExtra(KEY_TEXT).orEmpty()
        val label = getString(if (isPhoto) R.string.sending_photo else R.string.sending_image)
        sendInForeground(label) { location ->
            eventObservable.notify(if (isPhoto) Event.PHOTO_SENDING_START else Event.IMAGE_SENDING_START)
            // The first argument is the URI's last path segment. For example, a path ending in
            // /images/42 gives 42.
            val result = sendImageUseCase(Uri.parse(uri).lastPathSegment.orEmpty(), uri, location, text, isPhoto)
            eventObservable.notify(
                when {
                    result.status == Status.SUCCESS && isPhoto -> Event.PHOTO_SERVICE_SUCCESS
                    result.status == Status.SUCCESS -> Event.IMAGE_SERVICE_SUCCESS
                    isPhoto -> Event.PHOTO_SERVICE_ERROR
                    else -> Event.IMAGE_SERVICE_ERROR
                }
            )
        }
        return START_NOT_STICKY
    }

    companion object {
        private const val KEY_URI = "key_uri"
        private const val KEY_IS_PHOTO = "key_is_photo"
        private const val KEY_TEXT = "key_text"

        fun sendImage(context: Context, uri: Uri, isPhoto: Boolean = false, text: String? = null) {
            // The URI is stored as a string, which onStartCommand parses back with Uri.parse.
            ContextCompat.startForegroundService(
                context,
                Intent(context, SendImageService::class.java)
                    .putExtra(KEY_URI, uri.toString())
                    .putExtra(KEY_IS_PHOTO, isPhoto)
                    .putExtra(KEY_TEXT, text)
            )
        }
    }
}
