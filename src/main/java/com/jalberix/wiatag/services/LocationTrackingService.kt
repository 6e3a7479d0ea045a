/*
 * The companion's start saves the fact that tracking must run and starts the service in the
 * foreground. onStartCommand records the reason, promotes the service to the foreground, does the
 * once-per-instance setup and calls startTracking. startTracking always clears the previous setup
 * through stopTracking before applying the current config. Positions arrive on the main looper,
 * pass through onNewLocation and are saved when the filter accepts them, while sendLocations
 * reschedules itself for batched sending. reason and stopReason live in the companion, so they
 * outlive an instance and are shared by start, reStart, stop and the lifecycle logs.
 */
package com.jalberix.wiatag.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.DeviceDataProvider
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.isAccessFineLocation
import com.jalberix.wiatag.isActivityRecognitionGranted
import com.jalberix.wiatag.location.LocationFilter
import com.jalberix.wiatag.receivers.AlarmsHelper
import com.jalberix.wiatag.receivers.RecognitionReceiver
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.LocationServiceModel
import com.jalberix.wiatag.widgets.WidgetJobService
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import javax.inject.Inject

/**
 * Tracking: a foreground service that records positions from the fused location client, keeps
 * those the LocationFilter lets through and sends them on the config's timeouts. Standard mode (0)
 * uses CustomMode's defaults, custom mode (2) the config's values, lite mode (1) takes one position
 * every few minutes through LiteModeService. Standing still switches to heartbeat mode, except in
 * custom mode with heartbeats off.
 */
@AndroidEntryPoint
class LocationTrackingService : Hilt_LocationTrackingService() {

    companion object {
        private const val EXTRA_REASON = "extra_start_reason"
        private const val KEY_SERVICE_MUST_BE_RUNNING = "key_service_must_be_running"
        private const val NOTIFICATION_ID = 2
        private const val RECOGNITION_INTERVAL = 60_000L

        /**
         * Last start reason, kept across instances so that reStart and an intent-less restart
         * reuse it. It is 0 in a new process.
         */
        private var reason = 0
        /**
         * Set by stop before stopService so that onDestroy can log it. A destroy that does not go
         * through stop logs whatever stop last stored.
         */
        private var stopReason = ""

        /**
         * Reasons: 1 user or repository, 2 boot, 3 moved in heartbeat mode, 4 migration,
         * 5 external command, 6 check-service alarm, 7 app restart, 8 schedule.
         */
        fun start(context: Context, reason: Int) {
            // Written before the start, so mustBeRunning already reads true even if the process
            // ends right after.
            setMustBeRunning(context, true)
            // After startForegroundService the service must call startForeground soon, and
            // onStartCommand does so on every start.
            ContextCompat.startForegroundService(
                context,
                Intent(context, LocationTrackingService::class.java).putExtra(EXTRA_REASON, reason)
            )
        }

        fun stop(context: Context, reason: String = "STOP_BY_USER") {
            // Cleared first, so a later check of mustBeRunning does not bring tracking back.
            setMustBeRunning(context, false)
            stopReason = reason
            context.stopService(Intent(context, LocationTrackingService::class.java))
        }

        /**
         * Applies the config and the permissions again, with the reason of the last start.
         */
        fun reStart(context: Context) {
            // A start on a running service only reaches onStartCommand again, where startTracking
            // rebuilds everything from the current config.
            start(context, reason)
        }

        /**
         * Whether tracking was turned on and not off since, so that it is restored when the
         * system has ended it.
         */
        fun mustBeRunning(context: Context): Boolean =
            context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                .getBoolean(KEY_SERVICE_MUST_BE_RUNNING, false)

        /**
         * apply writes to disk asynchronously, but mustBeRunning sees the new value at once in
         * this process.
         */
        private fun setMustBeRunning(context: Context, value: Boolean) {
            context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_SERVICE_MUST_BE_RUNNING, value)
                .apply()
        }
    }

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var serviceModel: LocationServiceModel

    @Inject
    lateinit var eventObservable: EventObservable

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    /**
     * These four come from TrackingEntryPoint or LocationServices in onCreate rather than by
     * injection, so they are unset until onCreate runs.
     */
    private lateinit var locationFilter: LocationFilter
    private lateinit var deviceDataProvider: DeviceDataProvider
    private lateinit var alarmsHelper: AlarmsHelper
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Per instance, so a recreated service reports the on state and sets its alarms again.
     */
    private var isStarted = false
    /**
     * requestLocationUpdates reads this, so startTracking must assign it before requesting
     * updates.
     */
    private var customMode = CustomMode()
    /**
     * A value of 0 means no periodic loop, and onNewLocation then passes true to saveLocation for
     * every accepted position.
     */
    private var sendingTimeoutMs = 0L
    private val handler = Handler(Looper.getMainLooper())

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // A batch may hold several positions, and each goes through onNewLocation in order.
            locationResult.locations.forEach { onNewLocation(it) }
        }
    }

    private val sendLocations = object : Runnable {
        override fun run() {
            serviceModel.sendLocations()
            // Reposts itself with the current timeout until stopTracking removes it. For example,
            // a sending timeout of 30 runs every 30 000 ms.
            handler.postDelayed(this, sendingTimeoutMs)
        }
    }

    private val heartBeatListener = object : RecognitionReceiver.HeartBeatListener {
        override fun onStartHeartBeat() {
            wiaTagLogger.log("standing still: heartbeat mode on")
            // Only the location updates stop. Recognition and the send loop keep running, so
            // movement can still call onStopHeartBeat.
            fusedLocationClient.removeLocationUpdates(locationCallback)
            MainApplication.instance.startHeartBeatMode()
        }

        override fun onStopHeartBeat() {
            wiaTagLogger.log("moving: heartbeat mode off")
            MainApplication.instance.cancelHeartBeatMode()
            // Rebuilds the request from the customMode of the last startTracking.
            requestLocationUpdates()
        }
    }

    /**
     * Built once per instance, so the request and the removal in stopTracking use the same
     * PendingIntent.
     */
    private val recognitionIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(
            this,
            0,
            Intent(this, RecognitionReceiver::class.java),
            // Mutable, so that the recognition result can be filled in
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
    }

    override fun onCreate() {
        super.onCreate()
        val entryPoint = EntryPointAccessors.fromApplication(applicationContext, TrackingEntryPoint::class.java)
        locationFilter = entryPoint.locationFilter()
        deviceDataProvider = entryPoint.deviceDataProvider()
        alarmsHelper = entryPoint.alarmsHelper()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A restart by the system after the process ended brings no intent
        reason = intent?.getIntExtra(EXTRA_REASON, reason) ?: reason
        wiaTagLogger.log("tracking service started, reason = $reason")
        // Runs on every start, because each startForegroundService call expects it. From Q on the
        // location type is declared, and older versions pass 0.
        ServiceCompat.startForeground(
            this,
            NOTIFICATION_ID,
            MainApplication.instance.notificationHelper.getForegroundNotification(getString(R.string.tracking_is_on)),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION else 0
        )
        // A repeated start or reStart skips reporting the on state, the alarms, BLE and the
        // widget, and only rebuilds tracking.
        if (!isStarted) {
            isStarted = true
            serviceModel.sendSOn(true)
            MainApplication.instance.setDozeAndCheckerAlarms()
            MainApplication.instance.bleRestartIfNeed()
            WidgetJobService.update(this)
        }
        startTracking()
        // Sticky, so the system may recreate the service with a null intent, which the reason line
        // handles.
        return START_STICKY
    }

    override fun onDestroy() {
        wiaTagLogger.log("tracking service stopped, reason = $stopReason")
        stopTracking()
        serviceModel.sendSOn(false)
        MainApplication.instance.cancelAlarms()
        MainApplication.instance.bleStopIfNeed()
        // A duration set by a server command ends with tracking
        alarmsHelper.cancelStopServiceByCommandDurationAlarm()
        WidgetJobService.update(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun startTracking() {
        // Clears the updates, the send loop, recognition, lite mode and heartbeat mode left by an
        // earlier call, so repeated starts do not stack.
        stopTracking()
        val operationMode = preferences.config.operationMode
        // In lite mode the alarm and LiteModeService take over, and this service keeps no location
        // updates or send loop of its own.
        if (operationMode?.mode == 1) {
            MainApplication.instance.setLiteModeAlarm()
            LiteModeService.start(this)
            return
        }
        // Only mode 2 uses the config's custom values. Mode 0, any other mode, a null operation
        // mode or a null custom all fall back to CustomMode().
        customMode = (if (operationMode?.mode == 2) operationMode.custom else null) ?: CustomMode()
        requestLocationUpdates()
        // Seconds to milliseconds: 60 gives 60 000 ms. Only a positive value starts the loop, and
        // the first send comes one full timeout after the start.
        sendingTimeoutMs = customMode.dataSendingTimeoutValue * 1000
        if (sendingTimeoutMs > 0) {
            handler.postDelayed(sendLocations, sendingTimeoutMs)
        }
        // Recognition, and with it heartbeat mode, runs in every mode except 2. In mode 2 it runs
        // only when heartbeats are enabled.
        if (operationMode?.mode != 2 || customMode.heartbeatEnable) {
            requestActivityUpdates()
        }
    }

    private fun stopTracking() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
        handler.removeCallbacks(sendLocations)
        // Runs even when recognition was never requested, so the receiver's state and the
        // PendingIntent are always reset.
        RecognitionReceiver.reset()
        ActivityRecognition.getClient(this).removeActivityUpdates(recognitionIntent)
        MainApplication.instance.stopLiteMode()
        MainApplication.instance.cancelHeartBeatMode()
    }

    private fun requestLocationUpdates() {
        // Without the permission nothing is requested, but the service stays in the foreground and
        // the send loop still runs.
        if (!isAccessFineLocation()) {
            wiaTagLogger.log("no location permission: no positions are recorded")
            return
        }
        val locationRequest = LocationRequest.create().apply {
            // A collection timeout of 0 takes every position, at most one a second
            interval = maxOf(customMode.dataCollectionTimeoutValue, 1L) * 1000
            fastestInterval = interval
            // Source 1 gives up accuracy to save power, and every other value asks for high
            // accuracy.
            priority = if (customMode.locationSource == 1) {
                LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            } else {
                LocationRequest.PRIORITY_HIGH_ACCURACY
            }
        }
        // Callbacks run on the main looper, the same thread as the handler, so onNewLocation and
        // sendLocations never run at the same time.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    private fun requestActivityUpdates() {
        // Set before the permission check, so the listener is in place before any broadcast from
        // the request can arrive.
        RecognitionReceiver.listener = heartBeatListener
        if (isActivityRecognitionGranted()) {
            ActivityRecognition.getClient(this).requestActivityUpdates(RECOGNITION_INTERVAL, recognitionIntent)
        }
    }

    private fun onNewLocation(location: Location) {
        // Every position becomes the latest, even one the filter rejects. Only accepted ones are
        // saved, with the send flag true only when sendingTimeoutMs is 0.
        preferences.setLatestObtainedLocation(location)
        if (locationFilter.isValid(location)) {
            serviceModel.saveLocation(this, location, deviceDataProvider, preferences, sendingTimeoutMs == 0L)
        }
    }
}
