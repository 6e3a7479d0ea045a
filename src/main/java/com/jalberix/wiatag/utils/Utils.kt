/*
 * Gathers helpers used across the app: schedule checks and per-day interval merging, speed and
 * distance conversions, and passing navigation results between fragments. It also reads battery,
 * Wi-Fi signal and GSM cell data, queries services and power state, debounces clicks and reads
 * Gson JsonObject fields without throwing. The helpers are independent except for the file-level
 * request, wifiRssi and networkCallback: on API 31 and later, getWiFiRssi registers the callback
 * once, and the callback then keeps wifiRssi current. setNavigationResult writes to the previous
 * back-stack entry, and the getters read from the current one, so a result reaches the fragment
 * the user returns to.
 */
package com.jalberix.wiatag.utils

import android.Manifest.permission
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.telephony.gsm.GsmCellLocation
import android.util.Base64
import android.view.View
import android.view.WindowInsets
import androidx.annotation.ColorRes
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wiatag.data.LbsData
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatagkit.Lbs
import java.nio.charset.Charset
import java.util.Stack
import kotlin.math.roundToInt

/**
 * On only when the schedule is on and either the user may manage it and has enabled it, or may not
 * manage it at all. A null canManage counts as neither, so the result is off.
 */
fun scheduleIsTurnedOn(preferences: Preferences): Boolean {
    val config = preferences.config
    return when {
        (config.schedule?.scheduleIsOn == true && config.schedule?.canManage == true && preferences.scheduleEnabledByUser) -> true
        else -> config.schedule?.scheduleIsOn == true && config.schedule?.canManage == false
    }
}

/**
 * Merges overlapping intervals per day; intervals that touch (to == from) are merged too. Example:
 * [1,5], [3,8], [10,12] gives [1,8], [10,12].
 */
fun unionCrossedScheduleIntervals(schedules: Map<DaysOfWeek, List<Interval>>?): Map<DaysOfWeek, List<Interval>> {
    // A null map gives an empty result, and days absent from the input are absent from the result.
    val res = mutableMapOf<DaysOfWeek, List<Interval>>()
    schedules?.forEach { (dayOfWeek, intervals) ->
        val currentStack: Stack<Interval> = Stack<Interval>()
        val array = intervals.toTypedArray()
        // Sorting by start lets each interval be compared only with the last merged one.
        array.sortWith { first, second -> first.from - second.from }
        // A day without intervals stays empty
        if (array.isNotEmpty()) currentStack.push(array[0])
        for (i in 1 until array.size) {
            val top: Interval = currentStack.peek()
            if (top.to < array[i].from) {
                currentStack.push(array[i])
            } else if (top.to < array[i].to) {
                // Extends the kept interval in place, so the Interval objects passed in are
                // changed as well.
                top.to = array[i].to
                currentStack.pop()
                currentStack.push(top)
            }
        }
        // The stack holds intervals in ascending order of start, so the list comes out sorted.
        res[dayOfWeek] = currentStack.toList()
    }
    return res
}

fun Float?.metersPerSecondToMilesPerHour(): Int {
    val mph = this ?: 0f
    // Null counts as 0. Example: 10 m/s gives 22 mph.
    return (mph * 2.2369356).roundToInt()
}

fun Float?.metersPerSecondToKmPerHour(): Int {
    val kph = this ?: 0f
    // Null counts as 0. Example: 10 m/s gives 36 km/h.
    return (kph * 3.6).roundToInt()
}

/**
 * Null counts as 0. Example: 100 m gives 328.08, rounded to 328 ft.
 */
fun Float?.metersToFeet(): Int {
    val ft = this ?: 0f
    return (ft * 3.2808399).roundToInt()
}

/**
 * Opens the system app-details settings screen for this package; the intent is built from
 * packageName, so it always targets this app.
 */
fun Activity.openAppSetting() {
    val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    intent.data = Uri.parse("package:$packageName")
    startActivity(intent)
}

/**
 * NO_WRAP keeps the output free of line breaks.
 */
fun String.base64Decode() = Base64.decode(this, Base64.NO_WRAP).toString(Charset.forName("UTF-8"))

/**
 * toByteArray uses UTF-8, and Base64 output is ASCII, so reading it back as UTF-8 is exact.
 * Example: "hi" gives "aGk=".
 */
fun String.base64Encode() = Base64.encode(this.toByteArray(), Base64.NO_WRAP).toString(Charset.forName("UTF-8"))

/**
 * Reads from the current entry, where setNavigationResult on the destination left the value once
 * it was popped.
 */
fun <T> Fragment.getNavigationResult(key: String = "result") =
    findNavController().currentBackStackEntry?.savedStateHandle?.get<T>(key)

/**
 * Unlike getNavigationResult, this gives LiveData that emits on every later write to the key; it
 * is null when there is no current entry.
 */
fun <T> Fragment.getNavigationResultLiveData(key: String = "result") =
    findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<T>(key)

fun <T> Fragment.setNavigationResult(result: T, key: String = "result") {
    // Writes to the previous entry so the fragment that navigated here receives the result.
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, result)
}

/**
 * API 23 added the overload that takes a Theme, and a null Theme is passed there; older versions
 * use the overload without one.
 */
fun Context.getColorFromResource(@ColorRes colorRes: Int): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        resources.getColor(colorRes, null)
    } else {
        resources.getColor(colorRes)
    }
}

/**
 * On the JVM the extension above is also a static getColorFromResource(Context, int), so this
 * overload needs a different JVM name to avoid a clash.
 */
@JvmName("getColorFromResourceOf")
fun getColorFromResource(context: Context, @ColorRes colorRes: Int): Int = context.getColorFromResource(colorRes)

fun getBatteryPercentage(context: Context): Byte {
    val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    var batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    // A capacity of 0, or Integer.MIN_VALUE from API 28, is treated as unavailable and the level is
    // read from the battery broadcast instead.
    if (batteryLevel > 0) {
        return batteryLevel.toByte()
    }

    val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    // A null receiver only returns the last sticky ACTION_BATTERY_CHANGED intent; nothing stays
    // registered.
    val batteryStatus = context.registerReceiver(null, iFilter)

    val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
    val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1

    // Example: level 45 on scale 100 gives 45. Without a reading it is 127, the value messages
    // leave out.
    batteryLevel = if (level < 0 || scale <= 0) 127 else (level / scale.toDouble() * 100).toInt()
    return batteryLevel.toByte()
}

/**
 * Assigned once by getWiFiRssi on API 31 and later; being non-null marks the callback as already
 * registered.
 */
private var request: NetworkRequest? = null
/**
 * The last RSSI delivered by the callback, in dBm; null before the first update and after the
 * network is lost.
 */
private var wifiRssi: Int? = null

// On API 31+ the Wi-Fi RSSI is taken from the transport info of network capability updates.
private val networkCallback: NetworkCallback? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        object : NetworkCallback(FLAG_INCLUDE_LOCATION_INFO) {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    wifiRssi = (networkCapabilities.transportInfo as WifiInfo).rssi
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                wifiRssi = null
            }
        }
    } else null


/**
 * Below API 31 the RSSI is read directly, and only once the supplicant has completed association.
 */
fun getWiFiRssi(context: Context): Int? {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        return try {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            if (wifiInfo.supplicantState == SupplicantState.COMPLETED) wifiInfo.rssi else null
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // The callback is registered once, on the first call; until it delivers capabilities the
        // stored value stays null.
        if (request == null && networkCallback != null) {
            request = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            connectivityManager?.registerNetworkCallback(request!!, networkCallback)
        }
    }
    // On API 31 and later the value is only as fresh as the last capability update.
    return wifiRssi
}

@Suppress("DEPRECATION")
val Fragment.windowHeight: Int
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = requireActivity().windowManager.currentWindowMetrics
        val windowInsets = windowMetrics.windowInsets.getInsets(WindowInsets.Type.systemBars())
        // Subtracts system bar insets so only the usable area is counted.
        windowMetrics.bounds.height() - windowInsets.bottom - windowInsets.top
    } else {
        resources.displayMetrics.heightPixels
    }

@Suppress("DEPRECATION")
val Fragment.windowWidth: Int
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = requireActivity().windowManager.currentWindowMetrics
        val windowInsets = windowMetrics.windowInsets.getInsets(WindowInsets.Type.systemBars())
        // Same as windowHeight, but subtracts the left and right insets from the width.
        windowMetrics.bounds.width() - windowInsets.left - windowInsets.right
    } else {
        resources.displayMetrics.widthPixels
    }

/**
 * Builds an Lbs for the serving GSM cell only. A missing fine-location permission, a non-GSM cell,
 * an operator code of three characters or fewer, an out-of-range LAC or cell id, or a non-numeric
 * operator code each give null.
 */
fun getLbsBlock(context: Context): Lbs? {
    val tm: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    if (ActivityCompat.checkSelfPermission(context, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        return null
    val cellLocation = tm.cellLocation
    return if (cellLocation is GsmCellLocation) {
        val mnc = tm.networkOperator
        // networkOperator holds the MCC in its first three digits and the MNC after them. Example:
        // "25001" gives MCC 250 and MNC 1. Length over 3 keeps the MNC non-empty.
        if (mnc != null && mnc.length > 3) {
            val cellId = cellLocation.cid
            val lac = cellLocation.lac
            // -1 marks an unknown LAC or cell id, and values above 65535 are rejected as well.
            if (lac == -1 || lac > 65535 || cellId == -1 || cellId > 65535) {
                null
            } else {
                try {
                    val mcc: Int = mnc.substring(0, 3).toInt()
                    // Example: "310260" gives MNC 260. A non-numeric code throws
                    // NumberFormatException, which the catch turns into null.
                    val msinNet: Int = mnc.substring(3).toInt()
                    // Single-element arrays carry the one serving cell; the last two arguments
                    // stay null.
                    Lbs(
                        intArrayOf(lac),
                        msinNet,
                        mcc,
                        intArrayOf(cellId),
                        null,
                        null
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        } else {
            null
        }
    } else {
        null
    }
}

/**
 * Applies the same checks as getLbsBlock, but checks the permission before fetching the
 * TelephonyManager and returns a flat LbsData of MCC, MNC, cell id and LAC.
 */
fun getLbsData(context: Context): LbsData? {
    if (ActivityCompat.checkSelfPermission(context, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        return null
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val cellLocation = tm.cellLocation
    return if (cellLocation is GsmCellLocation) {
        val mnc = tm.networkOperator
        if (mnc != null && mnc.length > 3) {
            val cellId = cellLocation.cid
            val lac = cellLocation.lac
            if (lac == -1 || lac > 65535 || cellId == -1 || cellId > 65535) {
                null
            } else {
                try {
                    val mcc = mnc.substring(0, 3).toInt()
                    val msinNet = mnc.substring(3).toInt()
                    LbsData(
                        mcc, msinNet,
                        cellId, lac
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        } else {
            null
        }
    } else {
        null
    }
}

/**
 * Compares class names only, against the list the ActivityManager reports; from API 26
 * getRunningServices returns just the caller's own services.
 */
fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (service in activityManager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

/**
 * The extension form needs another JVM name, since on the JVM both functions would be a static
 * isServiceRunning(Context, Class).
 */
@JvmName("isServiceRunningOf")
fun Context.isServiceRunning(serviceClass: Class<*>): Boolean = isServiceRunning(this, serviceClass)

/**
 * Smallest angle between two courses in degrees, always 0..180 for inputs in 0..359. Example: 10
 * and 350 give (10 - 350 + 360) % 360 = 20.
 */
fun courseDiff(c1: Int, c2: Int): Int {
    val diff = (c1 - c2 + 360) % 360
    // Example: 350 and 10 give 340, which is above 180, so the result is 360 - 340 = 20.
    return if (diff > 180) 360 - diff else diff
}

/**
 * True when this package is exempt from battery optimizations; the PowerManager call needs API 23.
 */
fun isIgnoringBatteryOptimizations(context: Context): Boolean {
    val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    return pm.isIgnoringBatteryOptimizations(context.packageName)
}

// Ignores clicks that arrive sooner than debounceTime ms after the last handled one.
fun View.setOnClickWithDebounceListener(debounceTime: Long = 600L, action: (View) -> Any) =
    setOnClickListener(object : View.OnClickListener {
        // Held per listener, so each view debounces on its own; starting at 0 lets the first click
        // through once the device has been up longer than debounceTime.
        private var lastClickAtMs: Long = 0L

        override fun onClick(v: View) {
            if (SystemClock.elapsedRealtime() - lastClickAtMs < debounceTime) {
                return
            }
            action(v)
            // The time is taken after the action, so the debounce window starts when the action
            // finishes. elapsedRealtime is unaffected by wall-clock changes.
            lastClickAtMs = SystemClock.elapsedRealtime()
        }
    })

/**
 * Returns null when the key is missing, holds JSON null, or the conversion throws.
 */
fun <T> JsonObject.check(key: String, to: JsonElement.() -> T?): T? {
    return try {
        // This return leaves the whole function with null and skips the conversion.
        if (!has(key) || get(key).isJsonNull) return null
        get(key).to()
    } catch (ignored: Exception) {
        null
    }
}

/**
 * Any missing, null or unconvertible value leaves the default in place.
 */
fun JsonObject.checkString(key: String, default: String): String {
    var result: String = default
    try {
        if (has(key) && !get(key).isJsonNull) {
            result = get(key).asString
        }
    } catch (ignored: Exception) {
    }
    return result
}

/**
 * The nullable counterpart of checkString(key, default); it gives null where that function gives
 * its default.
 */
fun JsonObject.checkString(key: String) = check(key) { asString }
/**
 * Gson reads numeric strings too, so "5" gives 5; a non-numeric string throws, and check turns
 * that into null.
 */
fun JsonObject.checkInt(key: String) = check(key) { asInt }
fun JsonObject.checkLong(key: String) = check(key) { asLong }
/**
 * Tries, in order, a JSON boolean, then the strings "true"/"false" in any case, then 1/0.
 */
fun JsonObject.checkBoolean(key: String): Boolean? {
    // Example: "TRUE" is not a JSON boolean, so the first step gives null and the second gives
    // true. A numeric 1 reads as "1" in the second step, which matches neither word, so the third
    // step gives true. "yes" fails all three steps and gives null.
    return check(key) { if (asJsonPrimitive.isBoolean) asBoolean else null } ?: check(key) { asString }?.let {
        when {
            it.equals("true", ignoreCase = true) -> true
            it.equals("false", ignoreCase = true) -> false
            else -> null
        }
    } ?: check(key) {
        asInt
    }?.let {
        when (it) {
            1 -> true
            0 -> false
            else -> null
        }
    }
}

/**
 * Unlike checkInt(key), a value that can't be read as an int gives default, not null.
 */
fun JsonObject.checkInt(key: String, default: Int): Int {
    return try {
        if (!has(key) || get(key).isJsonNull) default
        else get(key).asInt
    } catch (ignored: Exception) {
        default
    }
}
