package com.jalberix.wiatag.presentation.screens.main

/**
 * Marks the screen that starts tracking and runs the SOS countdown (startSosTimer, closeSosToast
 * of BaseActionsFragment).
 */
interface StartServiceSosListener
