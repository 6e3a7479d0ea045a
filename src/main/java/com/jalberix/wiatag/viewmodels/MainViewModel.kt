package com.jalberix.wiatag.viewmodels

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase
import com.jalberix.wiatag.domain.usecase.DeleteTokenIfNeededUseCase
import com.jalberix.wiatag.domain.usecase.GetCredentialsAndConfigUseCase
import com.jalberix.wiatag.domain.usecase.GetCurrentScreenUseCase
import com.jalberix.wiatag.domain.usecase.GetCurrentStatusUseCase
import com.jalberix.wiatag.domain.usecase.GetErrorAndMessagesCountUseCase
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase
import com.jalberix.wiatag.domain.usecase.SendQueryPhotoDeclineParamUseCase
import com.jalberix.wiatag.domain.usecase.SetCurrentScreenUseCase
import com.jalberix.wiatag.domain.usecase.SetStatusUseCase
import com.jalberix.wiatag.domain.usecase.SetTrackingModeUseCase
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * State of the main screen: the shown screen (0 grid, 1 map), the selected status, credentials and
 * config, whether tracking runs, and the last send error with the count of unsent messages. The
 * config reloads on SETTINGS_UPDATE and the error and count on every send result.
 */
class MainViewModel @Inject constructor(
    private val app: Application,
    private val getCredentialsAndConfigUseCase: GetCredentialsAndConfigUseCase,
    private val deleteTokenIfNeededUseCase: DeleteTokenIfNeededUseCase,
    private val setTrackingModeUseCase: SetTrackingModeUseCase,
    private val setCurrentScreenUseCase: SetCurrentScreenUseCase,
    private val getCurrentScreenUseCase: GetCurrentScreenUseCase,
    private val getCurrentStatusUseCase: GetCurrentStatusUseCase,
    private val getErrorAndMessagesCountUseCase: GetErrorAndMessagesCountUseCase,
    private val checkSystemLocationServiceStateUseCase: CheckSystemLocationServiceStateUseCase,
    sendConfigUseCase: SendConfigUseCase,
    private val sendQueryPhotoDeclineParamUseCase: SendQueryPhotoDeclineParamUseCase,
    private val setStatusUseCase: SetStatusUseCase,
    private val eventSubscriber: EventSubscriber,
    private val wiaTagLogger: WiaTagLogger
) : ViewModel() {

    private val _currentScreen = MutableLiveData<Int>()
    private val _currentStatus = MutableLiveData<String>()
    private val _credsAndConfig = MutableLiveData<Pair<Credentials, Config>>()
    private val _errorAndMessagesCount = MutableLiveData<Pair<String?, Long>>()

    /**
     * Where the camera writes a photo; kept here so it survives the fragment being recreated.
     */
    private var profileImageUri: Uri? = null

    private val subscriberIds = listOf(
        eventSubscriber.subscribe(Event.SETTINGS_UPDATE) { loadCredsAndConfig() },
        eventSubscriber.subscribe(Event.ERROR_UPDATED) { loadErrorAndMessagesCount() },
        eventSubscriber.subscribe(Event.MESSAGE_SENT) { loadErrorAndMessagesCount() }
    )

    val currentScreen: LiveData<Int>
        get() = _currentScreen

    val currentStatus: LiveData<String>
        get() = _currentStatus

    val credsAndConfig: LiveData<Pair<Credentials, Config>>
        get() = _credsAndConfig

    val errorAndMessagesCount: LiveData<Pair<String?, Long>>
        get() = _errorAndMessagesCount

    /**
     * Whether LocationTrackingService runs, read each time the screen becomes active, so a start
     * or stop made elsewhere (schedule, command, home-screen widget) shows on return.
     */
    val switchState: LiveData<Boolean> = object : LiveData<Boolean>() {
        override fun onActive() {
            postValue(app.isServiceRunning(LocationTrackingService::class.java))
        }
    }

    init {
        viewModelScope.launch {
            _currentScreen.postValue(getCurrentScreenUseCase().data ?: 0)
            _currentStatus.postValue(getCurrentStatusUseCase().data ?: "")
            checkSystemLocationServiceStateUseCase()
        }
        loadCredsAndConfig()
        loadErrorAndMessagesCount()
    }

    private fun loadCredsAndConfig() {
        viewModelScope.launch {
            _credsAndConfig.postValue(getCredentialsAndConfigUseCase())
        }
    }

    private fun loadErrorAndMessagesCount() {
        viewModelScope.launch {
            _errorAndMessagesCount.postValue(getErrorAndMessagesCountUseCase())
        }
    }

    fun setCurrentScreen(screen: Int) {
        _currentScreen.value = screen
        viewModelScope.launch {
            setCurrentScreenUseCase(screen)
        }
    }

    fun setStatus(widget: WidgetModel) {
        val statusName = widget.selectedStatusName ?: return
        val statusId = widget.selectedStatusId ?: return
        _currentStatus.value = statusName
        viewModelScope.launch {
            setStatusUseCase(statusName, statusId)
        }
    }

    /**
     * Saves the mode in the config and restarts tracking if it runs.
     */
    fun setTrackingMode(mode: Int) {
        viewModelScope.launch {
            setTrackingModeUseCase(mode)
        }
    }

    fun deleteTokenIfNeeded() {
        viewModelScope.launch {
            deleteTokenIfNeededUseCase()
        }
    }

    fun sendQueryPhotoDeclineEvent(value: Int) {
        wiaTagLogger.log("photo declined: $value")
        viewModelScope.launch {
            sendQueryPhotoDeclineParamUseCase(value)
        }
    }

    fun getProfileImageUri(): Uri? = profileImageUri

    fun setProfileImageUri(uri: Uri?) {
        profileImageUri = uri
    }

    override fun onCleared() {
        super.onCleared()
        subscriberIds.forEach { eventSubscriber.unsubscribe(it) }
    }
}
