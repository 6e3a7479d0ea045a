/*
 * Runs the login screen. The segment control picks hosted or local login and shows the host and
 * port fields only for local. The login button checks the required fields, hides the keyboard and
 * passes the entered values to LoginViewModel. Its loginResult then drives the progress bar, the
 * move to the main screen or an error message. onResume hands a login link from the activity's
 * intent to the view model and clears it.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.checkEditTextsNotBlank
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.presentation.views.SegmentControlView
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The login screen: a unit's unique ID and password, on the hosted servers or (local) on a host
 * and port; the way to the hosting or local web login and to creating a unit; and the login link
 * the app was opened with.
 */
@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var preferences: Preferences

    /**
     * Created through getDefaultViewModelProviderFactory, which Hilt_LoginFragment routes through
     * Hilt's factory.
     */
    private val viewModel: LoginViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val segmentControl = ViewCompat.requireViewById<SegmentControlView>(view, R.id.segmentControl)
        val uidEditText = ViewCompat.requireViewById<EditText>(view, R.id.uidEditText)
        val passwordEditText = ViewCompat.requireViewById<EditText>(view, R.id.passwordEditText)
        val hostPortGroup = ViewCompat.requireViewById<View>(view, R.id.hostPortGroup)
        val hostEditText = ViewCompat.requireViewById<EditText>(view, R.id.hostEditText)
        val portEditText = ViewCompat.requireViewById<EditText>(view, R.id.portEditText)
        val progressBar = ViewCompat.requireViewById<View>(view, R.id.progressBar)

        segmentControl.setOnSelectChangeListener(object : SegmentControlView.SelectChangeListener {
            override fun onSelectionChanged(checkedId: Int) {
                // Only the segment whose id is LOCAL (1) shows the host and port group; any other
                // id hides it.
                if (checkedId == LOCAL) hostPortGroup.visible() else hostPortGroup.gone()
            }
        })

        ViewCompat.requireViewById<View>(view, R.id.loginButton).setOnClickListener {
            val local = segmentControl.selectedId == LOCAL
            // The password is never required. Host and port are required only for local login, so
            // hosted login needs just the unique ID.
            val required = if (local) listOf(uidEditText, hostEditText, portEditText) else listOf(uidEditText)
            if (checkEditTextsNotBlank(required, requireContext())) {
                hideKeyboard(requireActivity())
                // The unique ID and host are trimmed; the password is sent as typed. Hosted login
                // sends host "" and port 0. A local port of "8080" becomes 8080, while text that
                // is not a whole number, such as "80a", becomes 0.
                viewModel.login(
                    uidEditText.text.toString().trim(),
                    passwordEditText.text.toString(),
                    if (local) hostEditText.text.toString().trim() else "",
                    if (local) portEditText.text.toString().toIntOrNull() ?: 0 else 0
                )
            }
        }
        ViewCompat.requireViewById<View>(view, R.id.webLoginButton).setOnClickListener {
            findNavController().navigate(
                if (segmentControl.selectedId == LOCAL) LoginFragmentDirections.actionLoginFragmentToOauthLocalFragment()
                else LoginFragmentDirections.actionLoginFragmentToOauthFragment()
            )
        }

        // Observed with the view's lifecycle, so a recreated view gets a fresh observer and no
        // updates reach a destroyed one.
        viewModel.loginResult.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.LOADING -> progressBar.visible()
                Status.SUCCESS -> {
                    progressBar.invisible()
                    findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToMainFragment())
                }
                Status.ERROR -> {
                    progressBar.invisible()
                    // A null message shows nothing; blank ones are dropped in showError.
                    result.message?.let { showError(it) }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The login link (AliasLinkMainActivity) the app was opened or resumed with; taken once
        val intent = requireActivity().intent
        if (intent?.data?.host == LINK_HOST) {
            wiaTagLogger.log("login link ${intent.data}")
            // The view model gets a copy because the activity's intent loses its data on the next
            // line. Clearing it keeps a later resume from logging in with the same link again.
            viewModel.loginDeepLink(Intent(intent))
            intent.data = null
        }
    }

    private fun showError(message: String) {
        // Shown only through MainActivity. If the host is another activity, the cast throws, the
        // exception is caught and nothing is shown.
        if (message.isNotBlank()) {
            try {
                (requireActivity() as MainActivity).showError(message)
            } catch (e: Exception) {
            }
        }
    }

    private companion object {
        /**
         * Selected id of the segment control that means local login.
         */
        const val LOCAL = 1
        const val LINK_HOST = "wiatag.page.link"
    }
}
