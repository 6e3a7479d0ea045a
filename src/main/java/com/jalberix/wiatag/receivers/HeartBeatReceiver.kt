/*
 * Handles the heartbeat alarm broadcast, and each one does two things. It sends a heartbeat in a
 * coroutine and stores the send time when that succeeds. It also arms the next heartbeat alarm
 * straight away, so the alarms form a chain that reschedules itself through AlarmsHelper.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.SendHeartBeatUseCase
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HeartBeatReceiver : HiltBroadcastReceiver() {

    companion object {
        const val ACTION_SEND_HEARTBEAT = "action_send_heartbeat"
        const val ONE_SECOND: Int = 1
        var TAG = "HEART_BEAT_TAG"
    }

    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    @Inject
    lateinit var sendHeartBeatUseCase: SendHeartBeatUseCase

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Coroutines launched here run on the main thread, and onReceive returns without waiting for
     * them.
     */
    var scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)


    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        if (intent.action == ACTION_SEND_HEARTBEAT) {
            wiaTagLogger.log("starting heartbeat service")

            // The launch does not suspend onReceive, so the next alarm below is set before this
            // send finishes.
            scope.launch {
                val resultState = sendHeartBeatUseCase()
                when (resultState.status) {
                    Status.SUCCESS -> {
                        wiaTagLogger.log("heartbeat sent")
                        // The time is kept in epoch milliseconds and only on SUCCESS; ERROR and
                        // any other status leave the previous value.
                        preferences.setLastSendHeartBeatTime(System.currentTimeMillis())
                    }
                    Status.ERROR -> {
                        wiaTagLogger.log("heartbeat NOT sent")
                    }
                    else -> {
                    }
                }
            }

            // Default interval, replaced by the custom heartbeat timeout in custom mode (mode 2)
            var delay = 600L
            val operationMode = preferences.config.operationMode
            // A null operationMode or any mode other than 2 keeps the 600 default. For example,
            // mode 2 with a heartbeatTimeout of 300 calls setHeartBeatAlarm(300).
            if (operationMode?.mode == 2) {
                operationMode?.custom?.let { delay = it.heartbeatTimeout }
            }
            // Runs whatever the send outcome, so one failed heartbeat does not stop the chain.
            alarmsHelper.setHeartBeatAlarm(delay)
        }
    }
}
