/*
 * Collects device readings for reporting: battery level, Wi-Fi signal, cell tower (LBS) data,
 * current time, a mock-location bitmask and a satellite count estimated from accuracy. Most
 * getters delegate to helpers in the utils package. The two LBS getters turn any exception into
 * null, so callers get a missing value rather than a thrown error. Three private probes feed one
 * integer flag set for the mock check.
 */
package com.jalberix.wiatag.data

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import com.jalberix.wiatag.utils.getBatteryPercentage
import com.jalberix.wiatagkit.Lbs

class DeviceDataProvider(val context: Context) {

    fun getBatteryLevel(): Byte {
        return getBatteryPercentage(context)
    }

    fun getWiFiRssi(): Int? {
        return com.jalberix.wiatag.utils.getWiFiRssi(context)
    }

    fun getLbs(): Lbs? {
        return try {
            com.jalberix.wiatag.utils.getLbsBlock(context)
        } catch (e: Exception) {
            null
        }
    }

    fun getLBSData(): LbsData? {
        return try {
            com.jalberix.wiatag.utils.getLbsData(context)
        } catch (e: Exception) {
            null
        }
    }

    fun getCurrentTime(): Long {
        return System.currentTimeMillis()
    }

    fun isMockLocation(context: Context, location: Location): Int {
        // Returns a bit set: 1 when mock locations are allowed in settings, 2 when another
        // installed app requests ACCESS_MOCK_LOCATION, and 4 when the fix comes from a mock
        // provider. For example, such an app plus a mocked fix gives 2 or 4 = 6, and 0 means no
        // sign was found.
        var stat = 0x000
        stat = stat.or(if (isMockSettingsON(context)) 1 else 0)
        stat = stat.or(if (areThereMockPermissionApps(context)) {
            2
        } else {
            0
        })
        stat = stat.or(if (isMockLocation(location)) 4 else 0)
        return stat
    }

    private fun isMockLocation(location: Location): Boolean {
        return location.isFromMockProvider
    }

    private fun isMockSettingsON(context: Context): Boolean {
        // From Android M onward this probe always reports false; on older versions any setting
        // value other than "0" counts as enabled.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            return false
        else
            return android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ALLOW_MOCK_LOCATION) != "0"
    }

    private fun areThereMockPermissionApps(context: Context): Boolean {
        var count = 0

        try {
            val pm = context.packageManager
            val packages = pm.getInstalledApplications(PackageManager.GET_META_DATA)

            for (applicationInfo in packages) {
                try {
                    val packageInfo = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS)

                    // Get Permissions
                    val requestedPermissions = packageInfo.requestedPermissions

                    requestedPermissions?.let {
                        for (i in it.indices) {
                            // The app's own package is excluded, so only other apps count, and
                            // several matches still only make the result true.
                            if (it[i] == "android.permission.ACCESS_MOCK_LOCATION"
                                && applicationInfo.packageName != context.packageName
                            ) {
                                count++
                            }
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // A package that disappears between listing and lookup is logged and skipped.
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            // Any other failure stops the scan, and matches counted before it still make the
            // result true.
            e.printStackTrace()
        }

        return (count > 0)
    }

    // convert accuracy to satellite count
    fun getSatelliteCount(accuracy: Float): Int {
        // 10,15,20,25,30,35,40,50,75,100,200,300 m map to 12 down to 1 satellites
        if (accuracy <= 10) {
            return 12
        }
        if (accuracy <= 15) {
            return 11
        }
        if (accuracy <= 20) {
            return 10
        }
        if (accuracy <= 25) {
            return 9
        }
        if (accuracy <= 30) {
            return 8
        }
        if (accuracy <= 35) {
            return 7
        }
        if (accuracy <= 40) {
            return 6
        }
        if (accuracy <= 50) {
            return 5
        }
        if (accuracy <= 75) {
            return 4
        }
        if (accuracy <= 100) {
            return 3
        }
        if (accuracy <= 200) {
            return 2
        }
        if (accuracy <= 300) {
            return 1
        }
        // Above 300 m, or for NaN accuracy, no threshold matches and 0 is returned. For example,
        // 45 m passes the 40 check but not the 50 check and gives 5.
        return 0
    }
}
