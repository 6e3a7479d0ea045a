/*
 * On each start it shows the foreground notification. Then, on a main-thread coroutine scope, it
 * sends the logs from the last 7 days up to now, removes the notification and stops with that
 * start's id.
 */
package com.jalberix.wiatag.services

import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.R
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Sends the log file of the last 7 days to the server in the background, under the foreground
 * notification, then stops.
 */
@AndroidEntryPoint
class LogService : Hilt_LogService() {

    @Inject
    lateinit var sendLogsUseCase: SendLogsUseCase

    @Inject
    lateinit var notificationsHelper: NotificationsHelper

    /**
     * The scope uses the main dispatcher, so stopForeground and stopSelf run on the main thread
     * once the send returns.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(
            NotificationsHelper.SERVICE_NOTIFICATION_ID,
            notificationsHelper.getForegroundNotification(getString(R.string.sending_logs))
        )
        scope.launch {
            // Epoch seconds, as the logger keeps them
            val now = Date().time / 1000
            // For example, a now of 1 000 000 gives a window from 395 200, since 7 days are 604
            // 800 s.
            sendLogsUseCase(now - 7 * 24 * 60 * 60, now)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                stopForeground(true)
            }
            // Stops only if no later start has arrived. A send begun by a later start keeps the
            // service running until its own stopSelf.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
