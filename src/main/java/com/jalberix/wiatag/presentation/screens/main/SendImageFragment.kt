/*
 * Shows a preview of the image at the navigation argument's URI and lets the user either send it
 * as it is or attach a caption first. Tapping the caption view swaps it and the send button for an
 * edit field and a confirm button. Confirming swaps them back, hides the keyboard and returns a
 * result. Either path stores a Pair of the URI and the caption (null when none) for the previous
 * screen under KEY_URI_AND_TEXT, then pops this fragment off the back stack.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentSendImageBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.setNavigationResult
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SendImageFragment : Hilt_SendImageFragment() {

    /**
     * The imageURI argument feeds the preview and both result pairs.
     */
    val args: SendImageFragmentArgs by navArgs()
    private lateinit var binding: FragmentSendImageBinding
    private var text: String? = null

    companion object {
        /**
         * The receiving screen must read its result under this same key.
         */
        const val KEY_URI_AND_TEXT = "key_uri_and_text"
        var uriAndText: Pair<Uri, String>? = null
    }

    private val requestPermission =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions -> }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_send_image, container, false)

        Glide.with(requireContext()).load(args.imageURI).into(binding.sendImagePreview)
        binding.sendImageTextView.setOnClickListener {
            gone(binding.sendButton)
            gone(binding.sendImageTextView)
            visible(binding.addTextEditText)
            visible(binding.addTextButton)
            // The keyboard is forced open only when the edit field actually took focus.
            if (binding.addTextEditText.requestFocus()) {
                val imm =
                        requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        }
        binding.addTextButton.setOnClickListener {
            // The typed caption is copied into the text view and read back for the result, so an
            // empty field yields "" rather than null.
            binding.sendImageTextView.text = binding.addTextEditText.text.toString()
            gone(binding.addTextEditText)
            gone(binding.addTextButton)
            visible(binding.sendButton)
            visible(binding.sendImageTextView)
            val imm =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the fragment view's window token, so it has to run while the view is still
            // attached, before the back stack is popped.
            imm.hideSoftInputFromWindow(requireView().windowToken, 0)

            setNavigationResult(Pair(args.imageURI, binding.sendImageTextView.text.toString()), KEY_URI_AND_TEXT)
            findNavController().popBackStack()
        }
        binding.sendButton.setOnClickListener {
            // A null second element means no caption, unlike the empty string the confirm path can
            // send.
            setNavigationResult(Pair(args.imageURI, null), KEY_URI_AND_TEXT)
            findNavController().popBackStack()
        }

        binding.topAppBar.setNavigationOnClickListener {
            // The toolbar back arrow goes through the activity's normal back handling, so no
            // result is set on this path.
            activity?.onBackPressed()
        }

        setHasOptionsMenu(true)
        return binding.root
    }

    private fun changeStatusBarColor() {
        requireActivity().window.statusBarColor =
                getColorFromResource(requireActivity(), R.color.color_black)
    }

}
