/*
 * Where a runtime permission stands, as PermissionHelper works it out.
 */
package com.jalberix.wiatag.presentation.permissions

enum class PermissionState {
    // Never asked for yet
    FIRST_TIME_PERMISSION,

    // Refused once; the system dialog can still be shown
    CAN_ASK_PERMISSION,

    // Refused for good; only the app settings screen can grant it
    PERMISSION_DENIED,

    /**
     * Checked first, so it wins over any stored record.
     */
    PERMISSION_GRANTED
}
