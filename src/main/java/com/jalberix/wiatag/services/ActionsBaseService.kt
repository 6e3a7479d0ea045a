package com.jalberix.wiatag.services

import android.os.Build
import android.os.PowerManager

import com.jalberix.wiatag.NotificationsHelper

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@AndroidEntryPoint
open class ActionsBaseService: com.jalberix.wiatag.services.Hilt_ActionsBaseService() {

    @Inject
    lateinit var currentLocationGetter: CurrentLocationGetter

    @Inject
    lateinit var notificationsHelper: NotificationsHelper

    private var powerManager: PowerManager? = null
    var wakeLock: PowerManager.WakeLock? = null

    var scope = CoroutineScope(Job() + Dispatchers.Main)

    init {
        wakeLock = powerManager?.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "WiaTag2.0:ActionsWakeLock"
        )
    }

    override fun onCreate() {
        super.onCreate()
        acquireWakeLock()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseWakeLock()
        currentLocationGetter.release()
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
