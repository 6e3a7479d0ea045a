/*
 * Creates a unit and logs in with it. The create button first checks that the name and id are not
 * blank and that the fields pass format checks, then passes all four inputs to
 * CreateUnitViewModel.createAndConnectUnit. The fragment observes unitCreatedAndLoggedIn for the
 * result: loading shows the progress bar, success posts analytics events and navigates to the main
 * screen, and an error is shown through MainActivity. A shared focus listener turns the focused
 * field blue and the others grey, and fields that fail validation are painted red.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.checkEditTextsNotBlank
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.databinding.FragmentCreateUnitBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel
import com.jalberix.wiatag.showOkDialog
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CreateAndLoginFragment: Hilt_CreateAndLoginFragment() {

    /**
     * Injected by Hilt and read only when creation succeeds, to post two analytics events.
     */
    @Inject lateinit var analytics: Analytics

    private lateinit var binding: FragmentCreateUnitBinding

    private val viewModel: CreateUnitViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // This local shadows the binding field, so the click listener and observer capture the
        // local; the field is assigned at the end of setup.
        val binding = DataBindingUtil.inflate<FragmentCreateUnitBinding>(
            inflater,
            R.layout.fragment_create_unit, container, false
        )
        binding.apply {
            createUnitButton.setOnClickListener {
                val editTexts = listOf(unitNameEditText, unitIdEditText)
                // Only name and id are required; phone and password may be left empty.
                val notBlank = checkEditTextsNotBlank(editTexts, requireContext())
                if (notBlank) {
                    val fine = fieldsAreValid(binding)
                    if (fine) {
                        val unitName = unitNameEditText.text.toString()
                        val unitId = unitIdEditText.text.toString()
                        // An optional field left empty is sent as an empty string rather than
                        // null.
                        val phone = if (phoneEditText.text.isNotEmpty()) {
                            phoneEditText.text.toString()
                        } else ""
                        val password = if (passwordEditText.text.isNotEmpty()) {
                            passwordEditText.text.toString()
                        } else ""

                        viewModel.createAndConnectUnit(unitName, unitId, phone, password)
                    }
                }
            }
            topAppBar.setNavigationOnClickListener { activity?.onBackPressed() }

            unitNameEditText.onFocusChangeListener = focusListener
            unitIdEditText.onFocusChangeListener = focusListener
            passwordEditText.onFocusChangeListener = focusListener
            phoneEditText.onFocusChangeListener = focusListener
        }

        this.binding = binding

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // binding is not touched afterwards.
        viewModel.unitCreatedAndLoggedIn.observe(viewLifecycleOwner) { result ->
            when(result.status) {
                Status.LOADING -> {
                    binding.progressBar.visible()
                }
                Status.SUCCESS -> {
                    binding.progressBar.invisible()
                    // Success posts two events: the login type "account" and a created-unit count
                    // of 1.
                    analytics.postEvent("login_type", "login_type", "account")
                    analytics.postEvent("create_unit", "created_unit", 1)
                    navigateToMain()
                }
                Status.ERROR -> {
                    binding.progressBar.invisible()
                    // Because of the prefix, the string is never blank, even when message is null,
                    // so showError always tries to display it.
                    showError("Error: ${result.message}")
                }
                else -> {}
            }
        }

        return binding.root
    }

    // Highlights the focused input field in blue, others in grey.
    private val focusListener: View.OnFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        if (hasFocus) {
            // Each change of focus swaps the background, so only the focused field is blue.
            val backgroundId = R.drawable.edit_text_background_blue
            view.background = ContextCompat.getDrawable(requireContext(), backgroundId)
        } else {
            val backgroundId = R.drawable.edit_text_background_grey
            view.background = ContextCompat.getDrawable(requireContext(), backgroundId)
        }
    }

    private fun navigateToMain() {
        // The keyboard is hidden before navigating so it does not stay open over the main screen.
        hideKeyboard(requireActivity())
        findNavController().navigate(CreateAndLoginFragmentDirections.actionFragmentCreateAndLoginToMainFragment())
    }

    private fun fieldsAreValid(binding: FragmentCreateUnitBinding?): Boolean {
        var fieldsAreValid = true
        if (binding != null) {
            val unitName = binding.unitNameEditText.text.toString().trim()
            // The name is trimmed, so "abc " counts as 3 characters and fails, while "abcd"
            // passes. A blank name skips this check because blank fields are already rejected
            // before this method is called.
            if (unitName.isNotBlank() && unitName.length < 4) {
                binding.unitNameEditText.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.edit_text_background_red
                )
                fieldsAreValid = false
                showOkDialog(requireContext(), getString(R.string.name_should_not_be_shorter_than_4_characters))
            }

            // A phone number, if given, must be "+" followed by at least 7 digits.
            val phone = binding.phoneEditText.text.toString().trim()
            // "+1234567" passes, but "1234567" (no plus sign) and "+123456" (only six digits)
            // fail. A failed phone check only turns the field red and shows no dialog.
            if (phone.isNotBlank() && !phone.matches(Regex("""\+\d{7,}"""))) {
                binding.phoneEditText.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.edit_text_background_red
                )
                fieldsAreValid = false
            }
        }

        // Both checks always run, so the name and phone fields can both be marked red at once.
        return fieldsAreValid
    }

    private fun showError(message: String) {
        if (message.isNotBlank()) {
            // If the activity is not a MainActivity, or the fragment is detached, the exception is
            // swallowed and the message is dropped.
            try {
                val mainActivity = requireActivity() as MainActivity
                mainActivity.showError(message)
            } catch (ignored: Exception) {
            }
        }
    }
}
