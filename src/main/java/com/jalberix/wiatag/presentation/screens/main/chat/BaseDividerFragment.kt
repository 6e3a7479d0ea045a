package com.jalberix.wiatag.presentation.screens.main.chat

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment

/**
 * Base of the chat screen: the widget actions of BaseActionsFragment (camera, image, QR, SOS,
 * location) started from the chat's attachment panel. The component injects it through
 * BaseActionsFragment's injector.
 */
open class BaseDividerFragment : BaseActionsFragment()
