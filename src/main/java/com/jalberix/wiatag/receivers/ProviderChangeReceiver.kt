/*
 * On a provider-change broadcast, launches the location-state check use case in a coroutine and
 * returns at once; the use case runs later, on the main thread.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Reports the location state to the server when a location provider is turned on or off.
 */
@AndroidEntryPoint
class ProviderChangeReceiver : Hilt_ProviderChangeReceiver() {

    @Inject
    lateinit var checkSystemLocationServiceStateUseCase: CheckSystemLocationServiceStateUseCase

    /**
     * Dispatchers.Main means the launched block starts on the main thread, after onReceive has
     * returned.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
            scope.launch { checkSystemLocationServiceStateUseCase() }
        }
    }
}
