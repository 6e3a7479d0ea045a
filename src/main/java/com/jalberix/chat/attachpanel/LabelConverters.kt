/*
 * Like the icon converter, the default converter covers every AttachmentType, so a new constant
 * needs a label here before the code compiles.
 */
package com.jalberix.chat.attachpanel

import androidx.annotation.StringRes
import com.jalberix.chat.R

/** The label of an attachment type, as a string resource. */
interface BaseLabelConverter {
    @StringRes
    fun convert(type: AttachmentType): Int?
}

class DefaultLabelConverter : BaseLabelConverter {
    override fun convert(type: AttachmentType): Int = when (type) {
        AttachmentType.CAMERA -> R.string.chat_attachment_camera
        AttachmentType.IMAGE -> R.string.chat_attachment_image
        AttachmentType.QR -> R.string.chat_attachment_qr
        // These three types reuse general strings rather than the chat_attachment ones.
        AttachmentType.SOS -> R.string.sos_message
        AttachmentType.LOCATION -> R.string.location
        AttachmentType.NFC -> R.string.nfc_tag
    }
}
