/*
 * Runs the main screen's actions: sending position, QR codes, images and photos, choosing a
 * status, SOS, opening chat, and turning on Bluetooth for beacons. Each action arrives on
 * ActionsViewModel.actionIsInProgress as a (WidgetModel, Result) pair. A SUCCESS with data true
 * starts the action. Data false or an ERROR closes the progress toast and clears the entry.
 * Starting an action first checks runtime permissions and may launch one of the ActivityResult
 * requests, whose callbacks use the widget kept in the matching nullable field to resume. Toasts,
 * navigation, chat and the SOS timer are open hooks with empty bodies that subclasses override.
 */
package com.jalberix.wiatag.presentation.screens.actions

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.haveStoragePermission
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.permissions.PermissionState
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import com.jalberix.wiatag.viewmodels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject

@AndroidEntryPoint
open class BaseActionsFragment : Hilt_BaseActionsFragment() {

    /**
     * Set by the action observer when a send-position action starts and read by
     * requestPermissionForSendLocation; while it is null, that callback does nothing.
     */
    private var sendPositionWidget: WidgetModel? = null
    /**
     * Widget of the latest QR action. The QR permission callback and the QrReaderFragment result
     * observer both act only when it is non-null.
     */
    private var qrWidget: WidgetModel? = null
    /**
     * Kept so that a cancelled document picker in takeImage can report its failure on the widget
     * that opened it.
     */
    private var imageWidget: WidgetModel? = null
    /**
     * Used when the status dialog hands back a null widget, to settle the pending status action.
     */
    private var statusWidget: WidgetModel? = null
    /**
     * Read by requestPermissionForSos to re-enter sendSos with the widget that asked.
     */
    private var sosWidget: WidgetModel? = null
    /**
     * Set by pickPhoto and carried through takePhoto and the permission callback into sendPhoto
     * and setTakePhotoActionState. It is not reset after use, so it keeps the flag of the last
     * photo request.
     */
    var takePhotoActionIsRemote: Boolean = false

    /**
     * Filled by Hilt field injection when the fragment attaches, so it must not be read before
     * then.
     */
    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var analytics: Analytics

    /**
     * Both view models are scoped to the host activity, so the photo URI, the current status and
     * the in-progress action outlive this fragment's view and are shared with the activity's other
     * fragments.
     */
    val mainViewModel: MainViewModel by activityViewModels()
    val actionsViewModel: ActionsViewModel by activityViewModels()

    /**
     * Mirrors mainViewModel.currentStatus through the observer in startToObserve. It is empty
     * until the first emission, and sendStatus copies it onto the widget.
     */
    private var currentStatus: String = ""

    /**
     * The result map holds only the permissions that were requested. When only location was asked,
     * the CAMERA key is absent: the camera was already granted, so the QR action goes on.
     */
    private val requestQrPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            if (it[Manifest.permission.CAMERA] != false) {
                qrWidget?.let { qr ->
                    sendQr(qr)
                }
            }

            // A location denial alone never blocks QR: with a result of
            // {ACCESS_FINE_LOCATION=false}, the CAMERA lookup is null, so the branch above runs
            // sendQr again and this branch is skipped.
            if (it[Manifest.permission.CAMERA] == false) {
                qrWidget?.let { qr ->
                    val message = requireContext().getString(R.string.permission_non_granted)
                    actionsViewModel.setActionIsInProgress(qr, Result.error(message, null))
                }
            }
        }

    /**
     * Launched by checkStoragePermission with one storage permission chosen by SDK level. A grant
     * under either key asks for a screen refresh; a denial changes nothing.
     */
    private val requestMediaReadPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            if (it[Manifest.permission.READ_EXTERNAL_STORAGE] == true
                || it[Manifest.permission.READ_MEDIA_IMAGES] == true
            ) {
                actionsViewModel.setNeedToRefreshScreen(true)
            }
        }

    /**
     * Follows a request from sendSos for location, CALL_PHONE or both. The result map is not read:
     * CALL_PHONE is checked again through PermissionHelper, so location's answer never decides
     * whether SOS goes on.
     */
    private val requestPermissionForSos =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            sosWidget?.let { sosWidget ->
                if (!sosWidget.emergencyNumber.isNullOrEmpty()) {
                    if (PermissionHelper.isPermissionGranted(
                            requireActivity(),
                            Manifest.permission.CALL_PHONE
                        )
                    ) {
                        sendSos(sosWidget)
                    } else {
                        val message = requireContext().getString(R.string.permission_non_granted)
                        actionsViewModel.setActionIsInProgress(sosWidget, Result.error(message, null))
                    }
                } else {
                    // With no emergency number, only location can have been requested, and sendSos
                    // is entered again whatever the answer.
                    sendSos(sosWidget)
                }
            }
        }

    /**
     * Single-permission request made by sendPosition; a denial is reported as an error on the
     * stored widget.
     */
    private val requestPermissionForSendLocation =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            sendPositionWidget?.let { sendPositionWidget ->
                if (isGranted) {
                    sendPosition(sendPositionWidget)
                } else {
                    val message = requireContext().getString(R.string.permission_non_granted)
                    actionsViewModel.setActionIsInProgress(
                        sendPositionWidget,
                        Result.error(message, null)
                    )
                }
            }
        }

    /**
     * Last link of the beacon chain: a granted BLUETOOTH_CONNECT leads to enableBluetooth, and a
     * denial ends the chain with no message.
     */
    private val requestPermissionForBeacon =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                enableBluetooth()
            }
        }

    /**
     * Launched with BLUETOOTH_SCAN from checkBluetoothScanPermission. On grant it moves on
     * to the BLUETOOTH_CONNECT check; a denial stops the chain.
     */
    private val requestBluetoothScanPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                checkIsBluetoothOn()
            }
        }

    /**
     * Receives the document picked in pickImage. On RESULT_OK it navigates to the send-image
     * screen, whose answer comes back under the key_uri_and_text entry observed in startToObserve.
     * Any other result code marks the image widget failed with an empty message.
     */
    private val takeImage =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res: ActivityResult ->
            if (res.resultCode == Activity.RESULT_OK) {
                // A RESULT_OK that carries no data URI neither navigates nor reports an error.
                res.data?.data?.let {
                    Navigation.findNavController(requireActivity(), R.id.nav_host)
                        .navigate(
                            NavMainDirections.actionGlobalSendImageFragment(
                                it
                            )
                        )
                }
            } else {
                imageWidget?.let {
                    actionsViewModel.setActionIsInProgress(it, Result.error("", null))
                }
            }
        }

    /**
     * TakePicture writes into the URI given at launch and returns only a success flag, so the
     * image is found again through the URI kept in mainViewModel and in the saved instance state.
     */
    private val takePhoto =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success: Boolean ->
            if (success) {
                wiaTagLogger.log("take photo success")
                // If that URI is null by now, a successful capture sends nothing.
                mainViewModel.getProfileImageUri()?.let {
                    actionsViewModel.sendPhoto(
                        it,
                        takePhotoActionIsRemote
                    )
                }
            } else {
                wiaTagLogger.log("take photo failure")
                takePhotoActionIsRemote.let {
                    actionsViewModel.setTakePhotoActionState(Result.error("", null), it)
                }
            }
        }

    /**
     * As with QR, a missing CAMERA key means location alone was requested, and the photo is taken.
     */
    private val requestPhotoPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            if (it[Manifest.permission.CAMERA] != false) {
                pickPhoto(takePhotoActionIsRemote)
            }

            // An explicit camera denial is reported three ways: through the photo action state, as
            // a decline event to the main view model, and as an analytics event.
            if (it[Manifest.permission.CAMERA] == false) {
                val message = requireContext().getString(R.string.permission_non_granted)
                takePhotoActionIsRemote.let { isRemote ->
                    actionsViewModel.setTakePhotoActionState(Result.error(message, null), isRemote)
                }
                mainViewModel.sendQueryPhotoDeclineEvent(2)
                analytics.postEvent("request_photo", "request_photo", "declined permissions")
            }
        }

    /**
     * Launcher for the Bluetooth enable request made in enableBluetooth.
     */
    private val registerForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val intent: Intent? = it.data
            }
        }

    /**
     * Saves the pending photo URI under "URI", so a capture whose activity is recreated while the
     * camera app is open can still find its file.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("URI", mainViewModel.getProfileImageUri())
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A null bundle, as on first creation, stores null in the view model.
        mainViewModel.setProfileImageUri(savedInstanceState?.get("URI") as? Uri)
    }

    /**
     * Registers all observers each time a view is created; the view itself comes from the
     * superclass.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        startToObserve()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Builds the list of permissions still to request. Location is added only on its very first
     * ask, so a later refusal of location does not block SOS. CALL_PHONE is added only when there
     * is a number to dial, and a permanent CALL_PHONE denial ends the action with an error. For
     * example, with a number set, CALL_PHONE granted and location asked before, the list is empty
     * and the timer starts. Otherwise the list is requested and requestPermissionForSos comes back
     * here.
     */
    private fun sendSos(widgetModel: WidgetModel) {
        val list = ArrayList<String>()

        when (PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )) {
            PermissionState.FIRST_TIME_PERMISSION -> {
                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                list.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            else -> {}
        }


        if (!widgetModel.emergencyNumber.isNullOrEmpty()) {
            when (PermissionHelper.getPermissionState(
                requireActivity(),
                Manifest.permission.CALL_PHONE
            )) {
                PermissionState.FIRST_TIME_PERMISSION,
                PermissionState.CAN_ASK_PERMISSION -> {
                    PermissionHelper.setFirstTimeAskingPermission(
                        requireActivity(),
                        Manifest.permission.CALL_PHONE
                    )
                    list.add(Manifest.permission.CALL_PHONE)
                }
                PermissionState.PERMISSION_DENIED -> {
                    val permission = listOf(Manifest.permission.CALL_PHONE)
                    showPermissionToast(permission)
                    val message = requireContext().getString(R.string.permission_non_granted)
                    actionsViewModel.setActionIsInProgress(widgetModel, Result.error(message, null))
                    return
                }
                else -> {}
            }
        }

        if (list.isEmpty()) {
            // The subclass timer reports through the callback: false dials and sends the SOS, true
            // marks the action failed with an empty message.
            startSosTimer { isTimerFinished: Boolean ->
                if (!isTimerFinished) {
                    widgetModel.emergencyNumber?.let { number ->
                        if (number.isNotEmpty()) {
                            val uri = Uri.parse("tel:${number}")
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which is why CALL_PHONE is settled before this point.
                            val intent = Intent(Intent.ACTION_CALL, uri)
                            startActivity(intent)
                        }
                    }
                    // The SOS is sent whether or not a number was dialled.
                    actionsViewModel.sendSos(widgetModel)
                } else {
                    actionsViewModel.setActionIsInProgress(widgetModel, Result.error("", null))
                }
            }
        } else {
            requestPermissionForSos.launch(list.toTypedArray())
        }
    }

    /**
     * Sends at once when location is granted. If PermissionHelper says the permission may be
     * asked, the first ask is recorded and requestPermissionForSendLocation receives the answer.
     * Any other state is treated as a lasting denial and gets a toast and an error result.
     */
    private fun sendPosition(widgetModel: WidgetModel) {
        if (PermissionHelper.isPermissionGranted(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            actionsViewModel.sendPosition(widgetModel)
        } else {
            when (PermissionHelper.getPermissionState(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )) {
                PermissionState.FIRST_TIME_PERMISSION,
                PermissionState.CAN_ASK_PERMISSION -> {
                    PermissionHelper.setFirstTimeAskingPermission(
                        requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    requestPermissionForSendLocation.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                }
                else -> {
                    val permission = listOf(Manifest.permission.ACCESS_FINE_LOCATION)
                    showPermissionToast(permission)
                    val message = requireContext().getString(R.string.permission_non_granted)
                    actionsViewModel.setActionIsInProgress(widgetModel, Result.error(message, null))
                }
            }
        }
    }

    /**
     * Stamps the widget with the current status name before handing it to the status hook. The
     * chosen widget comes back under the StatusFragmentDialog key handled in startToObserve.
     */
    private fun sendStatus(widgetModel: WidgetModel) {
        widgetModel.selectedStatusName = currentStatus
        navigateToStatus(widgetModel)
    }

    /**
     * Opens the system document picker for any image type. CATEGORY_OPENABLE limits the choices to
     * content that can be opened as a stream, and the chosen item lands in takeImage.
     */
    private fun pickImage() {
        Intent().apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            action = Intent.ACTION_OPEN_DOCUMENT
            takeImage.launch(this)
        }
    }

    /**
     * Entry point for both user and remote photo requests; the remote ones come through
     * takePhotoActionState. A permanent camera denial ends at once with an error. Otherwise the
     * camera is requested while it can be asked, and location only on its first ask. With nothing
     * to request, a timestamped JPEG file is created, exposed through FileProvider and handed to
     * the camera.
     */
    private fun pickPhoto(isRemoteCommand: Boolean) {
        takePhotoActionIsRemote = isRemoteCommand

        val locationPermissionState = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val cameraPermissionState = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.CAMERA
        )

        // Only a permanent denial stops here. Granted and askable states go on to the collection
        // step below.
        when (cameraPermissionState) {
            PermissionState.PERMISSION_GRANTED -> {
                // no code
            }
            PermissionState.PERMISSION_DENIED -> {
                val permission = listOf(Manifest.permission.CAMERA)
                showPermissionToast(permission, isRemoteCommand)
                val message = requireContext().getString(R.string.permission_non_granted)
                actionsViewModel.setTakePhotoActionState(Result.error(message, null), isRemoteCommand)
                return
            }
            else -> {
                // no code
            }
        }

        val list = ArrayList<String>()
        when (cameraPermissionState) {
            PermissionState.FIRST_TIME_PERMISSION,
            PermissionState.CAN_ASK_PERMISSION -> {
                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                )
                list.add(Manifest.permission.CAMERA)
            }
            else -> {}
        }

        // Location is requested only on its first ask, so a later location refusal never blocks a
        // photo.
        when (locationPermissionState) {
            PermissionState.FIRST_TIME_PERMISSION -> {
                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                list.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            else -> {}
        }

        if (list.isEmpty()) {
            // getExternalFilesDir is the app's own external storage and needs no storage
            // permission; mkdirs does nothing when the directory already exists.
            val dir = File(
                requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "com.brickhousesecurity.brickhousePhoneTracker" + File.separator
            )
            dir.mkdirs()
            // A millisecond timestamp keeps names distinct for captures taken at least a
            // millisecond apart.
            val fileName = "img_${System.currentTimeMillis()}.jpg"
            val captureImageFile = File(dir, fileName)
            // The camera app gets a content URI rather than a file path. getUriForFile throws
            // IllegalArgumentException when the authority or the file's location is not configured
            // for a FileProvider.
            mainViewModel.setProfileImageUri(
                FileProvider.getUriForFile(
                    requireContext(),
                    "com.brickhousesecurity.brickhousePhoneTracker.provider",
                    captureImageFile
                )
            )
            // The URI is stored before launch so that takePhoto and onSaveInstanceState read the
            // same value.
            takePhoto.launch(mainViewModel.getProfileImageUri())
            wiaTagLogger.log("take photo")
        } else {
            requestPhotoPermission.launch(list.toTypedArray())
        }
    }

    /**
     * Uses the same permission gate as pickPhoto, keyed on the camera. With nothing left to ask,
     * it posts an empty-message error for the widget, which the SEND_QR observer branch turns into
     * a closing toast and a clear. It then opens the scanner, whose result returns under the
     * QrReaderFragment key.
     */
    private fun sendQr(widgetModel: WidgetModel) {
        val locationPermissionState = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val cameraPermissionState = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.CAMERA
        )

        when (cameraPermissionState) {
            PermissionState.PERMISSION_GRANTED -> {
                // no code
            }
            PermissionState.PERMISSION_DENIED -> {
                val permission = listOf(Manifest.permission.CAMERA)
                showPermissionToast(permission)
                val message = requireContext().getString(R.string.permission_non_granted)
                actionsViewModel.setActionIsInProgress(widgetModel, Result.error(message, null))
                return
            }
            else -> {
                // no code
            }
        }

        val list = ArrayList<String>()
        when (cameraPermissionState) {
            PermissionState.FIRST_TIME_PERMISSION,
            PermissionState.CAN_ASK_PERMISSION -> {
                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                )
                list.add(Manifest.permission.CAMERA)
            }
            else -> {}
        }

        when (locationPermissionState) {
            PermissionState.FIRST_TIME_PERMISSION -> {
                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                list.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            else -> {}
        }


        if (list.isEmpty()) {
            actionsViewModel.setActionIsInProgress(widgetModel, Result.error("", null))
            navigateToQr()
        } else {
            requestQrPermission.launch(list.toTypedArray())
        }
    }

    private fun startToObserve() {
        mainViewModel.currentStatus.observe(viewLifecycleOwner) { statusName ->
            currentStatus = statusName
        }

        // The status dialog writes its result to main_fragment's back-stack entry, so that entry's
        // lifecycle is watched; getBackStackEntry throws IllegalArgumentException if main_fragment
        // is not on the back stack.
        val navBackStackEntry = findNavController().getBackStackEntry(R.id.main_fragment)
        val callback = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                if (navBackStackEntry.savedStateHandle.contains("StatusFragmentDialog")) {
                    val widget =
                        navBackStackEntry.savedStateHandle.get<WidgetModel>("StatusFragmentDialog")
                    widget?.let {
                        // Only an explicit false also makes the status current in mainViewModel;
                        // true or null just sends it.
                        if (it.statusTriggerOnce == false) {
                            mainViewModel.setStatus(widget)
                            actionsViewModel.sendStatus(widget)
                        } else {
                            actionsViewModel.sendStatus(widget)
                        }
                        analytics.postEvent("action", "action", "send status")
                        showInfoWithProgressToast(widget.widgetType, getString(R.string.sending_status))
                    }
                    // If the key is present but holds null, the status action is set to success
                    // false, which the STATUS branch below shows as a status-sent toast and then
                    // clears.
                    if (widget == null) {
                        statusWidget?.let {
                            actionsViewModel.setActionIsInProgress(it, Result.success(false))
                        }
                    }
                    // Removing the key keeps the same result from being handled again on the next
                    // resume.
                    navBackStackEntry.savedStateHandle.remove<Any>("StatusFragmentDialog")
                }
            }
        }
        navBackStackEntry.lifecycle.addObserver(callback)

        // The callback is attached to a back-stack entry that outlives this view, so it is removed
        // when the view is destroyed. Without this, each new view would add another copy.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                navBackStackEntry.lifecycle.removeObserver(callback)
            }
        })

        // Reads the scanner result from this fragment's own entry and ignores null or empty
        // strings. The key is removed only once a widget is known, so a result that arrives while
        // qrWidget is null stays in the handle.
        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<String>("QrReaderFragment")
            ?.observe(viewLifecycleOwner) { result: String? ->
                if (!result.isNullOrEmpty()) {
                    qrWidget?.let { widgetModel ->
                        showInfoWithProgressToast(widgetModel.widgetType, getString(R.string.sending_qr))
                        actionsViewModel.setActionIsInProgress(widgetModel, Result.loading(true))
                        actionsViewModel.sendQr(widgetModel, result)
                        findNavController().currentBackStackEntry?.savedStateHandle?.remove<String>(
                            "QrReaderFragment"
                        )
                    }
                }
            }

        // The send-image screen returns a URI and caption pair. A fresh SEND_IMAGE widget is built
        // for the send rather than reusing imageWidget, and the key is removed so the pair is not
        // sent again.
        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<Pair<Uri, String>>("key_uri_and_text")
            ?.observe(viewLifecycleOwner) { uriAndText ->
                actionsViewModel.sendImage(
                    WidgetModel(WidgetModel.Companion.WidgetType.SEND_IMAGE),
                    uriAndText.first,
                    uriAndText.second
                )
                findNavController().currentBackStackEntry?.savedStateHandle?.remove<Pair<Uri, String>>(
                    "key_uri_and_text"
                )
            }

        // The pair holds (isRemote, result). SUCCESS with true starts pickPhoto using that remote
        // flag, and SUCCESS with false is the sent state. ERROR closes with the message, or with
        // an empty one, and LOADING shows progress.
        actionsViewModel.takePhotoActionState.observe(viewLifecycleOwner) { actionState ->
            actionState?.let { state ->
                if (state.second.status == Status.SUCCESS) {
                    if (state.second.data == true) {
                        pickPhoto(state.first)
                    } else if (state.second.data == false) {
                        closeInfoWithProgressPhotoToast(WidgetModel.Companion.WidgetType.SEND_PHOTO, true, getString(R.string.photo_sent))
                        actionsViewModel.clearTakePhotoActionProgress()
                    }
                } else if (state.second.status == Status.ERROR) {
                    closeInfoWithProgressPhotoToast(WidgetModel.Companion.WidgetType.SEND_PHOTO, false, state.second.message ?: "")
                    actionsViewModel.clearTakePhotoActionProgress()
                } else if (state.second.status == Status.LOADING) {
                    showInfoWithProgressToast(WidgetModel.Companion.WidgetType.SEND_PHOTO, getString(R.string.sending_photo))
                }
            }
        }

        // Acts as the state machine for each widget type. On SUCCESS, data true starts the action
        // and records its widget for later callbacks, and data false is the finished state. ERROR
        // shows the result's message. Both end states call clearActionIsInProgress. For example, a
        // permission callback's setActionIsInProgress(widget, Result.error(message, null)) reaches
        // the ERROR branch of that widget's type.
        actionsViewModel.actionIsInProgress.observe(viewLifecycleOwner) { model ->
            model?.let {
                when (it.first.widgetType) {
                    WidgetModel.Companion.WidgetType.SEND_POSITION -> {
                        if (it.second.status == Status.SUCCESS) {
                            if (it.second.data == true) {
                                showInfoWithProgressToast(it.first.widgetType, getString(R.string.sending_location))
                                sendPositionWidget = it.first
                                sendPosition(it.first)
                            } else if (it.second.status == Status.SUCCESS && it.second.data == false) {
                                closeInfoWithProgressPhotoToast(it.first.widgetType, true, getString(R.string.location_sent))
                                actionsViewModel.clearActionIsInProgress(it.first)
                            }
                        } else if (it.second.status == Status.ERROR) {
                            closeInfoWithProgressPhotoToast(it.first.widgetType, false, it.second.message ?: "")
                            actionsViewModel.clearActionIsInProgress(it.first)
                        }
                    }
                    WidgetModel.Companion.WidgetType.SEND_QR -> {
                        if (it.second.status == Status.SUCCESS) {
                            if (it.second.data == true) {
                                qrWidget = it.first
                                sendQr(it.first)
                            } else if (it.second.data == false) {
                                closeInfoWithProgressPhotoToast(it.first.widgetType, true, getString(R.string.qr_sent))
                                actionsViewModel.clearActionIsInProgress(it.first)
                            }
                        } else if (it.second.status == Status.ERROR) {
                            closeInfoWithProgressPhotoToast(it.first.widgetType, false, it.second.message ?: "")
                            actionsViewModel.clearActionIsInProgress(it.first)
                        }
                    }
                    // The image entry is cleared right after the picker opens, because its later
                    // states come from takeImage and sendImage. LOADING shows the sending toast.
                    WidgetModel.Companion.WidgetType.SEND_IMAGE -> {
                        if (it.second.status == Status.SUCCESS) {
                            if (it.second.data == true) {
                                imageWidget = it.first
                                pickImage()
                                actionsViewModel.clearActionIsInProgress(it.first)
                            } else if (it.second.data == false) {
                                closeInfoWithProgressPhotoToast(it.first.widgetType, true, getString(R.string.image_sent))
                                actionsViewModel.clearActionIsInProgress(it.first)
                            }
                        } else if (it.second.status == Status.ERROR) {
                            closeInfoWithProgressPhotoToast(it.first.widgetType, false, it.second.message ?: "")
                            actionsViewModel.clearActionIsInProgress(it.first)
                        } else if (it.second.status == Status.LOADING) {
                            showInfoWithProgressToast(it.first.widgetType, getString(R.string.sending_image))
                        }
                    }
                    WidgetModel.Companion.WidgetType.STATUS -> {
                        if (it.second.status == Status.SUCCESS) {
                            if (it.second.data == true) {
                                statusWidget = it.first
                                sendStatus(it.first)
                            } else if (it.second.data == false) {
                                closeInfoWithProgressPhotoToast(it.first.widgetType, true, getString(R.string.status_sent))
                                actionsViewModel.clearActionIsInProgress(it.first)
                            }
                        } else if (it.second.status == Status.ERROR) {
                            closeInfoWithProgressPhotoToast(it.first.widgetType, false, it.second.message ?: "")
                            actionsViewModel.clearActionIsInProgress(it.first)
                        }
                    }
                    // CHAT ignores the status. After opening chat it posts success false, which
                    // comes back to this branch and does nothing because the data is false.
                    WidgetModel.Companion.WidgetType.CHAT -> {
                        if (it.second.data == true) {
                            openChat()
                            actionsViewModel.setActionIsInProgress(it.first, Result.success(false))
                        }
                    }
                    // SOS closes with its own toast hook instead of the shared progress toast.
                    WidgetModel.Companion.WidgetType.SEND_SOS -> {
                        if (it.second.status == Status.SUCCESS) {
                            if (it.second.data == true) {
                                sosWidget = it.first
                                sendSos(it.first)
                            } else if (it.second.data == false) {
                                closeSosToast(true)
                                actionsViewModel.clearActionIsInProgress(it.first)
                            }
                        } else if (it.second.status == Status.ERROR) {
                            closeSosToast(false, it.second.message ?: "")
                            actionsViewModel.clearActionIsInProgress(it.first)
                        }
                    }
                    else -> {
                        // no code
                    }
                }
            }
        }

        // Handles a tap on a widget that needs attention. The click is first reset to an UNDEFINED
        // widget; if that value reaches this observer, it matches the no-op branch, and this run
        // keeps using the captured pair. Most types then show a toast for the permissions they
        // depend on, while SEND_IMAGE, CHAT and BEACON can move on to their next step directly.
        actionsViewModel.attentionClick.observe(viewLifecycleOwner) {
            val widget = WidgetModel(WidgetModel.Companion.WidgetType.UNDEFINED)
            actionsViewModel.setAttentionClick(widget, true)

            when (val widgetType = it.first.widgetType) {
                WidgetModel.Companion.WidgetType.SEND_POSITION -> {
                    val permission = listOf(Manifest.permission.ACCESS_FINE_LOCATION)
                    showPermissionToast(permission)
                }
                WidgetModel.Companion.WidgetType.STATUS -> {
                    val permission = listOf(Manifest.permission.ACCESS_FINE_LOCATION)
                    showPermissionToast(permission)
                }
                WidgetModel.Companion.WidgetType.SEND_QR -> {
                    // For QR, the toast is shown only when the pair's flag is true.
                    if (it.second) {
                        val permission = listOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
                        showPermissionToast(permission)
                    }
                }
                WidgetModel.Companion.WidgetType.SEND_IMAGE -> {
                    // Only the first permission that still needs asking gets a toast. The storage
                    // request starts only when none of the three does. Each storage permission
                    // counts only on the SDK levels where checkStoragePermission requests it.
                    when {
                        PermissionHelper.isNeedToAskForPermission(
                            requireActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) -> {
                            val permission = listOf(Manifest.permission.ACCESS_FINE_LOCATION)
                            showPermissionToast(permission)
                        }
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && PermissionHelper.isNeedToAskForPermission(
                            requireActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) -> {
                            val permission = listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                            showPermissionToast(permission)
                        }
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && PermissionHelper.isNeedToAskForPermission(
                            requireActivity(),
                            Manifest.permission.READ_MEDIA_IMAGES
                        ) -> {
                            val permission = listOf(Manifest.permission.READ_MEDIA_IMAGES)
                            showPermissionToast(permission)
                        }
                        else -> {
                            checkStoragePermission()
                        }
                    }
                }
                WidgetModel.Companion.WidgetType.SEND_SOS -> {
                    if (!it.first.emergencyNumber.isNullOrEmpty()) {
                        val permission = listOf(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION)
                        showPermissionToast(permission)
                    } else {
                        val permission = listOf(Manifest.permission.ACCESS_FINE_LOCATION)
                        showPermissionToast(permission)
                    }
                }
                WidgetModel.Companion.WidgetType.CHAT -> {
                    openChat()
                }
                WidgetModel.Companion.WidgetType.SEND_PHOTO -> {
                    val permission = listOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
                    showPermissionToast(permission)
                }
                // The beacon chain runs BLUETOOTH_SCAN, then BLUETOOTH_CONNECT, then the enable
                // request. From Android 12 (S), a first-time SCAN is requested and any other
                // ungranted state only shows a toast. Below S, SCAN is not a runtime permission,
                // and the chain goes straight to checkIsBluetoothOn.
                WidgetModel.Companion.WidgetType.BEACON -> {
                    when {
                        PermissionHelper.getPermissionState(
                            requireActivity(),
                            Manifest.permission.BLUETOOTH_SCAN
                        ) != PermissionState.PERMISSION_GRANTED -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                when (PermissionHelper.getPermissionState(
                                    requireActivity(),
                                    Manifest.permission.BLUETOOTH_SCAN
                                )) {
                                    PermissionState.FIRST_TIME_PERMISSION -> {
                                        checkBluetoothScanPermission()
                                    }
                                    else -> {
                                        val permission = listOf(Manifest.permission.BLUETOOTH_SCAN)
                                        showPermissionToast(permission)
                                    }
                                }
                            } else {
                                checkIsBluetoothOn()
                            }
                        }
                        else -> {
                            checkIsBluetoothOn()
                        }
                    }
                }
                else -> {
                    //no code
                }
            }
        }
    }

    /**
     * Does nothing when haveStoragePermission reports access. Otherwise it requests
     * READ_MEDIA_IMAGES from Android 13 (TIRAMISU) on, or READ_EXTERNAL_STORAGE before that.
     * launch only queues the dialog, so the first ask is recorded before the result arrives.
     */
    private fun checkStoragePermission() {
        if (!requireContext().haveStoragePermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val permission = listOf(Manifest.permission.READ_MEDIA_IMAGES)
                requestMediaReadPermission.launch(permission.toTypedArray())
                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(),
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            } else {
                val permission = listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                requestMediaReadPermission.launch(permission.toTypedArray())
                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }
    }

    /**
     * Does nothing below S, where BLUETOOTH_SCAN is not a runtime permission.
     */
    private fun checkBluetoothScanPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestBluetoothScanPermission.launch(Manifest.permission.BLUETOOTH_SCAN)
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(),
                Manifest.permission.BLUETOOTH_SCAN
            )
        }
    }

    /**
     * From S on, a missing BLUETOOTH_CONNECT is requested first, and its grant callback calls
     * enableBluetooth later. Below S, or once it is granted, Bluetooth is enabled at once.
     */
    private fun checkIsBluetoothOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PermissionHelper.isPermissionGranted(
                    requireActivity(),
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            ) {
                requestPermissionForBeacon.launch(Manifest.permission.BLUETOOTH_CONNECT)
                return
            }
        }
        enableBluetooth()
    }

    private fun enableBluetooth() {
        // ACTION_REQUEST_ENABLE asks the user to turn Bluetooth on; an adapter that is already
        // enabled needs nothing.
        // Without Bluetooth hardware there is no adapter and nothing to enable.
        val bluetoothManager = context?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        // A null context or a missing Bluetooth service also ends here, through the safe call and
        // cast.
        val bluetoothAdapter = bluetoothManager?.adapter ?: return
        if (bluetoothAdapter.isEnabled) {
            // no code
        } else {
            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).apply {
                registerForResult.launch(this)
            }
        }
    }

    /**
     * Called by sendQr once the camera permission is settled; the scanner's answer is read under
     * the QrReaderFragment key.
     */
    open fun navigateToQr() {
        // no code
    }

    /**
     * Receives the widget stamped with currentStatus. The result path in startToObserve reads the
     * StatusFragmentDialog key on main_fragment's entry.
     */
    open fun navigateToStatus(widgetModel: WidgetModel) {
        // no code
    }

    open fun openChat() {
        // no code
    }

    /**
     * sendSos relies on func: false continues with the call and the send, and true marks the
     * action failed.
     */
    open fun startSosTimer(func: (startSosTimerBase: Boolean) -> Unit = {}) {
        // no code
    }

    /**
     * Called by the SOS branch, with the result's message only on failure.
     */
    open fun closeSosToast(isResultSuccess: Boolean, text: String = "") {
        // no code
    }

    /**
     * Shared closing hook for position, QR, image, status and photo actions. text is a success
     * label or an error message, and may be empty.
     */
    open fun closeInfoWithProgressPhotoToast(
        type: WidgetModel.Companion.WidgetType,
        isSuccess: Boolean,
        text: String = ""
    ) {
        // no code
    }

    open fun showInfoWithProgressToast(type: WidgetModel.Companion.WidgetType, label: String) {
        // no code
    }

    /**
     * isRemotePhotoCommand is passed only from pickPhoto, which forwards its remote flag; every
     * other call uses false.
     */
    open fun showPermissionToast(permissions: List<String>, isRemotePhotoCommand: Boolean = false) {
        // no code
    }

    open fun showInfoToast(label: String) {
        // no code
    }
}
