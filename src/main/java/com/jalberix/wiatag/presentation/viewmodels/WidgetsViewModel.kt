/*
 * Exposes the widget list and the current map layer to the UI as Result values in LiveData,
 * loading and saving them through injected use cases inside viewModelScope. Both backing streams
 * live in the companion object, so every instance of this ViewModel posts to and observes the same
 * two streams. The first read of widgetsList subscribes to events: settings updates and new chat
 * messages reload the list, and BLE config changes ask the application to restart BLE.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.domain.usecase.GetCurrentMapLayerUseCase
import com.jalberix.wiatag.domain.usecase.GetWidgetsUseCase
import com.jalberix.wiatag.domain.usecase.SetCurrentMapLayerUseCase
import com.jalberix.wiatag.domain.usecase.SetWidgetsUseCase
import com.jalberix.wiatag.domain.usecase.UpdateWidgetModelUseCase
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class WidgetsViewModel @Inject constructor(
    private val getWidgetsUseCase: GetWidgetsUseCase,
    private val setWidgetsUseCase: SetWidgetsUseCase,
    private val updateWidgetModelUseCase: UpdateWidgetModelUseCase,
    private val eventSubscriber: EventSubscriber,
    private val getCurrentMapLayerUseCase: GetCurrentMapLayerUseCase,
    private val setCurrentMapLayerUseCase: SetCurrentMapLayerUseCase
) : ViewModel() {

    /**
     * Subscription ids returned by eventSubscriber stay null until widgetsList is first read,
     * which is why onCleared checks each one before unsubscribing.
     */
    var bleSubscriberId: String? = null
    var newChatMessagesSubscriberId: String? = null
    var settingsSubscriberId: String? = null

    /**
     * The first read subscribes to the three events; onCleared unsubscribes them.
     */
    val widgetsList: LiveData<Result<List<WidgetModel>>>
        get() {
            // Only settingsSubscriberId is checked, since subscribeToSettingsUpdate assigns all
            // three ids in one call.
            if (settingsSubscriberId == null) subscribeToSettingsUpdate()
            return _widgetsList
        }

    val currentMapLayer: LiveData<Result<Int?>> = _currentMapLayer

    private fun subscribeToSettingsUpdate() {
        settingsSubscriberId = eventSubscriber.subscribe(Event.SETTINGS_UPDATE) {
            getWidgets()
        }

        newChatMessagesSubscriberId = eventSubscriber.subscribe(Event.NEW_CHAT_MESSAGE) {
            getWidgets()
        }
        // This handler does not reload widgets; it only asks the application to restart BLE.
        bleSubscriberId = eventSubscriber.subscribe(Event.BLE_CONFIG_CHANGED) {
            (MainApplication.instance).bleRestartIfNeed()
        }

    }

    override fun onCleared() {
        super.onCleared()

        settingsSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        newChatMessagesSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        bleSubscriberId?.let { eventSubscriber.unsubscribe(it) }
    }

    fun getWidgets() {
        viewModelScope.launch {
            // Observers get the loading state first, then the use case's Result, which replaces
            // it.
            _widgetsList.postValue(Result.loading(null))
            _widgetsList.postValue(getWidgetsUseCase())
        }
    }

    fun fetchCurrentMapLayer() {
        viewModelScope.launch {
            _currentMapLayer.postValue(Result.loading(null))
            _currentMapLayer.postValue(getCurrentMapLayerUseCase())
        }
    }

    fun setWidgets(widgets: List<WidgetModel>) {
        viewModelScope.launch {
            setWidgetsUseCase(widgets)
        }
    }

    fun updateWidgetModel(value: WidgetModel) {
        viewModelScope.launch {
            // The list is reloaded after the update so observers see the changed model; setWidgets
            // and setCurrentMapLayer refresh nothing.
            updateWidgetModelUseCase(value)
            getWidgets()
        }
    }

    fun setCurrentMapLayer(layer: Int) {
        viewModelScope.launch {
            setCurrentMapLayerUseCase(layer)
        }
    }

    companion object {
        /**
         * Kept in the companion, so these streams outlive any single ViewModel instance.
         */
        private val _widgetsList = SingleLiveEvent<Result<List<WidgetModel>>>()
        private val _currentMapLayer = SingleLiveEvent<Result<Int?>>()
    }
}
