package com.jalberix.wiatag.presentation.screens.main

/**
 * Marks the screen that hosts the widgets grid and map and shows their toasts and navigation.
 */
interface WidgetsListener
