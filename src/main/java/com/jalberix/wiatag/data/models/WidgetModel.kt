/*
 * widgetType maps the stored type string back to its enum on every read and gives UNDEFINED for
 * any unknown string, so a stored list with an unfamiliar type still yields a model.
 */
package com.jalberix.wiatag.data.models

/** A widget's place in the stored list: its type, visibility, position and extended state. */
class WidgetModel(
    val type: String,
    var isVisible: Boolean,
    var position: Int,
    var isExtended: Boolean
) {
    val widgetType: WidgetType
        get() = WidgetType.values().firstOrNull { it.type == type } ?: WidgetType.UNDEFINED

    companion object {
        enum class WidgetType(val type: String) {
            SEND_POSITION("send_position"),
            BEACON("beacon"),
            SEND_QR("send_qr"),
            SEND_SOS("send_sos"),
            STATUS("status"),
            CHAT("chat"),
            SEND_PHOTO("send_photo"),
            SEND_IMAGE("send_image"),
            UNDEFINED("undefined")
        }
    }
}
