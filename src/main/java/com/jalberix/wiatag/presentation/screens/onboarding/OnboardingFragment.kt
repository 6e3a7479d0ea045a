/*
 * Shows the onboarding screen that lists each permission and system setting the tracking app uses.
 * Each row shows either a granted state or an action button. initViews redraws the rows in
 * onCreateView, after the whitelist and autostart taps, and on every onResume, so grants made in
 * system dialogs or settings screens appear when the user comes back. The device location setting
 * row is refreshed separately by a one-second timer. That timer is started in onCreateView and
 * onResume and cancelled in onStop and by the skip button. The whitelist and autostart rows have
 * no grant to query, so Preferences flags record whether their settings screen was opened and
 * whether the user then tapped done.
 */
package com.jalberix.wiatag.presentation.screens.onboarding

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentOnboardingBinding
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.getAutoStartupIntent
import com.jalberix.wiatag.isAccessBackgroundLocation
import com.jalberix.wiatag.isAccessFineLocation
import com.jalberix.wiatag.isActivityRecognitionGranted
import com.jalberix.wiatag.isAlarmsPermissionGranted
import com.jalberix.wiatag.isBluetoothGranted
import com.jalberix.wiatag.isOnboardingFinished
import com.jalberix.wiatag.isPostNotificationGranted
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.resizeResourceByHeight
import com.jalberix.wiatag.visible
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.permissions.PermissionState
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.openAppSetting
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

@AndroidEntryPoint
class OnboardingFragment : Hilt_OnboardingFragment() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var preferences: Preferences

    /**
     * Non-null only while the location-setting check is scheduled; cancelTimer sets it back to
     * null after cancelling.
     */
    private var timer: Timer? = null

    /**
     * Assigned in onCreateView; initViews, the listeners and every timer tick use it, so none of
     * them may run before onCreateView.
     */
    private lateinit var binding: FragmentOnboardingBinding

    // Re-checks the location setting every second and refreshes the skip button label
    private fun scheduleLocationSettingCheckerTimer() {
        // onCreateView and then onResume both schedule on first display, so without this cancel
        // two timers would tick at once.
        cancelTimer()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the Timer's own thread, so the check and the label change
                    // are posted to the main looper, 100 ms later. By then the fragment may have
                    // left its activity; a tick posted before cancelTimer then does nothing.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!isAdded) return@postDelayed
                        checkLocationSetting()
                        // takeIf yields the context only when isOnboardingFinished is true, so the
                        // label reads continue in that case; otherwise the null falls through the
                        // elvis to skip.
                        binding.skipButton.text = requireContext().takeIf {
                            requireContext().isOnboardingFinished
                        }?.getString(R.string.continue_) ?: getString(R.string.skip)
                    }, 100L)
                }
            }, 0, 1000)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This recolors the host activity's window, not a view owned by this fragment.
        requireActivity().window.statusBarColor = getColorFromResource(
            requireActivity(),
            R.color.background_secondary
        )
        // Back presses are swallowed while onboarding is shown
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { }
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_onboarding,
            container,
            false
        )
        // Both calls need the binding assigned just above.
        initViews()
        setListeners()
        scheduleLocationSettingCheckerTimer()

        return binding.root
    }

    private fun setListeners() {
        // Every row button hands off to a check method that decides between a runtime request and
        // a settings screen.
        binding.locationPermissionItem.setOnButtonClickListener {
            checkLocationPermissions()
        }
        binding.activityPermissionItem.setOnButtonClickListener {
            checkActivityPermissions()
        }
        binding.notificationPermissionItem.setOnButtonClickListener {
            checkNotificationPermissions()
        }
        binding.bluetoothPermissionItem.setOnButtonClickListener {
            checkBluetoothPermissions()
        }
        binding.alarmsPermissionItem.setOnButtonClickListener {
            checkAlarmsPermissions()
        }
        binding.whiteListSettingItem.setOnButtonClickListener {
            // Two-tap scheme: the first tap opens a settings screen and sets the checked flag, and
            // the next tap only sets the done flag and redraws. Example: tap one opens the battery
            // screen and the row shows a done button on return; tap two shows the row as granted.
            if (preferences.isWhiteListChecked) {
                preferences.setWhiteListDoneClicked()
                initViews()
            } else {
                if (Build.MANUFACTURER.equals(
                        "xiaomi",
                        ignoreCase = true
                    ) && requireContext().getAutoStartupIntent() == null
                ) {
                    checkWhiteList()
                    preferences.setWhiteListChecked()
                    return@setOnButtonClickListener
                } else if (Build.MANUFACTURER.equals(
                        "xiaomi",
                        ignoreCase = true
                    ) && requireContext().getAutoStartupIntent() != null
                ) {
                    checkXiaomiWhiteList()
                } else {
                    checkWhiteList()
                }
            }
            preferences.setWhiteListChecked()
        }
        binding.autostartSettingItem.setOnButtonClickListener {
            // When already checked this tap marks done. addAutoStartup below then does nothing,
            // because it requires the checked flag to be false, so the settings screen opens only
            // on the first tap.
            if (preferences.isChinaChecked) {
                preferences.setChinaDoneClicked()
                initViews()
            }
            addAutoStartup()
            preferences.setChinaChecked()
        }
        binding.skipButton.setOnClickListener {
            // Stopping the timer first keeps later ticks from touching this fragment's views after
            // navigation.
            cancelTimer()
            // The service is restarted only if it is already running; it is not started here
            // otherwise.
            if (requireContext().isServiceRunning(LocationTrackingService::class.java)) {
                LocationTrackingService.reStart(requireContext())
            }
            preferences.setSkipClicked()
            // With no attached activity the safe call skips navigation, but the skip flag above is
            // still recorded.
            activity?.findNavController(R.id.nav_host)?.navigate(
                OnboardingFragmentDirections.actionOnboardingFragmentToMainFragment()
            )
        }
    }

    /**
     * Targets a fixed vendor component and passes this app's package name and label as extras.
     * When the device lacks that component, startActivity throws ActivityNotFoundException, which
     * is caught below, so the tap has no visible effect.
     */
    private fun checkXiaomiWhiteList() {
        val intent = Intent()
        try {
            val componentName = ComponentName(
                "com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"
            )
            intent.component = componentName
            intent.putExtra("package_name", requireContext().packageName)
            intent.putExtra("package_label", getText(R.string.app_name))
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            // Hidden apps settings screen is not available; ignore
        }
    }

    /**
     * Opens the system list of battery-optimization exemptions on API 23 and above; on older
     * versions the tap does nothing, and the row is hidden there anyway.
     */
    private fun checkWhiteList() {
        val intent = Intent()
        val packageName = requireContext().packageName
        val pm = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            whiteListRegister.launch(intent)
        }
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires. Its result is ignored, and onResume redraws the row instead.
     */
    private val whiteListRegister = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _: ActivityResult? -> }

    /**
     * Only API 29 and above has this runtime permission; the row is hidden below that. Any
     * PermissionHelper state other than can-ask or first-time sends the user to the app settings
     * page. Otherwise a request is made only if the permission is still missing, and first-time
     * asking is recorded beforehand so later state checks see that it was asked.
     */
    private fun checkActivityPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val permissionState = PermissionHelper.getPermissionState(
                requireActivity(),
                permission = Manifest.permission.ACTIVITY_RECOGNITION
            )
            if (permissionState != PermissionState.CAN_ASK_PERMISSION && permissionState != PermissionState.FIRST_TIME_PERMISSION) {
                requireActivity().openAppSetting()
            } else {
                // requestPermissions with code 0 delivers its result to the activity, not this
                // fragment; the row updates when onResume runs initViews after the dialog closes.
                if (!requireContext().isActivityRecognitionGranted()) {
                    PermissionHelper.setFirstTimeAskingPermission(
                        requireActivity(),
                        Manifest.permission.ACTIVITY_RECOGNITION
                    )
                    requestActivityRecognitionPermission()
                }
            }
        }
    }

    /**
     * Same flow as activity recognition, for notifications on API 33 and above, where the row is
     * visible.
     */
    private fun checkNotificationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissionState = PermissionHelper.getPermissionState(
                requireActivity(),
                permission = Manifest.permission.POST_NOTIFICATIONS
            )
            if (permissionState != PermissionState.CAN_ASK_PERMISSION && permissionState != PermissionState.FIRST_TIME_PERMISSION) {
                requireActivity().openAppSetting()
            } else {
                if (!requireContext().isPostNotificationGranted()) {
                    PermissionHelper.setFirstTimeAskingPermission(
                        requireActivity(),
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                    requestNotificationPermission()
                }
            }
        }
    }

    /**
     * Same flow for API 31 and above, but only BLUETOOTH_SCAN's state is consulted, while
     * isBluetoothGranted decides whether to request.
     */
    private fun checkBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val permissionState = PermissionHelper.getPermissionState(
                requireActivity(),
                permission = Manifest.permission.BLUETOOTH_SCAN
            )
            if (permissionState != PermissionState.CAN_ASK_PERMISSION && permissionState != PermissionState.FIRST_TIME_PERMISSION) {
                requireActivity().openAppSetting()
            } else {
                if (!requireContext().isBluetoothGranted()) {
                    PermissionHelper.setFirstTimeAskingPermission(
                        requireActivity(),
                        Manifest.permission.BLUETOOTH_SCAN
                    )
                    requestBluetoothPermission()
                }
            }
        }
    }

    /**
     * Exact alarms have no runtime dialog, so this opens the system screen for this package
     * through a package: URI. On API 33 and below, or when already granted, the tap does nothing.
     */
    private fun checkAlarmsPermissions() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) &&
            !requireActivity().isAlarmsPermissionGranted()) {
            startActivity(Intent(
                Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                Uri.parse("package:${requireActivity().packageName}")
            ))
        }
    }

    /**
     * Two stages on API 29 and above: while fine location is missing the tap asks for fine
     * location, and once it is granted the tap asks for background location. Below API 29 only
     * fine location is requested. Example on API 30 after a fresh install: the first tap requests
     * fine location, and granting it chains straight into the background request.
     */
    private fun checkLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && requireContext().isAccessFineLocation()) {
            val permissionState =
                PermissionHelper.getPermissionState(
                    requireActivity(),
                    permission = Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
            if (permissionState != PermissionState.CAN_ASK_PERMISSION && permissionState != PermissionState.FIRST_TIME_PERMISSION) {
                requireActivity().openAppSetting()
            } else {
                if (!requireContext().isAccessBackgroundLocation()) {
                    PermissionHelper.setFirstTimeAskingPermission(
                        requireActivity(),
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    )
                    requestBackgroundLocationPermission()
                }
            }
        } else {
            val permissionState = PermissionHelper.getPermissionState(
                requireActivity(),
                permission = Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (permissionState != PermissionState.CAN_ASK_PERMISSION && permissionState != PermissionState.FIRST_TIME_PERMISSION) {
                requireActivity().openAppSetting()
            } else {
                if (!requireContext().isAccessFineLocation()) {
                    PermissionHelper.setFirstTimeAskingPermission(
                        requireActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    requestLocationPermission()
                }
            }
        }
    }

    private fun requestActivityRecognitionPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                0
            )
        }
    }

    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                0
            )
        }
    }

    private fun requestBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(),
                Manifest.permission.BLUETOOTH_SCAN
            )
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.BLUETOOTH_SCAN),
                0
            )
        }
    }

    /**
     * Fine location goes through the Activity Result launcher, unlike the other requests, so its
     * outcome comes back to this fragment.
     */
    private fun requestLocationPermission() {
        requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun requestBackgroundLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                0
            )
        }
    }

    /**
     * A grant immediately chains into the background request. Below API 29 that call does nothing,
     * so the chain stops after fine location.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                requestBackgroundLocationPermission()
            }
        }

    /**
     * Does nothing when no timer exists, so onStop and the skip button can both call it.
     */
    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    override fun onStop() {
        super.onStop()
        // No ticks run while the fragment is stopped; onResume schedules them again.
        cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        // The redraw picks up any grant the user made in a system dialog or settings screen while
        // this fragment was paused.
        initViews()
        scheduleLocationSettingCheckerTimer()
    }

    /**
     * Shows or hides each row by API level and config, then sets its state. Example on API 31: the
     * location row asks for background location, the activity row is visible, notifications (33)
     * and alarms (34) are hidden, and Bluetooth shows unless config disables it.
     */
    private fun initViews() {
        with(binding) {
            topAppBar.title = getString(R.string.logo_name)
            topAppBar.setTitleTextAppearance(requireContext(), R.style.ToolbarMainTitleWhitelabel)
            topAppBar.logo = BitmapDrawable(
                resources, resizeResourceByHeight(
                    requireContext(),
                    R.drawable.icon_logo,
                    28f
                )
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                locationPermissionItem.title =
                    getString(R.string.background_location)
                locationPermissionItem.description =
                    getString(R.string.this_application_collects_background_location_data)
                // On API 29 and above the location row counts as granted only when both fine and
                // background location are held.
                handleLocationPermissionViews(requireContext().isAccessFineLocation() && requireContext().isAccessBackgroundLocation())

                activityPermissionItem.visible()
                activityPermissionItem.setIsGranted(requireContext().isActivityRecognitionGranted())
            } else {
                locationPermissionItem.title =
                    getString(R.string.location)
                locationPermissionItem.description =
                    getString(R.string.this_application_collects_location_data)
                handleLocationPermissionViews(requireContext().isAccessFineLocation())

                activityPermissionItem.gone()
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notificationPermissionItem.setIsGranted(requireContext().isPostNotificationGranted())
            } else {
                notificationPermissionItem.gone()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                alarmsPermissionItem.setIsGranted(requireContext().isAlarmsPermissionGranted())
            } else {
                alarmsPermissionItem.gone()
            }
            // A missing config entry counts as true, so the Bluetooth row is hidden only when
            // config explicitly sets isVisible or isEnabled to false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (preferences.config.widgetsList?.widgets?.ble?.isVisible?: true) && (preferences.config.widgetsList?.widgets?.ble?.isEnabled?: true)) {
                bluetoothPermissionItem.setIsGranted(requireContext().isBluetoothGranted())
            } else {
                bluetoothPermissionItem.gone()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Three states: never opened shows a settings button, opened but not confirmed
                // shows a done button, and confirmed shows granted.
                if (preferences.isWhiteListChecked) {
                    if (preferences.isWhiteListDoneClicked) {
                        whiteListSettingItem.setIsGranted(true)
                    } else {
                        whiteListSettingItem.setIsGranted(false, getString(R.string.done))
                    }
                } else {
                    whiteListSettingItem.setIsGranted(false, getString(R.string.settings))
                }
            } else {
                whiteListSettingItem.gone()
            }
            // The row appears only for the listed vendors and only when the device resolves an
            // autostart intent; it uses the same three states as the whitelist row, driven by the
            // China flags.
            if (isChina) {
                if (requireContext().getAutoStartupIntent() != null) {
                    autostartSettingItem.visible()
                    if (preferences.isChinaChecked) {
                        if (preferences.isChinaDoneClicked) {
                            autostartSettingItem.setIsGranted(true)
                        } else {
                            autostartSettingItem.setIsGranted(false, getString(R.string.done))
                        }
                    } else {
                        autostartSettingItem.setIsGranted(false, getString(R.string.settings))
                    }
                } else {
                    autostartSettingItem.gone()
                }
            } else {
                autostartSettingItem.gone()
            }
        }
    }

    /**
     * Asks the Play services settings client whether the device location settings satisfy a
     * high-accuracy request. Success marks the row granted. A resolvable failure marks it not
     * granted and makes its button launch the system resolution dialog. Any other failure leaves
     * the row unchanged. Because this runs on every tick, the button listener is reassigned each
     * second while location stays off.
     */
    private fun checkLocationSetting() {
        val builder = LocationSettingsRequest.Builder()
        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        builder.addLocationRequest(locationRequest)
        val locationSettingsRequest = builder.build()
        val result = LocationServices.getSettingsClient(requireContext())
            .checkLocationSettings(locationSettingsRequest)
        result.addOnSuccessListener {
            binding.locationSettingItem.setIsGranted(true)
        }.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                try {
                    binding.locationSettingItem.setIsGranted(false)
                    binding.locationSettingItem.setOnButtonClickListener {
                        locationSettingRegister.launch(
                            IntentSenderRequest.Builder(
                                exception.resolution
                            ).build()
                        )
                    }
                } catch (sendEx: IntentSender.SendIntentException) {
                    // Ignore the error.
                }
            }
        }
    }

    private fun handleLocationPermissionViews(permissionIsGiven: Boolean) {
        binding.locationPermissionItem.setIsGranted(permissionIsGiven)
    }

    /**
     * Opens the autostart screen only on the first tap, before the checked flag is set, and only
     * for the listed vendors; a null intent means nothing opens.
     */
    private fun addAutoStartup() {
        if (!preferences.isChinaChecked && isChina) {
            requireContext().getAutoStartupIntent()?.run(::startActivity)
        }
    }

    // Vendors for which the autostart setting item is offered
    private val isChina =
        "xiaomi".equals(Build.MANUFACTURER, true) ||
                "oppo".equals(Build.MANUFACTURER, true) ||
                "vivo".equals(Build.MANUFACTURER, true) ||
                "Letv".equals(Build.MANUFACTURER, true) ||
                "Honor".equals(Build.BRAND, true) ||
                "Huawei".equals(Build.BRAND, true)

    /**
     * The resolution result is ignored; the next timer tick re-checks the setting and flips the
     * row once location is on.
     */
    val locationSettingRegister = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { _: ActivityResult? -> }
}
