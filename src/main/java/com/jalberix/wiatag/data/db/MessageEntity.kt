package com.jalberix.wiatag.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A message queued for the tracking server: its type, time (ms), an optional named parameter,
 * text or image, the position and the device data taken with it.
 */
@Entity(tableName = "messages")
class MessageEntity(
    var type: Int = MessageType.LOCATION_MESSAGE.value,
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,
    var intValue: Int? = null,
    var paramName: String? = null,
    var time: Long? = null,
    var textValue: String? = null,
    var imagePath: String? = null,
    var needToResize: Boolean? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var altitude: Double? = null,
    var speed: Float? = null,
    var satellites: Int? = null,
    var horizontalAccuracy: Float? = null,
    var bearing: Short? = null,
    var mockLocation: Int = 0,
    var batteryLevel: Byte? = null,
    var wiFiRssi: Int? = null,
    var cid: Int? = null,
    var lac: Int? = null,
    var mcc: Int? = null,
    var mnc: Int? = null,
    var status: String? = null,
    var statusId: Int? = null,
    var paramsInJson: String? = null,
    var beaconAvailable: Int? = null
)
