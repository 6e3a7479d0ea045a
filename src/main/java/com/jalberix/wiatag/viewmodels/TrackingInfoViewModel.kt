package com.jalberix.wiatag.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import javax.inject.Inject

/**
 * The time of the last sent message and the last saved location, both read from preferences at
 * start and again after every send attempt (MESSAGE_SENT, ERROR_UPDATED).
 */
class TrackingInfoViewModel @Inject constructor(
    app: Application,
    private val eventSubscriber: EventSubscriber,
    private val preferences: Preferences
) : AndroidViewModel(app) {

    private val _lastSentTimeLiveData = MutableLiveData<Long>()
    private val _lastSavedLocationLiveData = MutableLiveData<MessageEntity?>()

    private val subscriberIds = listOf(
        eventSubscriber.subscribe(Event.MESSAGE_SENT) { load() },
        eventSubscriber.subscribe(Event.ERROR_UPDATED) { load() }
    )

    val lastSentTimeLiveData: LiveData<Long>
        get() = _lastSentTimeLiveData

    val lastSavedLocationLiveData: LiveData<MessageEntity?>
        get() = _lastSavedLocationLiveData

    init {
        load()
    }

    private fun load() {
        _lastSentTimeLiveData.postValue(preferences.lastSentTime)
        _lastSavedLocationLiveData.postValue(preferences.lastSavedLocation)
    }

    override fun onCleared() {
        super.onCleared()
        subscriberIds.forEach { eventSubscriber.unsubscribe(it) }
    }
}
