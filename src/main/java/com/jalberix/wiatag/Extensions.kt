/*
 * Small Android helpers written as extensions: view visibility switches, inflation, zipping a file
 * into the cache folder, permission checks that depend on the API level, a connectivity check, a
 * lookup of a vendor auto-start screen, relative time text and onboarding status. The permission
 * helpers feed isOnboardingFinished, which also reads the app's preferences through
 * MainApplication.instance and the device location setting.
 */
package com.jalberix.wiatag

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.jalberix.chat.hideSoftKeyboard
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

// Extension forms of the app's helpers. The plain forms with the same JVM signatures are in
// Utils.kt.

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.setVisibilityVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun Activity.hideKeyboard() = hideSoftKeyboard()

fun Float.dpToPx(): Int = dpToPx(this)

/**
 * attachToRoot defaults to false, so the view comes back unattached but with layout params made
 * for this group.
 */
fun ViewGroup._inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * Packs the file into "<name>.zip" in the cache folder. Null when it cannot be read or written.
 */
fun Context.zipFile(file: File): File? = try {
    // For example, report.txt becomes report.zip in the cache folder, holding one entry named
    // report.txt; any earlier report.zip is overwritten.
    val zip = File(cacheDir, "${file.nameWithoutExtension}.zip")
    // use closes both the zip stream and the input stream even when copying throws.
    ZipOutputStream(FileOutputStream(zip)).use { output ->
        output.putNextEntry(ZipEntry(file.name))
        file.inputStream().use { it.copyTo(output) }
        output.closeEntry()
    }
    zip
} catch (e: IOException) {
    null
}

private fun Context.isGranted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Context.isAccessFineLocation(): Boolean = isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

// Before Q, fine location includes the background.
fun Context.isAccessBackgroundLocation(): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    } else {
        isAccessFineLocation()
    }

fun Context.isActivityRecognitionGranted(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || isGranted(Manifest.permission.ACTIVITY_RECOGNITION)

fun Context.isPostNotificationGranted(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || isGranted(Manifest.permission.POST_NOTIFICATIONS)

fun Context.isBluetoothGranted(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.S || isGranted(Manifest.permission.BLUETOOTH_SCAN)

fun Context.isAlarmsPermissionGranted(): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            (getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()

fun Context.haveStoragePermission(): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // From API 33 on, the image-read permission takes the place of the external storage read
        // permission.
        isGranted(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

@Suppress("DEPRECATION")
fun Context.isOnline(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

// Vendor screens where the user lets the app start by itself, first one installed wins
private val autoStartupComponents = listOf(
    ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
    ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
    ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
    ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
    ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
    ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
    ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
)

/**
 * All the Intents are built first and then resolved one by one until one matches; the result is
 * null when none resolves.
 */
fun Context.getAutoStartupIntent(): Intent? = autoStartupComponents
    .map { Intent().setComponent(it) }
    .firstOrNull { packageManager.resolveActivity(it, PackageManager.MATCH_DEFAULT_ONLY) != null }

/**
 * "just now", "5 min ago", "3 h ago" or "2 d ago" for a time in milliseconds.
 */
fun Context.getFormattedTimeAgo(now: Long, time: Long): String {
    // toMinutes truncates, so 59 seconds give 0 and therefore "just now"; a time in the future
    // gives a negative difference and also "just now".
    val minutes = TimeUnit.MILLISECONDS.toMinutes(now - time)
    return when {
        minutes < 1 -> getString(R.string.time_ago_just_now)
        minutes < 60 -> getString(R.string.time_ago_minutes, minutes)
        // For example, 150 minutes is not under 60 but is under 1440, so it shows 150 / 60 = 2
        // hours; 3000 minutes reaches the last branch and shows 3000 / 1440 = 2 days.
        minutes < 24 * 60 -> getString(R.string.time_ago_hours, minutes / 60)
        else -> getString(R.string.time_ago_days, minutes / (24 * 60))
    }
}

// Tracking can start once fine location is granted.
fun Context.isMinimumOnboardingFinished(): Boolean = isAccessFineLocation()

fun Context.isOnboardingSkipped(): Boolean = MainApplication.instance.preferences.isSkipClicked

/**
 * True when every item the onboarding screen shows on this device is granted or done, the
 * location setting included.
 */
val Context.isOnboardingFinished: Boolean
    get() {
        val preferences = MainApplication.instance.preferences
        // A missing config or widget makes bleWidget null; then neither test below is false, so
        // Bluetooth must be granted.
        val bleWidget = preferences.config.widgetsList?.widgets?.ble
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return isAccessFineLocation() && isAccessBackgroundLocation() &&
                isActivityRecognitionGranted() && isPostNotificationGranted() &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || isAlarmsPermissionGranted()) &&
                (bleWidget?.isVisible == false || bleWidget?.isEnabled == false || isBluetoothGranted()) &&
                preferences.isWhiteListDoneClicked &&
                (getAutoStartupIntent() == null || preferences.isChinaDoneClicked) &&
                LocationManagerCompat.isLocationEnabled(locationManager)
    }
