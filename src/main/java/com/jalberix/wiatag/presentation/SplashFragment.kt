/*
 * Picks the first real screen at startup from the stored credentials and navigates there as soon
 * as the view exists.
 */
package com.jalberix.wiatag.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * The start destination: opens the main screen when credentials are stored (the same
 * KEY_CREDENTIALS MainApplication starts the kit from), the login screen otherwise. Both ways pop
 * this screen.
 */
@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_splash, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the preference file directly. A missing, empty or all-blank value such as "  "
        // counts as logged out.
        val credentials = requireContext()
            .getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            .getString("KEY_CREDENTIALS", null)
        // Each new view re-runs the choice, so the stored value is read fresh every time.
        findNavController().navigate(
            if (credentials.isNullOrBlank()) SplashFragmentDirections.actionSplashFragmentToLoginFragment()
            else SplashFragmentDirections.actionSplashFragmentToMainFragment()
        )
    }
}
