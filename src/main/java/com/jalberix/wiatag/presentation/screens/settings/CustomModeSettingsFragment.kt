/*
 * Edits the tracking mode and the custom mode's settings on one form. onCreateView wires up the
 * controls and observes the shared config; each successful config fills the form through
 * showConfig. The save button passes the current config to save and then goes back. save writes
 * the form into the config only for the custom mode, then hands the chosen mode number to the main
 * view model in every case.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.databinding.FragmentCustomModeSettingsBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel
import com.jalberix.wiatag.presentation.views.SettingsExpandingMenuItem
import com.jalberix.wiatag.setVisibilityVisibleOrGone
import dagger.hilt.android.AndroidEntryPoint

/**
 * The tracking mode: standard, lite or custom. The custom mode's settings (times in seconds,
 * location source, heartbeat and the location filters) are stored in the config and sent to the
 * server; the mode itself is set through the main view model, which restarts running tracking.
 */
@AndroidEntryPoint
class CustomModeSettingsFragment : BaseFragment() {

    private lateinit var binding: FragmentCustomModeSettingsBinding
    /**
     * Shared with the activity, so this screen works on the same config that the other settings
     * screens load.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentCustomModeSettingsBinding.inflate(inflater, container, false)
        binding.topAppBar.setNavigationOnClickListener { activity?.onBackPressed() }
        // This also runs when showConfig checks a different button, so a loaded custom mode
        // reveals the custom fields.
        binding.modeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            binding.customModeGroup.setVisibilityVisibleOrGone(checkedId == R.id.customRadioButton)
        }
        // A tap only flips the row's active flag; the flags are read when saving.
        switchItems().forEach { item -> item.setOnClickListener { item.isActive = !item.isActive } }

        settingsViewModel.config.observe(viewLifecycleOwner) {
            // Loading and error states leave the form unchanged, and a success with null data is
            // ignored too.
            if (it.status == Status.SUCCESS) it.data?.let { config -> showConfig(config) }
        }
        binding.saveButton.setOnClickListener {
            // Without a loaded config nothing is saved, but the screen still closes.
            settingsViewModel.config.value?.data?.let { save(it) }
            activity?.onBackPressed()
        }
        return binding.root
    }

    private fun switchItems() = with(binding) {
        listOf(heartbeatItem, maxAccuracyItem, minDistanceItem, changeInSpeedItem, changeInCourseItem, minTimeItem)
    }

    private fun showConfig(config: Config) {
        binding.modeRadioGroup.check(
            when (config.operationMode?.mode) {
                1 -> R.id.liteRadioButton
                2 -> R.id.customRadioButton
                else -> R.id.standardRadioButton
            }
        )
        // With no custom block, the form shows CustomMode's default values.
        val custom = config.operationMode?.custom ?: CustomMode()
        binding.dataCollectionTimeoutEditText.setText(custom.dataCollectionTimeoutValue.toString())
        binding.dataSendingTimeoutEditText.setText(custom.dataSendingTimeoutValue.toString())
        // Source 1 is the network, 2 GPS
        binding.locationSourceSpinner.setSelection(if (custom.locationSource == 1) 0 else 1)
        binding.heartbeatItem.show(custom.heartbeatEnable, custom.heartbeatTimeout)
        with(custom.filtration ?: Filtration()) {
            binding.maxAccuracyItem.show(maxAccuracyEnable, maxAccuracy)
            binding.minDistanceItem.show(minDistanceEnable, minDistance)
            binding.changeInSpeedItem.show(changeInSpeedEnable, changeInSpeed)
            binding.changeInCourseItem.show(changeInCourseEnable, changeInCourse)
            binding.minTimeItem.show(minTimeEnable, minTime)
        }
    }

    private fun SettingsExpandingMenuItem.show(enabled: Boolean, value: Long) {
        isActive = enabled
        text = value.toString()
    }

    /** A field left blank or not a number keeps its stored value. */
    private fun SettingsExpandingMenuItem.value(stored: Long) = text.toLongOrNull() ?: stored

    private fun save(config: Config) {
        // The reverse of showConfig's mapping; a standard button or no checked button (an id of
        // -1) gives 0.
        val mode = when (binding.modeRadioGroup.checkedRadioButtonId) {
            R.id.liteRadioButton -> 1
            R.id.customRadioButton -> 2
            else -> 0
        }
        val operationMode = config.operationMode
        // The config is written only for the custom mode and only if it has an operation mode;
        // otherwise just the mode is set below.
        if (mode == 2 && operationMode != null) {
            val custom = operationMode.custom ?: CustomMode()
            val filtration = custom.filtration ?: Filtration()
            // The operation mode is changed in place, so the config passed to saveConfig carries
            // the new mode and the new custom block.
            operationMode.mode = mode
            // copy keeps every CustomMode field not named here. A timeout that is empty or not a
            // number keeps its stored value: "abc" keeps the old timeout, while "30" stores 30.
            // Spinner position 0 maps back to source 1, and any other position to source 2.
            operationMode.custom = custom.copy(
                dataCollectionTimeout = binding.dataCollectionTimeoutEditText.text.toString().toLongOrNull()
                    ?: custom.dataCollectionTimeout,
                dataSendingTimeout = binding.dataSendingTimeoutEditText.text.toString().toLongOrNull()
                    ?: custom.dataSendingTimeout,
                locationSource = if (binding.locationSourceSpinner.selectedItemPosition == 0) 1 else 2,
                heartbeatEnable = binding.heartbeatItem.isActive,
                heartbeatTimeout = binding.heartbeatItem.value(custom.heartbeatTimeout),
                filtration = Filtration(
                    binding.maxAccuracyItem.isActive, binding.maxAccuracyItem.value(filtration.maxAccuracy),
                    binding.minDistanceItem.isActive, binding.minDistanceItem.value(filtration.minDistance),
                    binding.changeInSpeedItem.isActive, binding.changeInSpeedItem.value(filtration.changeInSpeed),
                    binding.changeInCourseItem.isActive, binding.changeInCourseItem.value(filtration.changeInCourse),
                    binding.minTimeItem.isActive, binding.minTimeItem.value(filtration.minTime)
                )
            )
            settingsViewModel.saveConfig(config)
        }
        // Called after the config is written, and also when nothing was written, so the tracking
        // mode changes in either case.
        mainViewModel.setTrackingMode(mode)
    }
}
