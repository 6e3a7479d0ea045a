package com.jalberix.wiatag.data

import android.content.Context
import com.google.gson.Gson
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.data.models.WidgetModel as CushdWidgetModel

class WiaTagRepositoryImpl(
    private val wiaTagLogger: WiaTagLogger,
    private val preferences: Preferences,
    private val context: Context
) : WiaTagRepository {

    companion object

    /**
     * Stores the widget list, then copies each widget's settings into the stored config. The
     * config is saved and resent only when at least one field differs. Always returns
     * success(true).
     */
    override suspend fun setWidgets(widgets: List<WidgetModel>): Result<Boolean> {
        val config = preferences.config
        // Widget order and visibility are saved on every call, even when the config ends up
        // unchanged.
        preferences.setWidgets(widgets.map {
            CushdWidgetModel(
                it.widgetType.type,
                it.isVisible,
                it.position,
                it.isExtended
            )
        })
        // May be null. In that case the writes below do nothing, but the visibility checks still
        // mark a change.
        val widgetList = config.widgetsList?.widgets
        // Mirror the widget settings into the stored config; resend it only if something changed.
        var isChanged = false
        widgets.forEach {
            // Widget types with no branch here leave the config untouched.
            when (it.widgetType.type) {
                CushdWidgetModel.Companion.WidgetType.SEND_SOS.type -> {
                    // A missing sos entry evaluates to false, so it counts as changed. The same
                    // pattern is used for every visibility check below.
                    val prevVisibleSos = widgetList?.sos?.let { value -> value.isVisible == it.isVisible } ?: false
                    if (!prevVisibleSos) {
                        widgetList?.sos?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                    // Plain == on nullable values. A missing sos entry matches when the incoming
                    // number is null too, so it is not flagged.
                    val prevEmergencyNumber = widgetList?.sos?.emergencyNumber == it.emergencyNumber
                    if (!prevEmergencyNumber) {
                        widgetList?.sos?.run { emergencyNumber = it.emergencyNumber }
                        isChanged = true
                    }
                }

                CushdWidgetModel.Companion.WidgetType.SEND_QR.type -> {
                    val prevAutoSend = widgetList?.sendQR?.autosend == it.autoSendQr
                    if (!prevAutoSend) {
                        widgetList?.sendQR?.run { autosend = it.autoSendQr }
                        isChanged = true
                    }
                    val prevSendQR = widgetList?.sendQR?.let { value -> value.isVisible == it.isVisible }
                        ?: false
                    if (!prevSendQR) {
                        widgetList?.sendQR?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                }

                CushdWidgetModel.Companion.WidgetType.SEND_POSITION.type -> {
                    val prevVisibleSendLocation = widgetList?.sendLocation?.let { value -> value.isVisible == it.isVisible }
                        ?: false
                    if (!prevVisibleSendLocation) {
                        widgetList?.sendLocation?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                }

                CushdWidgetModel.Companion.WidgetType.BEACON.type -> {
                    val prevVisibleBeacon =
                        widgetList?.ble?.let { value -> value.isVisible == it.isVisible } ?: false
                    if (!prevVisibleBeacon) {
                        widgetList?.ble?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                    val prevBleid = widgetList?.ble?.bleid == it.bleid
                    if (!prevBleid) {
                        widgetList?.ble?.run { bleid = it.bleid }
                        isChanged = true
                    }
                }

                CushdWidgetModel.Companion.WidgetType.STATUS.type -> {
                    val prevVisibleStatuses = widgetList?.statuses?.let { value -> value.isVisible == it.isVisible } ?: false
                    if (!prevVisibleStatuses) {
                        widgetList?.statuses?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                    val prevStatusSets = widgetList?.statuses?.statusSets == it.statusSets
                    if (!prevStatusSets) {
                        widgetList?.statuses?.run { statusSets = it.statusSets }
                        isChanged = true
                    }
                    val prevActiveStatusName = widgetList?.statuses?.activeStatusName == it.activeStatusName
                    if (!prevActiveStatusName) {
                        widgetList?.statuses?.run { activeStatusName = it.activeStatusName }
                        isChanged = true
                    }
                    val prevStatusTriggerOnce = widgetList?.statuses?.statusTriggerOnce == it.statusTriggerOnce
                    if (!prevStatusTriggerOnce) {
                        widgetList?.statuses?.run { statusTriggerOnce = it.statusTriggerOnce }
                        // Turning trigger-once on resets the stored status-to-send to an empty
                        // name and -1. Turning it off keeps the stored value.
                        if (it.statusTriggerOnce == true) {
                            preferences.setStatusToSendConfig("", -1)
                        }
                        isChanged = true
                    }

                }

                CushdWidgetModel.Companion.WidgetType.CHAT.type -> {
                    // takeIf(...) != null gives the same result as let { ... } ?: false: a missing
                    // chat entry counts as changed.
                    val prevVisibleChat = widgetList?.chat?.takeIf { it2 ->
                        it2.isVisible == it.isVisible
                    } != null
                    if (!prevVisibleChat) {
                        widgetList?.chat?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                    val prevOutgoingImagesQuality =
                        widgetList?.chat?.outgoingImagesQuality == it.outgoingImagesQuality
                    if (!prevOutgoingImagesQuality) {
                        widgetList?.chat?.run { outgoingImagesQuality = it.outgoingImagesQuality }
                        isChanged = true
                    }
                }
                CushdWidgetModel.Companion.WidgetType.SEND_IMAGE.type -> {
                    val prevVisibleSendImage =
                        widgetList?.sendImage?.let { value -> value.isVisible == it.isVisible } ?: false
                    if (!prevVisibleSendImage) {
                        widgetList?.sendImage?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                    val prevImageQuality = widgetList?.sendImage?.imageQuality == it.imageQuality
                    if (!prevImageQuality) {
                        widgetList?.sendImage?.run { imageQuality = it.imageQuality }
                        isChanged = true
                    }
                }

                CushdWidgetModel.Companion.WidgetType.SEND_PHOTO.type -> {
                    val prevVisibleSendPhoto = widgetList?.sendPhoto?.let { value -> value.isVisible == it.isVisible } ?: false
                    if (!prevVisibleSendPhoto) {
                        widgetList?.sendPhoto?.run { isVisible = it.isVisible }
                        isChanged = true
                    }
                    val prevPhotoQuality = widgetList?.sendPhoto?.photoQuality == it.photoQuality
                    if (!prevPhotoQuality) {
                        widgetList?.sendPhoto?.run { photoQuality = it.photoQuality }
                        isChanged = true
                    }
                }
            }
        }
        // Checked once after the loop, so several changed fields lead to a single save and a
        // single send.
        if (isChanged) {
            // Writes the possibly edited list back into the config before saving. This throws if
            // widgetsList is null.
            config.widgetsList!!.widgets = widgetList
            wiaTagLogger.log("saving config after widgets change")
            // The config is persisted before sendConfig runs.
            preferences.setConfig(context, config)
            wiaTagLogger.log("config saved = ${Gson().toJson(config)}")
            wiaTagLogger.log("sending config after widgets change")
            sendConfig()
        }
        return Result.success(true)
    }

}
