package com.jalberix.wiatag.services

import android.location.Location
import android.os.Build
import android.os.PowerManager

import com.jalberix.wiatag.NotificationsHelper

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
open class ActionsBaseService: com.jalberix.wiatag.services.Hilt_ActionsBaseService() {

    @Inject
    lateinit var currentLocationGetter: CurrentLocationGetter

    @Inject
    lateinit var notificationsHelper: NotificationsHelper

    private var powerManager: PowerManager? = null
    var wakeLock: PowerManager.WakeLock? = null

    var scope = CoroutineScope(Job() + Dispatchers.Main)

    override fun onCreate() {
        super.onCreate()
        powerManager = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = powerManager?.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "WiaTag2.0:ActionsWakeLock"
        )
        acquireWakeLock()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseWakeLock()
        currentLocationGetter.release()
    }

    /**
     * Shows this service's foreground notification with the given text, then runs the send with
     * the current position (null when none could be had) and stops the service once it is done.
     */
    fun sendInForeground(
        text: String,
        freshestLocationNeeded: Boolean = false,
        send: suspend (location: Location?) -> Unit
    ) {
        // One notification id per service class, so one service stopping leaves another's shown.
        startForeground(javaClass.name.hashCode(), notificationsHelper.getForegroundNotification(text))
        currentLocationGetter.getCurrentLocation({ location ->
            scope.launch {
                send(location)
                stop()
            }
        }, freshestLocationNeeded)
    }

    open fun stop() {
        currentLocationGetter.release()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        stopSelf()
    }

    private fun acquireWakeLock() {
        if (wakeLock != null && wakeLock?.isHeld == false) {
            wakeLock?.acquire(10)
        }
    }

    private fun releaseWakeLock() {
        if (wakeLock != null && wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }
}
