/*
 * Runs the app's main screen. It hosts a nested navigation host that switches between a widgets
 * grid and a map view, a tracking section whose switch starts and stops LocationTrackingService,
 * and two containers that stack toast views. LiveData from the main, actions and tracking-info
 * view models drive the current screen, the switch state, the error box and the cached last
 * location and last send time. Those cached values are redrawn by updateCurrentLocation, which a
 * periodic timer also calls. onCreateView must set up navController before subscribing, and
 * onResume and onPause add and remove the window focus listener in pairs.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavController
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.databinding.FragmentMainBinding
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.getFormattedTimeAgo
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.isMinimumOnboardingFinished
import com.jalberix.wiatag.isOnboardingSkipped
import com.jalberix.wiatag.isUSMeasureSystem
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.permissions.PermissionState
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.presentation.views.ToastInfoView
import com.jalberix.wiatag.presentation.views.ToastInfoWithProgressView
import com.jalberix.wiatag.presentation.views.ToastPermissionView
import com.jalberix.wiatag.presentation.views.ToastSosView
import com.jalberix.wiatag.resizeResourceByHeight
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.EventCountdownPeriodicTimer
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.metersPerSecondToKmPerHour
import com.jalberix.wiatag.utils.metersPerSecondToMilesPerHour
import com.jalberix.wiatag.utils.metersToFeet
import com.jalberix.wiatag.utils.openAppSetting
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/**
 * The StartServiceSosListener and WidgetsListener overrides below let callers show SOS, progress,
 * info and permission toasts in this fragment's containers and navigate from it.
 */
@AndroidEntryPoint
class MainFragment : BaseFragment(), StartServiceSosListener, WidgetsListener {

    /**
     * activityViewModels scopes this view model to the host activity, so other fragments in the
     * same activity share the same instance.
     */
    private val trackingInfoViewModel by activityViewModels<TrackingInfoViewModel>()

    private lateinit var binding: FragmentMainBinding
    private lateinit var navController: NavController
    /**
     * Holds the shown screen index: 0 is the widgets grid and 1 is the map. changeScreenView keeps
     * it within 0..SCREEN_COUNT-1.
     */
    private var currentScreen = 0
    /**
     * Makes the nested graph's start destination be set only on the first currentScreen emission
     * for this fragment instance.
     */
    private var alreadyLoaded = false
    private var toastView: ToastSosView? = null
    /**
     * Progress toasts are tracked one per widget type, so a new toast of a type closes the
     * previous toast of that type.
     */
    private var statusToastView: ToastInfoWithProgressView? = null
    private var locationToastView: ToastInfoWithProgressView? = null
    private var photoToastView: ToastInfoWithProgressView? = null
    private var qrToastView: ToastInfoWithProgressView? = null
    private var imageToastView: ToastInfoWithProgressView? = null
    /**
     * Stays null until the first emission. A value of 0 leaves the last-message text unchanged.
     */
    private var lastSentTime: Long? = null

    /**
     * The latest saved location. Until it arrives, the coordinate fields are not filled and the
     * copy button is not made visible.
     */
    private var currentMessageEntity: MessageEntity? = null

    /**
     * Set by a system-widget start event and consumed on the next switchState emission.
     */
    private var needToStartService = false

    /**
     * The launcher is registered when the fragment is constructed, because the Activity Result API
     * needs registration before the fragment starts. The grant result itself is ignored, and only
     * a screen refresh is flagged.
     */
    private val requestPermission =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            getActionsViewModel().setNeedToRefreshScreen(true)
        }
    /**
     * When the switch is turned on, tracking starts only after minimum onboarding is finished.
     * Otherwise the user is sent to onboarding and the switch is reverted. Setting isChecked there
     * runs this listener again with false.
     */
    private val checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            if (requireContext().isMinimumOnboardingFinished()) {
                startLocationService()
                binding.trackingSection.startServiceSwitch.isEnabled = userCanTurnSwitchOff
            } else {
                findNavController().navigate(MainFragmentDirections.actionMainFragmentToOnboardingFragment())
                binding.trackingSection.startServiceSwitch.isChecked = false
            }
        } else {
            // The switch can be turned off only when the config allows it. Otherwise it is forced
            // back on, and tracking keeps running.
            if (userCanTurnSwitchOff) {
                stopLocationService()
            } else {
                binding.trackingSection.startServiceSwitch.isChecked = true
            }
        }
    }

    /**
     * Restarts BLE when the window gains focus and stops it when focus is lost. The listener is
     * only attached between onResume and onPause.
     */
    private val onWindowFocusChangeListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        if (hasFocus) {
            MainApplication.instance.bleRestartIfNeed()
        } else {
            MainApplication.instance.bleStopIfNeed()
        }
    }

    /**
     * Defaults to true until credsAndConfig delivers a config. A null config also yields true.
     */
    private var userCanTurnSwitchOff = true

    /**
     * Runs before setListeners attaches checkedListener, so turning the switch on here does not
     * trigger the start-service branch.
     */
    private fun checkTrackingSwitch() {
        if (requireContext().isServiceRunning(LocationTrackingService::class.java)) {
            binding.trackingSection.startServiceSwitch.isChecked = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with attachToRoot false; the root is returned at the end of onCreateView.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_main,
            container,
            false
        )
        binding.topAppBar.title = getString(R.string.logo_name)
        binding.topAppBar.setTitleTextAppearance(requireContext(), R.style.ToolbarMainTitleWhitelabel)
        binding.topAppBar.logo = BitmapDrawable(resources, resizeResourceByHeight(requireContext(), R.drawable.icon_logo, 28F))
        // The switch is synced before the listeners are set, and the nav controller is set up
        // before subscribing, because the currentScreen observer reads navController.
        checkTrackingSwitch()
        initNavController()
        changeStatusBarColor()
        subscribeToViewModels()
        setListeners()
        // The user is sent to onboarding only when minimum onboarding is unfinished and it was not
        // skipped.
        if (!requireContext().isMinimumOnboardingFinished() && !requireContext().isOnboardingSkipped()) {
            findNavController().navigate(MainFragmentDirections.actionMainFragmentToOnboardingFragment())
        }
        getMainViewModel().deleteTokenIfNeeded()

        return binding.root
    }

    private fun changeStatusBarColor() {
        requireActivity().window.statusBarColor =
            getColorFromResource(requireActivity(), R.color.background_quartenary)
    }

    /**
     * Exposes the current SOS toast so other code can read or replace it.
     */
    fun getToastView(): ToastSosView? {
        return toastView
    }

    fun setToastView(view: ToastSosView?) {
        toastView = view
    }

    /**
     * Any running SOS toast is closed as unsuccessful before a new one is added to alertsWarning.
     * The timer's result (sent or not) is forwarded to func.
     */
    override fun startSosTimer(func: (sosSent: Boolean) -> Unit) {
        toastView?.close(isResultSuccess = false)
        toastView = ToastSosView(binding.alertsWarning.context)
        binding.alertsWarning.addView(toastView)
        toastView?.startTimer { func(it) }
    }

    override fun closeSosToast(isResultSuccess: Boolean, text: String) {
        toastView?.close(isResultSuccess, text)
    }

    /**
     * For the five tracked types, the previous toast of that type is closed and replaced. Toasts
     * of other types are still added but not kept, so closeInfoWithProgressPhotoToast cannot close
     * them later. Index 0 puts the newest toast first.
     */
    override fun showInfoWithProgressToast(type: WidgetType, label: String) {
        val view = ToastInfoWithProgressView(binding.alertsInfo.context, label)
        when (type) {
            WidgetType.SEND_PHOTO -> {
                photoToastView?.close(false, "")
                photoToastView = view
            }
            WidgetType.SEND_IMAGE -> {
                imageToastView?.close(false, "")
                imageToastView = view
            }
            WidgetType.SEND_QR -> {
                qrToastView?.close(false, "")
                qrToastView = view
            }
            WidgetType.STATUS -> {
                statusToastView?.close(false, "")
                statusToastView = view
            }
            WidgetType.SEND_POSITION -> {
                locationToastView?.close(false, "")
                locationToastView = view
            }
            else -> {}
        }
        binding.alertsInfo.addView(view, 0)
    }

    /**
     * Closes the tracked toast for the type with the given result text. It does nothing if none is
     * tracked or the type is not one of the five.
     */
    override fun closeInfoWithProgressPhotoToast(
        type: WidgetType,
        isSuccess: Boolean,
        text: String
    ) {
        when (type) {
            WidgetType.SEND_PHOTO -> photoToastView?.close(isSuccess, text)
            WidgetType.SEND_IMAGE -> imageToastView?.close(isSuccess, text)
            WidgetType.SEND_QR -> qrToastView?.close(isSuccess, text)
            WidgetType.STATUS -> statusToastView?.close(isSuccess, text)
            WidgetType.SEND_POSITION -> locationToastView?.close(isSuccess, text)
            else -> {}
        }
    }

    override fun navigateToStatus(widgetModel: WidgetModel) {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToStatusDialogFragment(widgetModel))
    }

    override fun navigateToQr() {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToQrFragment())
    }

    /**
     * The child fragment with id localNavFragment is cast to NavHostFragment. Its controller
     * drives the grid and map screens.
     */
    private fun initNavController() {
        val navHostFragment =
            (childFragmentManager.findFragmentById(R.id.localNavFragment) as NavHostFragment)
        navController = navHostFragment.navController
    }

    companion object {
        /**
         * Screen indices run from 0 to 1. changeScreenView wraps any index outside that range to
         * 0.
         */
        const val SCREEN_COUNT = 2
    }

    private fun setListeners() {
        // The settings item opens settings, and the map_view item cycles to the next screen.
        binding.topAppBar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.settings -> {
                    findNavController().navigate(MainFragmentDirections.actionMainFragmentToSettingsFragment())
                    true
                }
                R.id.map_view -> {
                    changeScreenView()
                    true
                }
                else -> false
            }
        }
        binding.trackingSection.apply {
            startServiceSwitch.setOnCheckedChangeListener(checkedListener)
            attentionView.setOnClickListener {
                findNavController().navigate(MainFragmentDirections.actionMainFragmentToOnboardingFragment())
            }
            copyCoordinatesButton.setOnClickListener {
                analytics.postEvent("copy_coordinates", "copy_coordinates", 1)
                // The safe cast means a missing clipboard service skips the copy, but the copied
                // toast is still shown.
                val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val clip = ClipData.newPlainText(getString(R.string.app_name), binding.trackingSection.locationText.text)
                clipboard?.setPrimaryClip(clip)
                showInfoToast(getString(com.jalberix.chat.R.string.copied).capitalize())
            }
        }
        // The periodic callback refreshes the "time ago" text even when no new location or send
        // time arrives. The timer stops when this view is destroyed.
        EventCountdownPeriodicTimer(viewLifecycleOwner.lifecycle, callback = {
            updateCurrentLocation()
        })
    }

    /**
     * The padding is the error box height when it is visible, else 0, plus 18dp. For example, a
     * visible box 120 px tall gives 120 px plus 18dp converted to px.
     */
    private fun updateBottomSheetMargins() {
        val bottomPaddning = if (binding.blackBox.visibility == View.VISIBLE) {
            binding.blackBox.height + 0
        } else {
            0
        }

        // postValue is used to update bottomPadding from the delayed runnables posted by the error
        // observer.
        getActionsViewModel().bottomPadding.postValue(bottomPaddning + 18F.dpToPx())
    }

    private fun subscribeToViewModels() {
        // The nav graph is inflated on every emission, but it is assigned only once, with the
        // emitted screen as its start destination. Later emissions only update the icon, the field
        // and the margins; changeScreenView handles the actual switching.
        getMainViewModel().currentScreen.observe(viewLifecycleOwner) { screenId ->

            val navGraph = navController.navInflater.inflate(R.navigation.nav_main_screen)
            currentScreen = screenId
            changeScreenIcon(screenId)
            val startScreen = getScreenFragmentId(screenId)
            if (!alreadyLoaded) {
                alreadyLoaded = true
                navGraph.setStartDestination(startScreen)
                navController.graph = navGraph
            }
            updateBottomSheetMargins()
        }

        // The pair's second element is a nullable config. Its canTurnOffService flag controls
        // whether the switch can be turned off.
        getMainViewModel().credsAndConfig.observe(viewLifecycleOwner) {
            userCanTurnSwitchOff = it.second?.canTurnOffService ?: true
            if (requireContext().isServiceRunning(LocationTrackingService::class.java)) {
                // The switch is disabled only while the service runs. When the service is stopped
                // it stays enabled, so tracking can always be turned on.
                binding.trackingSection.startServiceSwitch.isEnabled = userCanTurnSwitchOff // can turn off service
            }
        }

        getMainViewModel().switchState.observe(viewLifecycleOwner) {
            binding.trackingSection.startServiceSwitch.apply {
                // The listener is detached while the state is applied, so a view-model update does
                // not start or stop the service.
                setOnCheckedChangeListener(null)
                isChecked = it
                setOnCheckedChangeListener(checkedListener)
            }
            if (requireContext().isServiceRunning(LocationTrackingService::class.java)) {
                binding.trackingSection.startServiceSwitch.isEnabled = userCanTurnSwitchOff // can turn off service
            }
            // With the listener attached again, setting the switch on here goes through
            // checkedListener and starts tracking, which fulfils a pending system-widget request.
            if (needToStartService) {
                binding.trackingSection.startServiceSwitch.isChecked = true
                needToStartService = false
            }
        }

        // This only records the request. The start happens on the next switchState emission.
        getActionsViewModel().startServiceFromSystemWidget.observe(viewLifecycleOwner) {
            needToStartService = true
        }

        // The pair holds an error text (null means no error) and the unsent message count.
        getMainViewModel().errorAndMessagesCount.observe(viewLifecycleOwner) {
            if (it.first != null) {
                binding.unsentMessagesTextView.text =
                    getString(R.string.unsent_messages) + " " + it.second.toString()
                binding.errorTextView.text = it.first
                binding.blackBox.visible()
                // Margins are recomputed after a 300 ms delay, so the box height is read after the
                // visibility change has been laid out.
                binding.blackBox.postDelayed({updateBottomSheetMargins()}, 300)
            } else {
                binding.blackBox.gone()
                binding.blackBox.postDelayed({updateBottomSheetMargins()}, 300)
            }
        }

        // The last sent time and the last location are cached, and both changes redraw the whole
        // tracking section.
        trackingInfoViewModel.lastSentTimeLiveData.observe(viewLifecycleOwner) {
            lastSentTime = it
            updateCurrentLocation()
        }

        trackingInfoViewModel.lastSavedLocationLiveData.observe(viewLifecycleOwner) {
            currentMessageEntity = it
            updateCurrentLocation()
        }
    }

    override fun openChat() {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToChatFragment())
    }

    /**
     * The location fields change only when a saved location exists. The last sent time is shown on
     * its own.
     */
    private fun updateCurrentLocation() {
        currentMessageEntity?.let {
            binding.trackingSection.copyCoordinatesButton.visible()
            showAccuracy(it)
            showSpeed(it)
            showLocationCoordinates(it)
            showAltitude(it)
        }
        showLastSentTime()
    }

    /**
     * Builds the prefix followed by a relative time from lastSentTime up to now.
     */
    private fun showLastSentTime() {
        lastSentTime?.let { lastSentTime ->
            if (lastSentTime != 0L) {
                val lastSentTimePrefix = getString(R.string.last_message_was_sent)
                val resultString = "$lastSentTimePrefix ${requireContext().getFormattedTimeAgo(
                    System.currentTimeMillis(), lastSentTime)}"
                binding.trackingSection.lastMessageTextView.text = resultString
            }
        }
    }

    /**
     * In the US system, metersToFeet is called on a nullable Float. Otherwise, meters are
     * truncated, so 123.9 shows "123 m". A null result shows 0.
     */
    private fun showAltitude(it: MessageEntity) {
        val altitude = if (isUSMeasureSystem()) {
            it.altitude?.toFloat().metersToFeet()
        } else {
            it.altitude?.toInt()
        } ?: 0
        val unit = if (isUSMeasureSystem()) {
            getString(R.string.ft)
        } else {
            getString(R.string.m)
        }
        binding.trackingSection.altitudeText.text = "$altitude $unit"
    }

    private fun showLocationCoordinates(it: MessageEntity) {
        binding.trackingSection.locationText.apply {
            // Locale.US keeps a dot as the decimal separator on every device. For example, 52.5
            // becomes "52.500000", and null becomes "0.000000".
            val latitudeFormatted = "%.6f".format(Locale.US, it.latitude ?: 0.0F)
            val longitudeFormatted = "%.6f".format(Locale.US, it.longitude ?: 0.0F)
            text = "$latitudeFormatted, $longitudeFormatted"
        }
    }

    /**
     * The conversion helpers produce the shown value, and the unit label follows the same US
     * check.
     */
    private fun showSpeed(it: MessageEntity) {
        val speed = if (isUSMeasureSystem()) {
            it.speed.metersPerSecondToMilesPerHour()
        } else {
            it.speed.metersPerSecondToKmPerHour()
        }
        binding.trackingSection.speedText.text = "$speed " + getString(
            if (isUSMeasureSystem()) {
                R.string.mph
            } else {
                R.string.kmh
            }
        )
    }

    /**
     * The unit-specific format string is filled with feet or truncated meters. A null accuracy is
     * formatted as 0.
     */
    private fun showAccuracy(it: MessageEntity) {
        val accuracyLabel = getString(R.string.accuracy)
        val accuracyValue = getString(
            if (isUSMeasureSystem()) {
                R.string.accuracy_in_feet
            } else {
                R.string.accuracy_in_meter
            }
        ).format(
            Locale.getDefault(),
            if (isUSMeasureSystem()) {
                it.horizontalAccuracy.metersToFeet()
            } else {
                it.horizontalAccuracy?.toInt()
            } ?: 0
        )
        binding.trackingSection.accuracyTextView.text = "$accuracyLabel $accuracyValue"
    }

    /**
     * A value of -1 means advance to the next screen, and an explicit index equal to the current
     * one returns early. From screen 1, advancing gives 2, which wraps to 0.
     */
    private fun changeScreenView(screen: Int = -1) {
        if (screen == -1) {
            currentScreen++
        } else {
            if (currentScreen == screen) {
                return
            } else {
                currentScreen = screen
            }
        }
        if (currentScreen > SCREEN_COUNT - 1 || currentScreen < 0) {
            currentScreen = 0
        }
        // The choice is stored in the view model, then the icon and the nested navigation are
        // updated.
        getMainViewModel().setCurrentScreen(currentScreen)
        changeScreenIcon(currentScreen)
        navigateToScreen(currentScreen)
    }

    /**
     * Info toasts are not tracked, and each new one is inserted first in alertsWarning's sibling
     * container alertsInfo.
     */
    override fun showInfoToast(label: String) {
        val toastView = ToastInfoView(binding.alertsInfo.context, label)
        binding.alertsInfo.addView(toastView, 0)
    }

    override fun showPermissionToast(permissions: List<String>, isRemotePhotoCommand: Boolean) {
        // This keeps only the first permission that is neither requested for the first time nor
        // granted. If no permission matches, there is nothing to ask and no toast is shown.
        val permissionToAsk = permissions.firstOrNull { permission ->
            PermissionHelper.getPermissionState(requireActivity(), permission) != PermissionState.FIRST_TIME_PERMISSION &&
                    PermissionHelper.getPermissionState(requireActivity(), permission) != PermissionState.PERMISSION_GRANTED
        } ?: return
        // Tapping allow launches a request when the permission can still be asked. Otherwise it
        // opens the app settings, where the user must grant it by hand.
        val view = ToastPermissionView(
            binding.alertsWarning.context,
            permissionToAsk,
            onAllowClick = {
                if (PermissionHelper.getPermissionState(requireActivity(), permissionToAsk) == PermissionState.CAN_ASK_PERMISSION) {
                    requestPermission.launch(
                        arrayOf(permissionToAsk)
                    )
                } else {
                    requireActivity().openAppSetting()
                }
            }, isRemotePhotoCommand = {
                isRemotePhotoCommand
            })
        // Every view in alertsWarning is removed first, including any SOS toast added by
        // startSosTimer, so only this permission toast remains.
        binding.alertsWarning.removeAllViews()
        binding.alertsWarning.addView(view)
    }

    /**
     * The icon shows the screen the user will switch to: the grid shows the map icon and the map
     * shows the grid icon. Unknown indices fall back to the map icon.
     */
    private fun changeScreenIcon(currentScreen: Int) {
        binding.topAppBar.menu.findItem(R.id.map_view).icon = when (currentScreen) {
            0 -> ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_widgets_map)
            1 -> ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_widgets_grid)
            else -> ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_widgets_map)
        }
    }

    /**
     * Uses global actions of the nested graph. An analytics event is posted only for indices 0 and
     * 1.
     */
    private fun navigateToScreen(currentScreen: Int) = when (currentScreen) {
        0 -> {
            navController.navigate(R.id.action_global_widgets_grid_fragment)
            analytics.postEvent("main_screen", "main_screen", "widgets")
        }
        1 -> {
            navController.navigate(R.id.action_global_widgets_map_fragment)
            analytics.postEvent("main_screen", "main_screen", "map view")
        }
        else -> {
            navController.navigate(R.id.action_global_widgets_grid_fragment)
        }
    }


    /**
     * Maps a screen index to the destination used as the graph's start, with the grid as the
     * fallback.
     */
    private fun getScreenFragmentId(currentScreen: Int): Int =
        when (currentScreen) {
            0 -> R.id.widgets_grid_fragment
            1 -> R.id.widgets_map_fragment
            else -> R.id.widgets_grid_fragment
        }

    /**
     * Removes the listener added in onResume and stops BLE, so it does not run while the screen is
     * paused.
     */
    override fun onPause() {
        super.onPause()
        binding.root.viewTreeObserver?.removeOnWindowFocusChangeListener(onWindowFocusChangeListener)
        MainApplication.instance.bleStopIfNeed()
    }

    /**
     * The attention view stays visible until minimum onboarding is finished, and tapping it opens
     * onboarding.
     */
    override fun onResume() {
        super.onResume()
        binding.root.viewTreeObserver?.addOnWindowFocusChangeListener(onWindowFocusChangeListener)

        if (requireContext().isMinimumOnboardingFinished()) {
            binding.trackingSection.attentionView.gone()
        } else {
            binding.trackingSection.attentionView.visible()
        }
    }

    /**
     * Logs the user action before stopping the tracking service.
     */
    private fun stopLocationService() {
        wiaTagLogger.log("user action: stop tracking")
        LocationTrackingService.stop(requireContext())
    }

    /**
     * Logs the user action before starting the tracking service.
     */
    private fun startLocationService() {
        wiaTagLogger.log("user action: start tracking")
        LocationTrackingService.start(requireContext(), 1)
    }
}
