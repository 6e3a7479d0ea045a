/*
 * Classifies a runtime permission from three inputs: the system's grant check, the rationale flag
 * and the app's own asked-before record. Callers mark a permission as asked before requesting it.
 * Later checks can then tell a refusal for good from a first request.
 */
package com.jalberix.wiatag.presentation.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Tells where a runtime permission stands. Whether it was ever asked for is remembered in the
 * "permissions" preferences, because the system tells a permission never asked for and one refused
 * for good apart only that way.
 */
object PermissionHelper {

    private const val PREFERENCES_NAME = "permissions"

    fun isPermissionGranted(activity: Activity, permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Order matters. Granted wins first, then a true rationale (refused once), then no record
     * (never asked). What is left was asked and refused with no rationale.
     */
    fun getPermissionState(activity: Activity, permission: String): PermissionState = when {
        isPermissionGranted(activity, permission) -> PermissionState.PERMISSION_GRANTED
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) -> PermissionState.CAN_ASK_PERMISSION
        isFirstTimeAskingPermission(activity, permission) -> PermissionState.FIRST_TIME_PERMISSION
        else -> PermissionState.PERMISSION_DENIED
    }

    /**
     * Marks the permission as asked for; called right before the request.
     */
    fun setFirstTimeAskingPermission(activity: Activity, permission: String) {
        // Stores false under the permission's own name; a missing entry reads true, meaning never
        // asked.
        activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(permission, false)
            .apply()
    }

    /**
     * True when the permission was asked for and is still missing: something the user has to act
     * on. A permission never asked for is asked by the action itself.
     */
    fun isNeedToAskForPermission(activity: Activity, permission: String): Boolean =
        getPermissionState(activity, permission).let {
            it == PermissionState.CAN_ASK_PERMISSION || it == PermissionState.PERMISSION_DENIED
        }

    /**
     * Defaults to true, because nothing stored means the permission was never requested.
     */
    private fun isFirstTimeAskingPermission(activity: Activity, permission: String): Boolean =
        activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(permission, true)
}
