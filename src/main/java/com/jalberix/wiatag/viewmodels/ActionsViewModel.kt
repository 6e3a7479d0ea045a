/*
 * Connects UI actions (sending a photo, image, SOS, position, QR code or status) to background
 * services, and turns the events those services publish back into LiveData that screens observe.
 * Each send method starts a service and registers handlers with the shared EventSubscriber. Those
 * handlers post a Result paired with the widget that launched the action. Result.loading(true)
 * marks work under way, Result.success(false) marks it finished, an error Result carries a
 * localized message with show set to false, and Result.success(null) is the cleared state. Every
 * update goes through postValue, so handlers may run off the main thread.
 */
package com.jalberix.wiatag.viewmodels

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalberix.wiatag.R
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.SendImageService
import com.jalberix.wiatag.services.SendQRService
import com.jalberix.wiatag.services.SendStatusService
import com.jalberix.wiatag.services.SosService
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject

class ActionsViewModel @Inject constructor(
    private val app: Application,
    private val eventSubscriber: EventSubscriber,
    private val wiaTagLogger: WiaTagLogger
) : ViewModel() {

    private val _needToRefreshScreen = MutableLiveData<Boolean>()
    private val _startServiceFromSystemWidget = SingleLiveEvent<Boolean>()
    /**
     * Keyed by the widget that launched the action, so an observer can tell which widget's
     * progress or error to show. The Boolean in the Result is true while loading and false once
     * done.
     */
    private val _actionIsInProgress = MutableLiveData<Pair<WidgetModel, Result<Boolean>>>()
    private val _attentionClick = MutableLiveData<Pair<WidgetModel, Boolean>>()
    private val _bottomPadding = MutableLiveData<Int>()
    /**
     * The first value is whether the photo request came as a remote command and the second is the
     * sending state. It is kept apart from actionIsInProgress, so photo taking reports through its
     * own stream.
     */
    private val _takePhotoActionState = MutableLiveData<Pair<Boolean, Result<Boolean>>>()
    val takePhotoActionState: LiveData<Pair<Boolean, Result<Boolean>>>
        get() = _takePhotoActionState

    fun setTakePhotoActionState(state: Result<Boolean>, isRemoteCommand: Boolean) {
        _takePhotoActionState.postValue(Pair(isRemoteCommand, state))
    }

    /**
     * Unlike the widget-based sendPhoto, this registers start, success and error handlers before
     * handing the URI to SendImageService, and it echoes the remote-command flag back in each
     * update. Each call adds a new set of handlers.
     */
    fun sendPhoto(uri: Uri, isRemoteCommand: Boolean) {
        eventSubscriber.subscribe(Event.PHOTO_SENDING_START) {
            setTakePhotoActionState(Result.loading(true), isRemoteCommand)
        }
        eventSubscriber.subscribe(Event.PHOTO_SERVICE_SUCCESS) {
            setTakePhotoActionState(Result.success(false), isRemoteCommand)
        }
        eventSubscriber.subscribe(Event.PHOTO_SERVICE_ERROR) {
            setTakePhotoActionState(
                Result.error(
                    message = app.applicationContext.getString(R.string.could_not_send_photo),
                    show = false
                ),
                isRemoteCommand
            )
        }
        SendImageService.sendImage(app.applicationContext, uri, true)
    }

    /**
     * Posts success(null) as the neutral state. The flag is false unless the caller passes one.
     */
    fun clearTakePhotoActionProgress(isRemoteCommand: Boolean = false) {
        _takePhotoActionState.postValue(Pair(isRemoteCommand, Result.success(null)))
    }

    /**
     * Exposed as MutableLiveData rather than LiveData, so code outside the ViewModel can set the
     * padding directly.
     */
    val bottomPadding: MutableLiveData<Int>
        get() = _bottomPadding

    val actionIsInProgress: LiveData<Pair<WidgetModel, Result<Boolean>>>
        get() = _actionIsInProgress

    val attentionClick: LiveData<Pair<WidgetModel, Boolean>>
        get() = _attentionClick

    fun setNeedToRefreshScreen(need: Boolean) {
        _needToRefreshScreen.postValue(need)
    }

    val needToRefreshScreen: LiveData<Boolean>
        get() = _needToRefreshScreen

    val startServiceFromSystemWidget: LiveData<Boolean>
        get() = _startServiceFromSystemWidget

    /**
     * Initialized with the ViewModel, so this subscription exists before any send call. It reports
     * loading against a new SEND_IMAGE WidgetModel built here, not against the widget passed to
     * sendImage.
     */
    val imageSendingStartSubscriber = eventSubscriber.subscribe(Event.IMAGE_SENDING_START) {
        setActionIsInProgress(
            WidgetModel(WidgetModel.Companion.WidgetType.SEND_IMAGE),
            Result.loading(true)
        )
    }

    /**
     * Uses postValue, so event handlers on any thread can call it. If two posts happen before the
     * main thread runs, observers may see only the last one.
     */
    fun setActionIsInProgress(widgetModel: WidgetModel, isInProgress: Result<Boolean>) {
        _actionIsInProgress.postValue(Pair(widgetModel, isInProgress))
    }

    fun clearActionIsInProgress(widgetModel: WidgetModel) {
        _actionIsInProgress.postValue(Pair(widgetModel, Result.success(null)))
    }

    fun setAttentionClick(widgetModel: WidgetModel, isInProgress: Boolean) {
        _attentionClick.postValue(Pair(widgetModel, isInProgress))
    }

    /**
     * The service is started first and the handlers are registered after it. For example,
     * sendImage(w, uri, null) ends with Pair(w, success(false)) on IMAGE_SERVICE_SUCCESS, or with
     * an error using the could-not-send-image text on IMAGE_SERVICE_ERROR.
     */
    fun sendImage(widgetModel: WidgetModel, uri: Uri, text: String?) {
        wiaTagLogger.log("send img: $uri")
        SendImageService.sendImage(app.applicationContext, uri, text = text)
        eventSubscriber.subscribe(Event.IMAGE_SERVICE_SUCCESS) {
            setActionIsInProgress(
                widgetModel,
                Result.success(false)
            )
        }
        eventSubscriber.subscribe(Event.IMAGE_SERVICE_ERROR) {
            setActionIsInProgress(
                widgetModel, Result.error(
                    message = app.applicationContext.getString(R.string.could_not_send_image),
                    show = false
                )
            )
        }
    }

    fun sendPhoto(widgetModel: WidgetModel, uri: Uri) {
        wiaTagLogger.log("send photo: $uri")
        SendImageService.sendImage(app.applicationContext, uri, true)
        eventSubscriber.subscribe(Event.PHOTO_SERVICE_SUCCESS) {
            setActionIsInProgress(
                widgetModel,
                Result.success(false)
            )
        }
        eventSubscriber.subscribe(Event.PHOTO_SERVICE_ERROR) {
            setActionIsInProgress(
                widgetModel, Result.error(
                    message = app.applicationContext.getString(R.string.could_not_send_photo),
                    show = false
                )
            )
        }
    }

    /**
     * Follows the same pattern: SOS_SERVICE_SUCCESS becomes success(false) for this widget, and
     * SOS_SERVICE_ERROR becomes an error with show false.
     */
    fun sendSos(widgetModel: WidgetModel) {
        SosService.sendSOS(app.applicationContext)
        eventSubscriber.subscribe(Event.SOS_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.SOS_SERVICE_ERROR) {
            setActionIsInProgress(
                widgetModel,
                Result.error(
                    app.applicationContext.getString(R.string.could_not_send_sos),
                    false
                )
            )
        }
    }

    /**
     * Position has two failure events. CURRENT_LOCATION_SERVICE_ERROR gives the could-not-send
     * message, while CURRENT_LOCATION_SERVICE_OBTAIN_ERROR gives the could-not-detect message, so
     * the UI can tell a failed send from a failed location fix.
     */
    fun sendPosition(widgetModel: WidgetModel) {
        CurrentLocationService.sendCurrentLocation(app.applicationContext)
        eventSubscriber.subscribe(Event.CURRENT_LOCATION_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.CURRENT_LOCATION_SERVICE_ERROR) {
            setActionIsInProgress(
                widgetModel,
                Result.error(
                    app.applicationContext.getString(R.string.couldnt_send_position),
                    false
                )
            )
        }
        eventSubscriber.subscribe(Event.CURRENT_LOCATION_SERVICE_OBTAIN_ERROR) {
            setActionIsInProgress(
                widgetModel,
                Result.error(
                    app.applicationContext.getString(R.string.couldnt_detect_position),
                    false
                )
            )
        }
    }

    /**
     * The scanned value is passed unchanged to SendQRService, and its outcome is reported against
     * this widget.
     */
    fun sendQr(widgetModel: WidgetModel, value: String) {
        SendQRService.sendQR(app.applicationContext, value)
        eventSubscriber.subscribe(Event.QR_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.QR_SERVICE_ERROR) {
            setActionIsInProgress(
                widgetModel, Result.error(
                    message = app.applicationContext.getString(R.string.could_not_send_qr),
                    show = false
                )
            )
        }
    }

    fun sendStatus(widgetModel: WidgetModel) {
        // Example: a selectedStatusName of "" or a selectedStatusId of null takes the first branch
        // below and posts success(false) immediately.
        val statusName = widgetModel.selectedStatusName
        val statusId = widgetModel.selectedStatusId
        // Without a selected status there is nothing to send, so the action finishes at once
        if (statusName.isNullOrEmpty() || statusId == null) {
            setActionIsInProgress(widgetModel, Result.success(false))
        } else {
            SendStatusService.sendStatus(app.applicationContext, statusName, statusId)
        }
        // Handlers are registered on both paths, including when no status was selected and no
        // service was started.
        eventSubscriber.subscribe(Event.STATUS_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.STATUS_SERVICE_ERROR) {
            setActionIsInProgress(
                widgetModel, Result.error(
                    message = app.applicationContext.getString(R.string.could_not_send_status),
                    show = false
                )
            )
        }
    }

    /**
     * Uses postValue like the other setters, so it can be called from a non-main thread, and
     * observers of startServiceFromSystemWidget receive the given value.
     */
    fun startServiceFromSystemWidget(value: Boolean) {
        _startServiceFromSystemWidget.postValue(value)
    }
}
