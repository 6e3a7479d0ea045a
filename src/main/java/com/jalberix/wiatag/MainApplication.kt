/*
 * Sets up the process at start-up: it migrates old stored data, wraps the crash handler, registers
 * broadcast receivers, checks location settings, connects the messaging kit with stored
 * credentials, configures beacon scanning and switches activity aliases on or off. Beacon
 * monitoring spans several methods. restartBle stores or reads a UUID in the "unit_preferences"
 * file and binds the beacon manager, and the library then calls onBeaconServiceConnect, which
 * builds a Region and a RegionBootstrap. The region callbacks record inside or outside in
 * bleRegionStatus and "key_ble_status" and notify observers, and stopBle undoes this by disabling
 * the bootstrap and unbinding. The "unit_preferences" file is shared state for credentials, BLE
 * keys, seen message ids and a one-time Play Services flag.
 */
package com.jalberix.wiatag

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.RemoteException
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.gson.Gson
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.PacketListener
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.migration.OldPreferences
import com.jalberix.wiatag.receivers.AlarmsHelper
import com.jalberix.wiatag.receivers.BatteryLevelReceiver
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver
import com.jalberix.wiatag.receivers.NetworkChangeReceiver
import com.jalberix.wiatag.receivers.ProviderChangeReceiver
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver
import com.jalberix.wiatag.receivers.ServiceStateManagement
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.SendBleService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.scheduleIsTurnedOn
import com.jalberix.wiatagkit.DuplicateResolver
import com.jalberix.wiatagkit.LogLevel
import com.jalberix.wiatagkit.MessageManager
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import org.altbeacon.beacon.BeaconConsumer
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.Region
import org.altbeacon.beacon.startup.BootstrapNotifier
import org.altbeacon.beacon.startup.RegionBootstrap

@HiltAndroidApp
class MainApplication : Hilt_MainApplication(), BeaconConsumer, BootstrapNotifier {

    /**
     * Created in onBeaconServiceConnect and disabled and cleared in stopBle; while it is non-null,
     * a region is being monitored.
     */
    private var regionBootstrap: RegionBootstrap? = null
    /**
     * Set once by initBLE; every later use goes through ?. in case the library returned no
     * instance.
     */
    private var beaconManager: BeaconManager? = null

    private var bleRegionStatus: Int? = null

    /**
     * Created in initWiaTagKit and registered with MessageManager; being lateinit, reading it
     * before onCreate reaches that step throws UninitializedPropertyAccessException.
     */
    lateinit var listener: PacketListener

    /**
     * Registered on ProcessLifecycleOwner, so ON_START and ON_STOP describe the whole app becoming
     * visible or hidden, not a single activity.
     */
    private val lifecycleEventObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_START) {
            isAppInForeground = true
            // Once the app is visible the take-photo notification is dismissed, each time the app
            // returns to the foreground.
            removeTakePhotoNotification()
        } else if (event == Lifecycle.Event.ON_STOP) {
            isAppInForeground = false
        }
    }

    /**
     * The qualifier picks which Preferences binding from ApplicationModule is injected here.
     */
    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagRepository: WiaTagRepository

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var eventObservable: EventObservable

    @Inject
    lateinit var notificationHelper: NotificationsHelper

    @Inject
    lateinit var scheduleManager: ScheduleManager

    override fun onCreate() {
        super.onCreate()
        // Set before any other step, so receivers, services or callbacks started below can reach
        // the application through getMainApplication().
        instance = this
        wiaTagLogger.log("application created")
        // Runs before initWiaTagKit reads KEY_CREDENTIALS and before the later steps read
        // preferences.
        migrate()
        // Installed early so that exceptions thrown by the remaining start-up steps are already
        // logged.
        installCrashHandler()

        registerReceivers()

        checkLocationSetting()

        initWiaTagKit()

        // initBLE only configures the manager; scanning begins later, when restartBle binds it.
        initBLE()

        initNFC()
        initLogger()

        checkDynamicsLinkAvailability()
        registerAppForegroundBackgroundObserver()

        // These start and stop actions go to a receiver registered as not exported, so other apps
        // cannot deliver them to it.
        val filter = IntentFilter()
        filter.addAction("com.brickhousesecurity.brickhousePhoneTracker.START_SERVICE")
        filter.addAction("com.brickhousesecurity.brickhousePhoneTracker.STOP_SERVICE")

        ContextCompat.registerReceiver(
            this,
            ServiceStateManagement(),
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // On Android 14 and later the schedule alarms are set only when the alarm permission is
        // granted; on older versions they are set without a check. Tracking is started with
        // argument 8 only when the current time falls within the schedule and the schedule is
        // switched on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || isAlarmsPermissionGranted(this)) {
            scheduleManager.setScheduleAlarms()

            if (scheduleManager.isNowInSchedule() && scheduleIsTurnedOn(preferences)) {
                LocationTrackingService.start(this, 8)
            }
        }

        // An explicit broadcast with action ON_CREATE, sent after the receivers and schedule
        // alarms are in place.
        val intent = Intent(this, RestoreRunningServiceReceiver::class.java)
        intent.action = "ON_CREATE"
        sendBroadcast(intent)

        checkGooglePlayServices()
    }

    /**
     * The alias is disabled only when the build flag equals "1"; otherwise its state is not
     * touched, so whatever the package manager already has stays in force.
     */
    private fun checkDynamicsLinkAvailability() {
        if (BuildConfig.IS_QR_DISABLED == "1") {
            val componentNameToDisable = ComponentName(
                this.packageName,
                this.packageName + ".AliasLinkMainActivity"
            )
            val packageManager = this.packageManager
            packageManager.setComponentEnabledSetting(
                componentNameToDisable,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }


    /**
     * The availability check runs once until app data is cleared. The flag is written after the
     * first check whatever its result, so the not_available event is posted at most once.
     */
    private fun checkGooglePlayServices() {
        val appPreferences = getSharedPreferences(
            "unit_preferences",
            Context.MODE_PRIVATE
        )
        if (!appPreferences.getBoolean("key_google_play_services", false)) {
            if (!isGooglePlayServicesAvailable(this)) {
                analytics.postEvent("g_services", "not_available", 1)
            }
            appPreferences.edit().putBoolean("key_google_play_services", true).apply()
        }
    }

    private fun registerAppForegroundBackgroundObserver() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleEventObserver)
    }

    private fun removeTakePhotoNotification() {
        val notificationService = applicationContext
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationService.cancel(NotificationsHelper.TAKE_PHOTO_NOTIFICATION_ID)
    }

    private fun registerProviderChangeReceiver(context: Context) {
        val providerFilter = IntentFilter().apply {
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        ContextCompat.registerReceiver(
            context,
            ProviderChangeReceiver(),
            providerFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * The receivers are registered on the application and are never unregistered here, so they
     * stay active for the life of the process.
     */
    private fun registerReceivers() {
        registerProviderChangeReceiver(this)

        registerReceiver(NetworkChangeReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        ContextCompat.registerReceiver(
            this,
            RegisterMessagesReceiver(),
            IntentFilter("com.jalberix.wiatag.REGISTER_MESSAGES"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // BatteryLevelReceiver gets only the low and okay transitions, not every change in level.
        registerReceiver(BatteryLevelReceiver(), IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_LOW)
            addAction(Intent.ACTION_BATTERY_OKAY)
        })

        registerReceiver(
            LocationProviderChangedReceiver(),
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        )
    }

    companion object {
        /**
         * Assigned at the start of onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: MainApplication

        fun getMainApplication(): MainApplication {
            return instance
        }

        /**
         * Written only by lifecycleEventObserver and read by bleRestartIfNeed to decide whether
         * scanning may restart.
         */
        var isAppInForeground = false
    }

    /**
     * The alarm methods below only forward to AlarmsHelper. Heartbeat mode pairs the heartbeat
     * alarm with its checker alarm, and the two are set and cancelled together.
     */
    fun setDozeAndCheckerAlarms() {
        alarmsHelper.setAlarms()
    }

    fun cancelAlarms() {
        alarmsHelper.cancelAlarms()
    }

    fun startHeartBeatMode() {
        alarmsHelper.setHeartBeatAlarmFirstTime()
        alarmsHelper.setHeartBeatCheckerAlarm()
    }

    fun cancelHeartBeatMode() {
        alarmsHelper.cancelHeartBeatAlarm()
        alarmsHelper.cancelHeartBeatCheckerAlarm()
    }

    fun setLiteModeAlarm() {
        alarmsHelper.setLiteModeAlarm()
    }

    fun stopLiteMode() {
        alarmsHelper.cancelLiteModeAlarm()
    }

    /**
     * Asks the settings client whether high-accuracy location is satisfiable and stores the
     * outcome. The answer arrives asynchronously, so the flag is written some time after onCreate
     * returns. Only a resolvable failure stores false; any other failure leaves the stored value
     * unchanged.
     */
    private fun checkLocationSetting() {
        val builder = LocationSettingsRequest.Builder()
        val request = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        builder.addLocationRequest(request)

        val locationResponse = LocationServices.getSettingsClient(applicationContext)
            .checkLocationSettings(builder.build())

        locationResponse.addOnSuccessListener { preferences.setLocationSettingEnabled(true) }
            .addOnFailureListener {
                if (it is ResolvableApiException) {
                    try {
                        preferences.setLocationSettingEnabled(false)
                    } catch (_: IntentSender.SendIntentException) {

                    }
                }
            }
    }

    /**
     * On every start the AliasMainActivity alias is set to follow the NFC preference.
     * DONT_KILL_APP keeps the running process alive while the component state changes.
     */
    private fun initNFC() {
        val enableNFC = preferences.isNFCEnabled()
        val nfcComponentName = ComponentName(
            packageName,
            packageName + ".AliasMainActivity"
        )
        if (enableNFC) {
            packageManager.setComponentEnabledSetting(
                nfcComponentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        } else {
            packageManager.setComponentEnabledSetting(
                nfcComponentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }

    /**
     * Migration is attempted only while the old storage still holds a non-blank unit_id;
     * migrateIfNeeded makes the remaining decision.
     */
    private fun migrate() {
        val unitId = OldPreferences.readString(this, "unit_id")
        if (unitId.isNullOrBlank()) {
            return
        }
        wiaTagLogger.log("try to migrate with $unitId")
        wiaTagRepository.migrateIfNeeded()
    }

    private fun initWiaTagKit() {
        MessageManager.setLogLevel(LogLevel.LOG_LEVEL_VERBOSE)
        listener = PacketListener(this, wiaTagLogger, eventObservable, alarmsHelper, preferences, notificationHelper)
        // Deduplicates by storing each message id in unit_preferences as both key and value. The
        // first call for an id records it and returns false, and every later call with the same id
        // returns true, across restarts as well.
        val duplicateResolver = object : DuplicateResolver {
            override fun isDuplicate(id: String): Boolean {
                val appPreferences = getSharedPreferences(
                    "unit_preferences",
                    Context.MODE_PRIVATE
                )
                val cont = appPreferences.getString(id, null)
                if (cont == null) {
                    appPreferences.edit().putString(id, id).apply()
                    return false
                }
                return true
            }
        }
        // The resolver and listener are registered whether or not credentials exist; only
        // initWithHost depends on them.
        MessageManager.registerDuplicateResolver(duplicateResolver)
        val appPreferences = getSharedPreferences(
            "unit_preferences",
            Context.MODE_PRIVATE
        )
        // When the credentials JSON is missing or blank, initWithHost is not called at all.
        val credsJson = appPreferences.getString("KEY_CREDENTIALS", null)
        credsJson
            ?.takeIf { it.isNotBlank() }
            ?.let { json ->
                Gson().fromJson(json, Credentials::class.java)
            }
            ?.let { credentials ->
                MessageManager.initWithHost(
                    this,
                    credentials.host
                        .replaceFirst("www.", "")
                        .replace("http://", "")
                        .replace("https://", "")
                        .replace(" ", "")
                        .trim(),
                    credentials.port,
                    credentials.uid,
                    credentials.pass
                )
            }
        MessageManager.registerMessageListener(listener)
    }

    /**
     * The new handler chains to the previous default handler, so the platform's normal crash
     * handling still runs after the throwable is logged; when there was none, the throwable is
     * only logged.
     */
    private fun installCrashHandler() {
        // Install the default exception handler
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            wiaTagLogger.log(throwable)
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }

    /**
     * Parsers for AltBeacon and several custom layouts are added, and only beacons that match one
     * of them are recognised. Scanning runs in foreground mode for 15000 ms out of every 75000 ms:
     * a 15000 ms scan followed by a 60000 ms pause. Region state persistence is off, so after a
     * restart the inside or outside state is determined again.
     */
    private fun initBLE() {
        beaconManager = BeaconManager.getInstanceForApplication(applicationContext)
            ?.apply {
                this.beaconParsers.add(BeaconParser().setBeaconLayout(BeaconParser.ALTBEACON_LAYOUT))
                this.beaconParsers.add(BeaconParser().setBeaconLayout("x,s:0-1=feaa,m:2-2=20,d:3-3,d:4-5,d:6-7,d:8-11,d:12-15"))
                this.beaconParsers.add(BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"))
                this.beaconParsers.add(BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=10,p:3-3:-41,i:4-21v"))
                this.beaconParsers.add(BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=30,p:3-3:-41,i:4-11"))
                this.beaconParsers.add(BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"))
                this.beaconParsers.add(BeaconParser().setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"))
                this.beaconParsers.add(BeaconParser().setBeaconLayout("s:0-1=fed8,m:2-2=00,p:3-3:-41,i:4-21v"))

                this.setBackgroundMode(false)
                this.foregroundBetweenScanPeriod = 60000L
                this.foregroundScanPeriod = 15000L
                try {
                    // Applies the new periods to the running scanner; a RemoteException is printed
                    // and start-up carries on.
                    this.updateScanPeriods()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
                this.setRegionStatePersistenceEnabled(false)
            }
    }

    /**
     * Restarts only while the app is visible or the tracking service runs.
     */
    fun bleRestartIfNeed() {
        if (isAppInForeground || isServiceRunning(this, LocationTrackingService::class.java)) {
            restartBle()
        }
    }

    /**
     * Unlike bleRestartIfNeed, foreground state is ignored here: with no tracking service,
     * scanning stops even while the app is visible.
     */
    fun bleStopIfNeed() {
        if (!isServiceRunning(this, LocationTrackingService::class.java)) {
            stopBle()
        }
    }

    /**
     * The bootstrap is disabled before unbinding, and bleRegionStatus is cleared so the status reads as
     * "not ranging".
     */
    fun stopBle() {
        if (regionBootstrap != null) {
            regionBootstrap!!.disable()
            regionBootstrap = null
        }
        beaconManager?.unbind(this)
        bleRegionStatus = null
    }

    /**
     * The UUID is committed synchronously so that onBeaconServiceConnect reads it from
     * key_ble_uuid later. Unlike the no-argument form, the rebind happens only while the tracking
     * service is running; otherwise the UUID is just saved for the next restart.
     */
    fun restartBle(uuid: String) {
        getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            .edit()
            .putString("key_ble_uuid", uuid)
            .commit()
        val lastUID = getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            .getString("key_logged_ble_uuid", "") ?: ""
        if (isServiceRunning(this, LocationTrackingService::class.java)) {
            stopBle()

            if (uuid.isNotEmpty()) {
                try {
                    // Pairing analytics: with nothing logged before, "first time" is posted; a
                    // UUID that differs from the logged one posts "not first time"; the same UUID
                    // posts nothing. For example, "" then "a" gives first time, "a" then "a" gives
                    // none, and "a" then "b" gives not first time.
                    if (lastUID.isEmpty()) {
                        analytics.postEvent(
                            "ble_paired",
                            "ble_paired",
                            "first time"
                        )
                    } else {
                        if (lastUID != uuid) {
                            analytics.postEvent(
                                "ble_paired",
                                "ble_paired",
                                "not first time"
                            )
                        }
                    }
                    getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                        .edit()
                        .putString("key_logged_ble_uuid", uuid)
                        .commit()
                    // Binding leads the library to call onBeaconServiceConnect, which creates the
                    // region for the stored UUID.
                    beaconManager?.bind(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // An empty UUID means nothing is paired, so scanning stays stopped and the status
                // reads as not ranging.
                bleRegionStatus = null
            }
        }
    }

    /**
     * Reads the stored UUID and always stops first, so any active region is replaced. It then
     * applies the same analytics rules and rebind as the other overload, without checking the
     * service.
     */
    fun restartBle() {
        val uuid = getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            .getString("key_ble_uuid", "") ?: ""
        val lastUID = getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            .getString("key_logged_ble_uuid", "") ?: ""
        stopBle()

        if (uuid.isNotEmpty()) {
            try {
                if (lastUID.isEmpty()) {
                    analytics.postEvent(
                        "ble_paired",
                        "ble_paired",
                        "first time"
                    )
                } else {
                    if (lastUID != uuid) {
                        analytics.postEvent(
                            "ble_paired",
                            "ble_paired",
                            "not first time"
                        )
                    }
                }
                getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                    .edit()
                    .putString("key_logged_ble_uuid", uuid)
                    .commit()
                beaconManager?.bind(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            bleRegionStatus = null
        }
    }

    /**
     * Builds the monitored region from key_ble_uuid. A value containing ":/" is treated as a URL
     * and encoded by convertUri; any other value is split on ':' into id, major and minor. For
     * example, "<uuid>:100:7" gives major 100 and minor 7, and parts after the third are ignored.
     */
    override fun onBeaconServiceConnect() {
        try {
            var uuid: Identifier? = null
            var major: Identifier? = null
            var minor: Identifier? = null
            val uuidStr = getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                .getString("key_ble_uuid", "") ?: ""

            if (uuidStr.contains(":/")) {
                // Is eddystone
                val bytes = convertUri(uuidStr)
                if (bytes != null) {
                    uuid = Identifier.fromBytes(bytes, 0, bytes.size, false)
                }
            } else {
                val strings = uuidStr.split(":")
                uuid = Identifier.parse(strings[0])
                if (strings.size > 1) {
                    major = Identifier.parse(strings[1])
                }
                if (strings.size > 2) {
                    minor = Identifier.parse(strings[2])
                }
            }
            // An unconvertible URL ends here as a NullPointerException, and an unparsable part
            // ends in a parse exception; both reach the catch below.
            if (uuid == null) {
                throw NullPointerException()
            }

            // Creating the RegionBootstrap starts monitoring and makes this object the receiver of
            // the region callbacks below.
            val region = Region("myRangingUniqueId", uuid, major, minor)
            regionBootstrap = RegionBootstrap(this, region)
        } catch (e: Exception) {
            // -1 marks a failed BLE setup, distinct from 0 and 1, and SETTINGS_UPDATE lets
            // observers read the new value.
            getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                .edit()
                .putInt("key_ble_status", -1)
                .commit()
            eventObservable.notify(Event.SETTINGS_UPDATE)
            e.printStackTrace()
        }
    }

    private fun convertUri(url: String): ByteArray? {
        var start = -1
        var url = url

        if (url.startsWith("http://www.")) {
            start = 0
            url = url.replaceFirst("http://www.", "")
        } else if (url.startsWith("https://www.")) {
            start = 1
            url = url.replaceFirst("https://www.", "")
        } else if (url.startsWith("http://")) {
            start = 2
            url = url.replaceFirst("http://", "")
        } else if (url.startsWith("https://")) {
            start = 3
            url = url.replaceFirst("https://", "")
        } else if (url.startsWith("urn:uuid:")) {
            start = 4
            url = url.replaceFirst("urn:uuid:", "")
        }
        var end = -1
        if (url.endsWith(".com/")) {
            end = 0
            url = url.removeSuffix(".com/")
        } else if (url.endsWith(".org/")) {
            end = 1
            url = url.removeSuffix(".org/")
        } else if (url.endsWith(".edu/")) {
            end = 2
            url = url.removeSuffix(".edu/")
        } else if (url.endsWith(".net/")) {
            end = 3
            url = url.removeSuffix(".net/")
        } else if (url.endsWith(".info/")) {
            end = 4
            url = url.removeSuffix(".info/")
        } else if (url.endsWith(".biz/")) {
            end = 5
            url = url.removeSuffix(".biz/")
        } else if (url.endsWith(".gov/")) {
            end = 6
            url = url.removeSuffix(".gov/")
        } else if (url.endsWith(".com")) {
            end = 7
            url = url.removeSuffix(".com")
        } else if (url.endsWith(".org")) {
            end = 8
            url = url.removeSuffix(".org")
        } else if (url.endsWith(".edu")) {
            end = 9
            url = url.removeSuffix(".edu")
        } else if (url.endsWith(".net")) {
            end = 10
            url = url.removeSuffix(".net")
        } else if (url.endsWith(".info")) {
            end = 11
            url = url.removeSuffix(".info")
        } else if (url.endsWith(".biz")) {
            end = 12
            url = url.removeSuffix(".biz")
        } else if (url.endsWith(".gov")) {
            end = 13
            url = url.removeSuffix(".gov")
        }
        return if (start != -1 && end != -1) {
            byteArrayOf(start.toByte()) + url.toByteArray(Charsets.UTF_8) + byteArrayOf(end.toByte())
        } else {
            null
        }
    }

    override fun didEnterRegion(region: Region) {
        // bleRegionStatus is the region status: 1 inside, 0 outside, null when not ranging. The same
        // value is stored in key_ble_status.
        bleRegionStatus = 1
        // The status is committed synchronously before SendBleService.sendBeaconState runs and
        // before SETTINGS_UPDATE is sent.
        eventObservable.notify(Event.BLE_ENTER_REGION)
        getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            .edit()
            .putInt("key_ble_status", bleRegionStatus ?: 0)
            .commit()

        SendBleService.sendBeaconState(this)

        eventObservable.notify(Event.SETTINGS_UPDATE)
    }

    /**
     * Mirrors didEnterRegion with status 0 and the exit event.
     */
    override fun didExitRegion(region: Region) {
        bleRegionStatus = 0

        eventObservable.notify(Event.BLE_EXIT_REGION)
        getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            .edit()
            .putInt("key_ble_status", bleRegionStatus ?: 0)
            .commit()

        SendBleService.sendBeaconState(this)

        eventObservable.notify(Event.SETTINGS_UPDATE)
    }

    /**
     * Only OUTSIDE is handled here; an inside determination is left to didEnterRegion.
     */
    override fun didDetermineStateForRegion(state: Int, region: Region) {
        if (state == MonitorNotifier.OUTSIDE) {
            bleRegionStatus = 0

            eventObservable.notify(Event.BLE_EXIT_REGION)
            getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                .edit()
                .putInt("key_ble_status", bleRegionStatus ?: 0)
                .commit()

            SendBleService.sendBeaconState(this)

            eventObservable.notify(Event.SETTINGS_UPDATE)
        }
    }

    private fun initLogger() {
    }
}
