/*
 * The interface allows null for a type without an icon, but the default converter covers every
 * constant. A when without an else must be exhaustive, so adding a constant to AttachmentType
 * stops this code from compiling until it gets an icon.
 */
package com.jalberix.chat.attachpanel

import androidx.annotation.DrawableRes
import com.jalberix.chat.R

/** The icon of an attachment type, as a drawable resource. */
interface BaseIconConverter {
    @DrawableRes
    fun convert(type: AttachmentType): Int?
}

class DefaultIconConverter : BaseIconConverter {
    override fun convert(type: AttachmentType): Int = when (type) {
        AttachmentType.CAMERA -> R.drawable.chat_attach_camera
        AttachmentType.IMAGE -> R.drawable.chat_attach_image
        AttachmentType.QR -> R.drawable.chat_attach_qr
        AttachmentType.SOS -> R.drawable.chat_attach_sos
        AttachmentType.LOCATION -> R.drawable.chat_attach_location
        AttachmentType.NFC -> R.drawable.chat_attach_nfc
    }
}
