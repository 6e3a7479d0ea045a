/*
 * start() launches this as a foreground service. onStartCommand shows the foreground notification
 * at once, then runs a single coroutine on the main dispatcher, where each step follows the
 * previous one. That coroutine sends the config and logs the outcome with the config's tm value.
 * It then sets the schedule alarms again and restarts LocationTrackingService only if it is
 * already running. Finally it announces SETTINGS_UPDATE, leaves the foreground and stops for its
 * startId.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.R
import com.jalberix.wiatag.ScheduleManager
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * After the stored config has changed: sends it to the server, sets the schedule's alarms again
 * and lets a running tracking service take up the new mode.
 */
@AndroidEntryPoint
class UpdateConfigService : Hilt_UpdateConfigService() {

    companion object {
        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, UpdateConfigService::class.java))
        }
    }

    @Inject
    lateinit var sendConfigUseCase: SendConfigUseCase

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var eventObservable: EventObservable

    @Inject
    lateinit var notificationsHelper: NotificationsHelper

    @Inject
    lateinit var scheduleManager: ScheduleManager

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs before any work, because a service started with startForegroundService must call
        // startForeground promptly; reusing SERVICE_NOTIFICATION_ID replaces any notification
        // already shown under that id.
        startForeground(
            NotificationsHelper.SERVICE_NOTIFICATION_ID,
            notificationsHelper.getForegroundNotification(getString(R.string.sending_config))
        )
        scope.launch {
            val result = sendConfigUseCase()
            wiaTagLogger.log("config sent: ${result.status}, time = ${preferences.config.tm}")
            // These steps run whatever result.status is, so the alarms are reset and the tracking
            // service restarted even when the send failed.
            scheduleManager.setScheduleAlarms()
            if (isServiceRunning(this@UpdateConfigService, LocationTrackingService::class.java)) {
                LocationTrackingService.reStart(this@UpdateConfigService)
            }
            eventObservable.notify(Event.SETTINGS_UPDATE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                stopForeground(true)
            }
            // stopSelf(startId) stops the service only if no newer start has arrived; a second
            // start during this run keeps the service alive for that start's own coroutine.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
