package com.jalberix.wiatag.services

import android.content.Intent
import android.os.IBinder
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The logs' service as the app's component injects it. Nothing starts it: the settings screen
 * sends the logs through SettingsViewModel.sendLogs.
 */
@AndroidEntryPoint
class LogService : Hilt_LogService() {

    @Inject
    lateinit var sendLogsUseCase: SendLogsUseCase

    @Inject
    lateinit var notificationsHelper: NotificationsHelper

    override fun onBind(intent: Intent?): IBinder? = null
}
