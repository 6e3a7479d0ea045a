/*
 * Holds the settings screens' state as LiveData, filled by use cases that run in viewModelScope.
 * Creating the model starts loading the user name and then the credentials. The config is read
 * again each time it gains its first active observer, and again after every save. updatePushes
 * always reads the stored push state back after the change attempt. sendLogs publishes loading and
 * then the result through a one-shot event. The schedule switch is written straight to Preferences
 * with no coroutine.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.domain.usecase.ChangePushStateUseCase
import com.jalberix.wiatag.domain.usecase.GetCredentialsUseCase
import com.jalberix.wiatag.domain.usecase.GetLocalConfigUseCase
import com.jalberix.wiatag.domain.usecase.GetPushStateUseCase
import com.jalberix.wiatag.domain.usecase.GetWialonUserNameUseCase
import com.jalberix.wiatag.domain.usecase.SaveConfigUseCase
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase
import com.jalberix.wiatag.utils.WiaTagLogger
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * State of the settings screens (activity-scoped): the unit's name and uid, the config, how
 * commands reach the unit (push, TCP), the user's schedule switch, and sending the logs.
 */
class SettingsViewModel @Inject constructor(
    private val sendLogsUseCase: SendLogsUseCase,
    private val wiaTagLogger: WiaTagLogger,
    private val changePushStateUseCase: ChangePushStateUseCase,
    private val getWialonUserNameUseCase: GetWialonUserNameUseCase,
    private val getPushStateUseCase: GetPushStateUseCase,
    private val getCredentialsUseCase: GetCredentialsUseCase,
    private val getLocalConfigUseCase: GetLocalConfigUseCase,
    private val saveConfigUseCase: SaveConfigUseCase,
    private val preferences: Preferences
) : ViewModel() {

    // Handed on once, so a screen shown again does not toast an old result
    private val sendLogsEvent = SingleLiveEvent<Result<*>>()
    /**
     * Starts as loading in init, then holds whatever result the user-name use case returns,
     * success or error.
     */
    private val _wialonUser = MutableLiveData<Result<String>>()
    /**
     * Set only when the credentials use case returns data; a null data leaves it unset, so
     * observers get no value.
     */
    private val _credentials = MutableLiveData<Credentials>()
    private val _pushState = MutableLiveData<Pair<Boolean, Boolean>>()

    // Read again whenever a screen starts observing, so changes made elsewhere show
    private val _config = object : MutableLiveData<Result<Config>>() {
        // onActive runs when the active observer count goes from zero to one, so returning to a
        // screen triggers a fresh read, but a second observer alongside the first does not.
        override fun onActive() {
            loadConfig()
        }
    }

    val sendLogs: LiveData<Result<*>>
        get() = sendLogsEvent

    val wialonUser: LiveData<Result<String>>
        get() = _wialonUser

    val credentials: LiveData<Credentials>
        get() = _credentials

    val config: LiveData<Result<Config>>
        get() = _config

    /** Whether commands come by push (first) and over TCP (second), as stored. */
    val pushState: LiveData<Pair<Boolean, Boolean>>
        get() = _pushState

    /**
     * The loading value is set before the coroutine starts, so the first observer already sees it.
     * The credentials are read only after the user name call returns, because both run in sequence
     * in the same coroutine.
     */
    init {
        _wialonUser.value = Result.loading(null)
        viewModelScope.launch {
            _wialonUser.value = getWialonUserNameUseCase()
            getCredentialsUseCase().data?.let { _credentials.value = it }
        }
    }

    private fun loadConfig() {
        viewModelScope.launch {
            _config.value = getLocalConfigUseCase()
        }
    }

    /** Uploads the logs of the last 7 days (times in epoch seconds). */
    fun sendLogs() {
        sendLogsEvent.value = Result.loading(null)
        viewModelScope.launch {
            // Date().time is in milliseconds, and dividing by 1000 gives seconds. 7 * 24 * 60 * 60
            // = 604800, so with now = 1000000 the range asked for is 395200 to 1000000.
            val now = Date().time / 1000
            val result = sendLogsUseCase(now - 7 * 24 * 60 * 60, now)
            // message may be null; orEmpty keeps the word null out of the log line.
            wiaTagLogger.log("logs sent: ${result.status} ${result.message.orEmpty()}")
            sendLogsEvent.value = result
        }
    }

    /** The server is told first; the boxes then show what is stored, so a failure undoes them. */
    fun updatePushes(push: Boolean, tcp: Boolean) {
        viewModelScope.launch {
            // The result is only logged. Success or failure, checkPushState then reads the stored
            // state, so the switches show what was actually kept.
            val result = changePushStateUseCase(push, tcp)
            wiaTagLogger.log("push state fcm=$push tcp=$tcp: ${result.status}")
            checkPushState()
        }
    }

    fun checkPushState() {
        viewModelScope.launch {
            // A null data leaves the previous pair in place, so a failed read does not reset the
            // switches.
            getPushStateUseCase().data?.let { _pushState.value = it }
        }
    }

    fun setScheduleEnabledByUser(enabled: Boolean) {
        wiaTagLogger.log("schedule enabled by user: $enabled")
        preferences.setScheduleEnabledByUser(enabled)
    }

    /** Stores the config and sends it to the server. */
    fun saveConfig(config: Config) {
        viewModelScope.launch {
            // Whatever saveConfigUseCase returns, loadConfig runs after it finishes and publishes
            // the config as read back from local storage.
            saveConfigUseCase(config)
            loadConfig()
        }
    }
}
