/*
 * Receives a message broadcast and reads a parameters string, a timestamp and a Location from its
 * extras. When there are parameters or a location, it hands all three to SendRemoteMessageUseCase
 * in a main-thread coroutine. The returned status is matched, but none of its branches does
 * anything.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.util.Log
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.SendRemoteMessageUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RegisterMessagesReceiver : HiltBroadcastReceiver() {

    companion object {
        private const val MESSAGE_TIME_KEY = "message_time_key"
        private const val MESSAGE_POSITION_KEY = "message_position_key"
        private const val MESSAGE_PARAMS_KEY = "message_params_key"
    }

    @Inject
    lateinit var sendRemoteMessageUseCase: SendRemoteMessageUseCase

    var scope = CoroutineScope(Job() + Dispatchers.Main)

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        // The intent must carry extras, because each !! here throws if they are null.
        val parameters = intent.extras!!.getString(MESSAGE_PARAMS_KEY)
        // getLong yields 0 when the key is absent, and that 0 is then passed on as the message
        // time.
        val time = intent.extras!!.getLong(MESSAGE_TIME_KEY)

        // From API 33 the typed getParcelable overload is used; older versions fall back to the
        // deprecated untyped call.
        val location = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras!!.getParcelable(
                MESSAGE_POSITION_KEY,
                Location::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.extras!!.getParcelable<Location>(MESSAGE_POSITION_KEY)
        }

        Log.d(
            RegisterMessagesReceiver::class.java.name,
            "Registering message with location=$location and parameters=$parameters"
        )

        // For example, empty parameters with no location sends nothing, while null parameters with
        // a location still sends, passing null parameters.
        if (!parameters.isNullOrEmpty() || location != null) {
            scope.launch {
                val resultState = sendRemoteMessageUseCase(time, location, parameters)
                when (resultState.status) {
                    Status.SUCCESS -> {

                    }
                    Status.ERROR -> {

                    }
                    else -> {
                    }
                }
            }
        }
    }
}
