package com.jalberix.wiatag.domain.model

/**
 * A unit's login on the tracking server. Stored as JSON under KEY_CREDENTIALS.
 */
data class Credentials(
    val uid: String,
    val pass: String,
    var host: String,
    var port: Int
)
