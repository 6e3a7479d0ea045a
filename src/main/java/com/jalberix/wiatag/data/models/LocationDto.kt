package com.jalberix.wiatag.data.models

/** The last location obtained, as Preferences keeps it. */
data class LocationDto(
    val time: Long? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val altitude: Double? = null,
    val speed: Float? = null,
    val horizontalAccuracy: Float? = null,
    val bearing: Float? = null
)
