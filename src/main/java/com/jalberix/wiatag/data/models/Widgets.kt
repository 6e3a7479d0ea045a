/*
 * Every property is nullable and has a default, so each class can be made with no arguments, and
 * canEdit, isEnabled and isVisible default to true throughout. A reader has to handle null in each
 * of them.
 */
package com.jalberix.wiatag.data.models

/**
 * widgets may be null; Preferences.setConfig treats that the same as having no BLE widget.
 */
class WidgetsList(var widgets: Widgets? = Widgets())

/** The config of each widget; a missing section leaves that widget editable, visible and enabled. */
class Widgets(
    var statuses: StatusesWidget? = StatusesWidget(),
    var sos: SosWidget? = SosWidget(),
    var sendPhoto: SendPhotoWidget? = SendPhotoWidget(),
    var sendImage: SendImageWidget? = SendImageWidget(),
    var sendLocation: SendLocationWidget? = SendLocationWidget(),
    var sendQR: SendQRWidget? = SendQRWidget(),
    var ble: BleWidget? = BleWidget(),
    var chat: ChatWidget? = ChatWidget()
)

/**
 * statusSets is keyed by String. activeStatusName and statusSets stay null until they are set, and
 * statusTriggerOnce defaults to false.
 */
data class StatusesWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var activeStatusName: String? = null,
    var statusSets: Map<String, StatusSet>? = null,
    var statusTriggerOnce: Boolean? = false
)

/** The status names of one set, in order; a status is sent with its index here. */
data class StatusSet(var values: List<String>? = null)

data class SosWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var emergencyNumber: String? = null
)

/** A quality of 1 resizes photos before sending. */
data class SendPhotoWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var photoQuality: Int? = 1
)

/**
 * imageQuality defaults to 1, as photoQuality does.
 */
data class SendImageWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var imageQuality: Int? = 1
)

data class SendLocationWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true
)

/**
 * autosend is off by default.
 */
data class SendQRWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var autosend: Boolean? = false
)

/**
 * bleid defaults to an empty string. Preferences.setConfig also stores an empty BLE uuid when
 * bleid is null, so both cases read the same.
 */
data class BleWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var bleid: String? = ""
)
