/*
 * Lets the user send app logs in one of two ways: an upload through the shared SettingsViewModel,
 * or an email with the logs attached. The email path builds a mailto intent whose subject and body
 * carry app and device details. It then zips the last week of logs, attaches the zip as a content
 * URI, grants access to every app that can handle the intent, and opens a chooser. The upload path
 * triggers the view model and observes its LiveData result, showing progress while loading and an
 * info view when it finishes. The binding is set in onCreateView, and showInfoToast relies on it.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentSendLogsBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel
import com.jalberix.wiatag.presentation.views.ToastInfoView
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.visible
import com.jalberix.wiatag.zipFile
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.Date

@AndroidEntryPoint
class SendLogsFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so the same instance is shared with the activity's other
     * fragments and outlives this fragment.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModels()
    lateinit var binding: FragmentSendLogsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_send_logs, container, false)
        binding.topAppBar.setNavigationOnClickListener { activity?.onBackPressed() }
        binding.mailButton.setOnClickListener {
            sendLogs()
        }
        binding.wiatagButton.setOnClickListener {
            settingsViewModel.sendLogs()
        }

        // Observed with viewLifecycleOwner so the observer is removed when the view is destroyed.
        // LOADING shows the progress bar, and showInfoToast hides it again for SUCCESS and ERROR.
        settingsViewModel.sendLogs.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    showInfoToast(getString(R.string.logs_sent))
                }
                // A message carried by the result takes precedence, and a null message falls back
                // to the generic string.
                Status.ERROR -> showInfoToast(result.message ?: getString(R.string.logs_not_sent))
                Status.LOADING -> binding.progress.visible()
            }
        }
        return binding.root
    }

    override fun showInfoToast(label: String) {
        binding.progress.gone()
        val toastView = ToastInfoView(binding.sendLogsAlertsInfo.context, label)
        // Index 0 puts the newest message at the top of the container, above earlier ones.
        binding.sendLogsAlertsInfo.addView(toastView, 0)
    }

    private fun sendLogs() {
        val wiaTagLogger = getWiaTagLogger()
        // Requests logs covering the past seven days in epoch seconds, from now minus 7*24*60*60 =
        // 604800 seconds up to now. An empty returned path means there is nothing to attach.
        val logFile = wiaTagLogger.getLogsFilePath(
            Date().time / 1000 - 7 * 24 * 60 * 60,
            Date().time / 1000
        )
        val targetEmail = "support@vendor.example"
        val productName = getString(R.string.app_name)
        // If the package lookup throws, a fallback label is used so the subject can still be
        // built.
        val appVersionName = try {
            requireContext().packageManager.getPackageInfo(
                requireContext().packageName,
                0
            ).versionName
        } catch (e: Exception) {
            e.printStackTrace()
            "unknown version"
        }
        val messageSubject = productName + ": " + appVersionName
        val messageText = getString(R.string.please_describe_your_problem)
        val appName = getString(R.string.app_name)
        val appPackage = requireContext().packageName
        val androidVersionName = Build.VERSION.RELEASE
        val androidAPI = Build.VERSION.SDK_INT
        val phoneModel = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE

        // SENDTO with a mailto URI restricts the matches to mail handlers. Each part is
        // Uri.encode'd so spaces, newlines and '&' in the subject or body cannot break the query
        // string.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse(
            "mailto:" + Uri.encode(targetEmail) + "?subject=" +
                    Uri.encode(messageSubject) + "&body=" +
                    Uri.encode(
                        "\n\n$messageText" +
                                "\n\nApplication - " + appName + " " + appVersionName + " " + appPackage +
                                "\n\nAndroid version - " + androidVersionName + "(" + androidAPI + ")" +
                                "\n\nDevice - " + phoneModel + "\n\n"
                    )
        )
        // If there are no logs, or zipping returns null, the mail still opens without an
        // attachment.
        if (logFile.isNotEmpty()) {
            val zip = requireContext().zipFile(File(logFile))
            if (zip != null) {
                emailIntent.putExtra(
                    Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        requireContext(),
                        "com.brickhousesecurity.brickhousePhoneTracker.provider",
                        zip
                    )
                )
                // Every activity that resolves this intent gets an explicit read/write grant on
                // the zip's URI, so whichever one the user picks can open it.
                val resInfoList = requireActivity().packageManager.queryIntentActivities(
                    emailIntent, PackageManager.MATCH_DEFAULT_ONLY
                )
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    requireActivity().grantUriPermission(
                        packageName,
                        FileProvider.getUriForFile(
                            requireContext(),
                            "com.brickhousesecurity.brickhousePhoneTracker.provider",
                            zip
                        ),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                }
            }
        }
        // Assignment replaces any flags set earlier, so the read-grant flag is added afterwards.
        emailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            this.requireContext()
                .startActivity(
                    Intent.createChooser(
                        emailIntent,
                        requireContext().getString(R.string.send_logs)
                    )
                )
        } catch (e: ActivityNotFoundException) {
            // Reached when no activity can handle the chooser intent; the user gets a short toast
            // instead of a crash.
            Toast.makeText(
                context, requireContext().getString(R.string.no_email_client_installed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
