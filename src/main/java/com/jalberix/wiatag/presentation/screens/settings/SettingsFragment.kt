/*
 * Builds the settings screen: it inflates the layout, wires each row to navigation, an external
 * intent, the shared "unit_preferences" store or one of two activity-scoped view models, and
 * mirrors their LiveData back into the views. Push and TCP checkboxes, schedule, logout, mode and
 * user rows go through SettingsViewModel and LoginViewModel, while the NFC rows write preferences
 * directly, switch an alias activity component and foreground dispatch. onCreateView assigns the
 * binding that the listeners and the private helpers use. onResume then re-reads the NFC
 * preferences, so the NFC rows follow the stored state each time the screen returns.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentSettingsBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel
import com.jalberix.wiatag.showYesNoDialog
import com.jalberix.wiatag.setVisibilityVisibleOrGone
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.setOnClickWithDebounceListener
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingsFragment : BaseFragment() {

    /**
     * Assigned only in onCreateView; initialiseNfc, showAppVersion and every listener read it, so
     * touching it before that call throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSettingsBinding

    /**
     * activityViewModels scopes both view models to the host activity, so they are shared with
     * other fragments of that activity and outlive this fragment's view.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModels()
    private val loginViewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The colour is applied to the activity's window, not to this fragment's own view.
        requireActivity().window.statusBarColor =
            getColorFromResource(requireActivity(), R.color.background_secondary)
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)

        binding.sendLogsButton.setOnClickListener {
            try {
                // navigate throws when the current destination has no such action, for example
                // after a fast second tap has already left this screen; the exception is dropped
                // and the screen stays put.
                findNavController().navigate(
                    SettingsFragmentDirections.actionSettingsFragmentToSendLogsFragment()
                )
            } catch (e: Exception) {
            }
        }

        binding.troubleshootingButton.setOnClickListener {
            sendEmail()
        }

        binding.documentationButton.setTitle(requireContext().getString(R.string.help))
        val link = "http://help.helpdesk.example/"
        if (link.isBlank()) binding.documentationButton.gone()

        binding.documentationButton.setOnClickListener {
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(link)
                )
                requireContext().startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        binding.checkBoxPush.setOnClickListener {
            // Both checkboxes send the full (push, tcp) pair, so a click on either re-sends the
            // current state of the other as well.
            settingsViewModel.updatePushes(
                binding.checkBoxPush.isChecked,
                binding.checkBoxTcp.isChecked
            )
        }

        binding.checkBoxTcp.setOnClickListener {
            settingsViewModel.updatePushes(
                binding.checkBoxPush.isChecked,
                binding.checkBoxTcp.isChecked
            )
        }

        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.logoutButton.setOnClickWithDebounceListener {
            loginViewModel.logout()
            // The progress overlay appears at once, while the logout requested from LoginViewModel
            // is still running.
            binding.progressLayout.visible()
        }

        binding.widgetsButton.setOnClickListener {
            try {
                findNavController().navigate(
                    SettingsFragmentDirections.actionSettingsFragmentToWidgetsSettingsFragment()
                )
            } catch (e: Exception) {
            }
        }

        binding.modesButton.setOnClickListener {
            try {
                findNavController().navigate(
                    SettingsFragmentDirections.actionSettingsFragmentToChangeModeFragment()
                )
            } catch (e: Exception) {
            }
        }

        // Defaults to true when the key is absent, so on a fresh install the schedule row starts
        // active.
        val scheduleEnabledByUser = requireContext().getSharedPreferences(
            "unit_preferences", Context.MODE_PRIVATE
        ).getBoolean("key_schedule_enabled_by_user", true)
        binding.scheduleButton.isActive = scheduleEnabledByUser

        binding.scheduleButton.setOnClickListener {
            // The view is flipped first and its new value is passed on, e.g. active true becomes
            // false and false is sent to the view model.
            binding.scheduleButton.isActive = !binding.scheduleButton.isActive
            settingsViewModel.setScheduleEnabledByUser(binding.scheduleButton.isActive)
        }

        val adapter = NfcAdapter.getDefaultAdapter(requireContext())
        // A null adapter means the device has no NFC hardware; both NFC rows are hidden and no NFC
        // listeners are attached.
        if (adapter == null) {
            binding.nfcButton.gone()
            binding.nfcAutoSendButton.gone()
        } else {
            binding.nfcButton.setOnClickListener {
                // commit writes synchronously, so initialiseNfc on a later onResume reads the
                // value just chosen.
                binding.nfcButton.isActive = !binding.nfcButton.isActive
                requireContext().getSharedPreferences(
                    "unit_preferences",
                    Context.MODE_PRIVATE
                ).edit()
                    .putBoolean(
                        "key_is_nfc_enable",
                        binding.nfcButton.isActive
                    )
                    .commit()
                // The alias activity is enabled only while NFC is switched on
                val component = ComponentName(
                    requireActivity().packageName,
                    requireActivity().packageName + ".AliasMainActivity"
                )
                if (binding.nfcButton.isActive) {
                    // DONT_KILL_APP keeps the running process alive while the component state
                    // changes.
                    requireActivity().packageManager.setComponentEnabledSetting(
                        component,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )
                    binding.nfcAutoSendButton.visible()
                    // Foreground dispatch is enabled only when the radio is already on; otherwise
                    // the dialog offers to open the system NFC screen and the empty second lambda
                    // just closes it.
                    if (!adapter.isEnabled) {
                        showYesNoDialog(
                            requireContext(),
                            getString(R.string.enable_nfc_in_settings),
                            "",
                            {
                                val intent = Intent(Settings.ACTION_NFC_SETTINGS)
                                startActivity(intent)
                            },
                            {}
                        )
                    } else {
                        // From Android 12 (S) a PendingIntent must declare its mutability;
                        // FLAG_MUTABLE lets the system fill in the tag extras when it dispatches.
                        val intent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            PendingIntent.getActivity(
                                requireContext(), 0,
                                Intent(requireContext(), MainActivity::class.java).addFlags(
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                                ), PendingIntent.FLAG_MUTABLE
                            )
                        } else {
                            PendingIntent.getActivity(
                                requireContext(), 0,
                                Intent(requireContext(), MainActivity::class.java).addFlags(
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                                ), 0
                            )
                        }
                        // Null filters and tech lists route every discovered tag to MainActivity
                        // while it is in the foreground; FLAG_ACTIVITY_SINGLE_TOP lets an instance
                        // already on top receive it instead of a new one being started.
                        adapter.enableForegroundDispatch(
                            requireActivity(),
                            intent,
                            null,
                            null
                        )
                    }
                } else {
                    // The off branch reverses the on branch: alias disabled, auto-send row hidden,
                    // dispatch stopped.
                    requireActivity().packageManager.setComponentEnabledSetting(
                        component,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )
                    binding.nfcAutoSendButton.gone()
                    adapter.disableForegroundDispatch(requireActivity())
                }
            }

            binding.nfcAutoSendButton.setOnClickListener {
                // Reachable only while the row is visible, which the on branch above and
                // initialiseNfc tie to the NFC switch being on.
                binding.nfcAutoSendButton.isActive = !binding.nfcAutoSendButton.isActive
                requireContext().getSharedPreferences(
                    "unit_preferences", Context.MODE_PRIVATE
                ).edit().putBoolean(
                    "key_is_nfc_autosend_enable", binding.nfcAutoSendButton.isActive
                ).commit()
            }
        }

        showAppVersion()

        settingsViewModel.config.observe(viewLifecycleOwner) {

            // LOADING and ERROR leave every row as it was; only SUCCESS changes visibility.
            when (it.status) {
                Status.SUCCESS -> {

                    // A null config, mode block or flag counts as false, so the modes row is
                    // hidden.
                    if (it.data?.operationMode?.canSwitchMode == true) {
                        binding.modesButton.visible()

                        // Maps 0 to standard, 1 to lite and 2 to custom; any other value, null
                        // included, shows "Unknown".
                        val modeText = when (it.data?.operationMode?.mode) {
                            0 -> getString(R.string.standard_title)
                            1 -> getString(R.string.lite)
                            2 -> getString(R.string.custom_title)
                            else -> "Unknown"
                        }
                        binding.modesButton.setSubtitle(modeText)
                    } else {
                        binding.modesButton.gone()
                    }

                    // The schedule row needs both flags true, and the modes row's bottom divider
                    // is shown only when the schedule row is hidden.
                    if (it.data?.schedule?.canManage == true && it.data?.schedule?.scheduleIsOn == true
                    ) {
                        binding.scheduleButton.visible()
                        binding.modesButton.showBottomDivider(false)
                    } else {
                        binding.scheduleButton.gone()
                        binding.modesButton.showBottomDivider(true)
                    }

                }
                else -> {}
            }

        }

        // Placeholder label until user data arrives; on SUCCESS the data is appended after the
        // same prefix, and LOADING or ERROR hide the row.
        binding.userName.text = getString(R.string.unit_name) + ": "
        settingsViewModel.wialonUser.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    binding.userName.visible()
                    binding.userName.text = getString(R.string.unit_name) + ": " + it.data
                }
                Status.LOADING, Status.ERROR -> binding.userName.gone()
            }
        }

        settingsViewModel.credentials.observe(viewLifecycleOwner) {
            binding.uid.text = getString(R.string.uId) + ": " + it.uid
        }

        setHasOptionsMenu(true)

        // The pair holds (push, tcp); setting isChecked from code does not fire the click
        // listeners, so this never calls updatePushes back.
        settingsViewModel.pushState.observe(viewLifecycleOwner) {
            binding.checkBoxPush.isChecked = it.first
            binding.checkBoxTcp.isChecked = it.second
        }
        // The refreshed state comes back through the pushState observer registered just above.
        settingsViewModel.checkPushState()

        return binding.root
    }

    /**
     * Runs on every return to the screen, for example after the user comes back from the system
     * NFC settings.
     */
    override fun onResume() {
        super.onResume()
        initialiseNfc()
    }

    /**
     * A missing NFC service or adapter hides both rows; otherwise the NFC switch defaults to off
     * and auto-send to on, so the first time NFC is switched on, auto-send already shows active.
     */
    private fun initialiseNfc() {
        val preferences = requireContext().getSharedPreferences(
            "unit_preferences",
            Context.MODE_PRIVATE
        )
        val nfcSetting =
            preferences.getBoolean("key_is_nfc_enable", false)
        val manager =
            requireContext().getSystemService(Context.NFC_SERVICE) as? NfcManager
        val defaultAdapter = manager?.defaultAdapter
        if (defaultAdapter == null) {
            binding.nfcButton.gone()
            binding.nfcAutoSendButton.gone()
        } else {
            binding.nfcButton.isActive = nfcSetting
            binding.nfcAutoSendButton.setVisibilityVisibleOrGone(nfcSetting)
            binding.nfcAutoSendButton.isActive =
                requireContext().getSharedPreferences(
                    "unit_preferences",
                    Context.MODE_PRIVATE
                ).getBoolean("key_is_nfc_autosend_enable", true)
        }
    }

    /**
     * Falls back to the text "unknown version" both when getPackageInfo throws and when it returns
     * a null versionName.
     */
    private fun showAppVersion() {
        var versionName: String? = null
        try {
            versionName =
                requireActivity().packageManager.getPackageInfo(
                    requireActivity().packageName,
                    0
                ).versionName
        } catch (ignore: Exception) {
        }
        if (versionName == null) {
            versionName = "unknown version"
        }
        binding.versionText.text = versionName
    }

    /**
     * Builds a mailto intent whose subject is the app name, ": " and the version, and whose body
     * lists app, Android and device details after four blank lines left for the user's own text.
     */
    private fun sendEmail() {
        val title: String = requireContext().getString(R.string.app_name)
        var version: String?
        try {
            version = requireContext().packageManager
                    .getPackageInfo(requireContext().packageName, 0).versionName
        } catch (e: Exception) {
            // Only a thrown exception sets this fallback; a null versionName is concatenated into
            // the strings as "null".
            version = "unknown version"
            e.printStackTrace()
        }

        val subject =
            title + ": " + version
        val appTitle = requireContext().getString(R.string.app_name)
        val androidAppId: String = requireContext().packageName
        val androidVersion: String = Build.VERSION.RELEASE
        val sdkCode: Int = Build.VERSION.SDK_INT
        val androidManufacturer: String = Build.MANUFACTURER
        val androidModel: String = Build.MODEL
        val androidDevice: String = Build.DEVICE
        val body = "Application - " + appTitle + " " + version + " " + androidAppId +
                "\n\nAndroid version - " + androidVersion + "(" + sdkCode + ")" +
                "\n\nDevice - " + androidManufacturer + " " + androidModel + " " + androidDevice + "\n\n"
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        // Address, subject and body are each passed through Uri.encode, so spaces and line breaks
        // survive inside the mailto query.
        emailIntent.data = Uri.parse(
            "mailto:" + Uri.encode("support@helpdesk.example") + "?subject=" + Uri.encode(
                subject
            ) + "&body=" + Uri.encode(
                "\n\n\n\n" + body
            )
        )
        // The assignment replaces any earlier flags, and the next line adds the read-grant flag on
        // top of it.
        emailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser is wrapped in try because startActivity throws ActivityNotFoundException
        // when no activity can handle it; the toast then tells the user that no email client is
        // installed.
        try {
            requireContext().startActivity(
                Intent.createChooser(
                    emailIntent,
                    requireContext().getString(R.string.app_name)
                )
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                requireContext().getString(R.string.no_email_client_installed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
