package com.jalberix.wiatag.data

/*
* param names
* */
object ParamNames {
    /**
     * These values are the literal keys, so renaming one changes the key wherever it is used.
     */
    const val S_ON = "s_on"
    const val LOGOUT = "logout"
    const val FIRST_START = "first_start"
    const val QUERY_PHOTO_DECLINE = "query_photo_decline"
    const val LS = "ls"
    const val ACCURACY = "a"
    const val MOC_LOCATION = "mc" // mc = mock location
    const val STATUS = "status"
    const val STATUS_INDEX = "status_index"
    const val QR = "qr"
    const val NFC = "nfc"
    const val WIFI_RSSI = "wifi_rssi" // WiFi Received Signal Strength Indicator
}
