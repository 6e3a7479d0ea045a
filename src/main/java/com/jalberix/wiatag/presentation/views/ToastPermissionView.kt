/*
 * Inflates a permission warning layout into an orange base card. It picks the message from the
 * permission name and the remote photo flag, and wires both buttons to close the card.
 */
package com.jalberix.wiatag.presentation.views

import android.Manifest
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.jalberix.wiatag.R

/**
 * A warning card naming the missing permission, with "Allow" (runs onAllowClick) and "Close".
 * For a photo the dispatcher asked for, the text says so.
 */
class ToastPermissionView(
    context: Context,
    permission: String,
    onAllowClick: () -> Unit,
    isRemotePhotoCommand: () -> Boolean
) : ToastCardView(context, R.color.orange) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_toast_permission, this, true)
        findViewById<TextView>(R.id.label)?.text = context.getString(
            if (isRemotePhotoCommand()) {
                R.string.remote_photo_needs_permission
            } else {
                when (permission) {
                    Manifest.permission.ACCESS_FINE_LOCATION -> R.string.location_permission_needed
                    Manifest.permission.CAMERA -> R.string.camera_permission_needed
                    Manifest.permission.CALL_PHONE -> R.string.call_permission_needed
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES -> R.string.images_permission_needed
                    Manifest.permission.BLUETOOTH_SCAN -> R.string.bluetooth_permission_needed
                    else -> R.string.permission_non_granted
                }
            }
        )
        // onAllowClick runs before the fade starts. With ?. a missing id just leaves that button
        // without a handler.
        findViewById<TextView>(R.id.allowButton)?.setOnClickListener {
            onAllowClick()
            closeWithAnimation()
        }
        findViewById<TextView>(R.id.closeButton)?.setOnClickListener {
            closeWithAnimation()
        }
    }
}
