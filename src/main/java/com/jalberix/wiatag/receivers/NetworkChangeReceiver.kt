/*
 * Debounces connectivity broadcasts on the main looper. Each broadcast checks isOnline, drops any
 * task still pending on this handler and posts a new one: 1 s later when online, 3 s when offline.
 * When that task runs it starts SendLocationsUseCase if online, then broadcasts
 * ACTION_NETWORK_CHANGED locally with the online flag.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase
import com.jalberix.wiatag.isOnline
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NetworkChangeReceiver : HiltBroadcastReceiver() {

    companion object {
        const val EXTRA_NETWORK_IS_ONLINE = "extra_network_state"
        const val ACTION_NETWORK_CHANGED = "action_network_changed"
    }

    private val scope = CoroutineScope(Job() + Dispatchers.Main)
    val handler = Handler(Looper.getMainLooper())

    @Inject
    lateinit var sendLocationsUseCase: SendLocationsUseCase

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)

        try {
            if (context.isOnline()) {
                sendBroadcastDelayed(context, true, 1_000L)
            } else {
                sendBroadcastDelayed(context, false, 3_000L)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    private fun sendBroadcastDelayed(context: Context, isOnline: Boolean, timeMs: Long) {
        // The null token clears every pending post on this handler, so for quick changes only the
        // last state is delivered.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            if (isOnline) {
                // The send is launched and not awaited, so the local broadcast below goes out
                // before it completes.
                scope.launch { sendLocationsUseCase() }
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent(ACTION_NETWORK_CHANGED).putExtra(EXTRA_NETWORK_IS_ONLINE, isOnline)
            )
        }, timeMs)
    }
}
