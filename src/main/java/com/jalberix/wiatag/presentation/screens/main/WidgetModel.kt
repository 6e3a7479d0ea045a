/*
 * Holds one widget of the main screen: its type, slot, display flags and per-type settings, with
 * an icon and title picked from the type. Parcelling turns the whole object into a single JSON
 * string with Gson, and CREATOR parses it back. Everything Gson writes survives navigation, while
 * fields it skips come back at their initial values.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.models.MediaStoreImage
import com.jalberix.wiatag.data.models.StatusSet

/**
 * A widget as the screens show it: its type, place and state, with the settings of its type. It
 * is parcelled as JSON; the gallery images are left out and read again with the widgets.
 */
class WidgetModel(
    name: String = Companion.WidgetType.UNDEFINED.type,
    pos: Int = 0,
    extended: Boolean = false
) : Parcelable {

    /**
     * Builds a widget of the given type at position 0, not extended, by way of the type's string
     * name.
     */
    constructor(widgetType: Companion.WidgetType) : this(widgetType.type)

    /**
     * Unknown names fall back to UNDEFINED: "chat" gives CHAT, but "foo" gives UNDEFINED. The
     * default name is UNDEFINED's own.
     */
    var widgetType: Companion.WidgetType = Companion.WidgetType.fromType(name)
    var position: Int = pos
    /**
     * A read-only alias of position with no backing field, so only position is stored and written
     * to JSON.
     */
    val pos: Int
        get() = position
    var isExtended: Boolean = extended
    var isVisible: Boolean = true
    var canEdit: Boolean = true
    var isEnabled: Boolean = true
    var isInProgress: Boolean = false

    var selectedStatusName: String? = null
    var selectedStatusId: Int? = null
    var lastSendStatusName: String? = null
    var lastSendStatusTime: Long = 0
    var activeStatusName: String? = null
    var statusSets: Map<String, StatusSet>? = null
    var statusTriggerOnce: Boolean? = null
    var bleid: String = ""
    var beaconStatus: Int? = null
    var autoSendQr: Boolean? = null
    var emergencyNumber: String? = null
    var outgoingImagesQuality: Int? = null
    /**
     * Starts at 0, unlike the other optional settings, which start as null.
     */
    var chatUnreadMessages: Int? = 0
    var photoQuality: Int? = null
    var imageQuality: Int? = null
    /**
     * Marked transient on the JVM, so Gson's default settings leave it out of the parcel JSON and
     * it is null after unparcelling.
     */
    @Transient
    var images: List<MediaStoreImage>? = null

    val iconResource: Int
        get() = when (widgetType) {
            Companion.WidgetType.SEND_POSITION -> R.drawable.ic_widget_send_position
            Companion.WidgetType.BEACON -> R.drawable.ic_widget_beacon
            Companion.WidgetType.SEND_QR -> R.drawable.ic_widget_send_qr
            Companion.WidgetType.SEND_SOS -> R.drawable.ic_widget_send_sos
            Companion.WidgetType.STATUS -> R.drawable.ic_widget_status
            Companion.WidgetType.CHAT -> R.drawable.ic_widget_chat
            Companion.WidgetType.SEND_PHOTO -> R.drawable.ic_widget_send_photo
            Companion.WidgetType.SEND_IMAGE -> R.drawable.ic_widget_send_image
            Companion.WidgetType.UNDEFINED -> R.drawable.ic_widget_undefined
        }

    fun getIcon(context: Context): Drawable? = ContextCompat.getDrawable(context, iconResource)

    fun getTitle(context: Context): String = context.getString(
        when (widgetType) {
            Companion.WidgetType.SEND_POSITION -> R.string.widget_send_position
            Companion.WidgetType.BEACON -> R.string.widget_beacon
            Companion.WidgetType.SEND_QR -> R.string.widget_send_qr
            Companion.WidgetType.SEND_SOS -> R.string.widget_send_sos
            Companion.WidgetType.STATUS -> R.string.widget_status
            Companion.WidgetType.CHAT -> R.string.widget_chat
            Companion.WidgetType.SEND_PHOTO -> R.string.widget_send_photo
            Companion.WidgetType.SEND_IMAGE -> R.string.widget_send_image
            Companion.WidgetType.UNDEFINED -> R.string.widget_undefined
        }
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // flags is not used; the Parcel holds only this string.
        dest.writeString(Gson().toJson(this))
    }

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
            UNDEFINED("undefined");

            companion object {
                /**
                 * Matches the type string exactly and case-sensitively; anything else, such as
                 * "Chat", gives UNDEFINED.
                 */
                fun fromType(type: String): WidgetType = values().firstOrNull { it.type == type } ?: UNDEFINED
            }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<WidgetModel> {
            // Reads back the one string writeToParcel wrote and lets Gson rebuild the object from
            // it.
            override fun createFromParcel(source: Parcel): WidgetModel =
                Gson().fromJson(source.readString(), WidgetModel::class.java)

            override fun newArray(size: Int): Array<WidgetModel?> = arrayOfNulls(size)
        }
    }
}
