/*
 * On the lite-mode alarm, logs it, starts LiteModeService and arms the next alarm through
 * AlarmsHelper; any other action is ignored.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.services.LiteModeService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The lite-mode alarm: takes one position and sets the alarm for the next.
 */
@AndroidEntryPoint
class LiteModeReceiver : Hilt_LiteModeReceiver() {

    companion object {
        const val ACTION_START_LITE_MODE = "action_start_lite_mode"
    }

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    override fun onReceive(context: Context, intent: Intent) {
        // super comes first because it performs injection; without it the lateinit logger and
        // helper are unset.
        super.onReceive(context, intent)
        if (intent.action == ACTION_START_LITE_MODE) {
            wiaTagLogger.log("lite mode: alarm")
            LiteModeService.start(context)
            alarmsHelper.setLiteModeAlarm()
        }
    }
}
