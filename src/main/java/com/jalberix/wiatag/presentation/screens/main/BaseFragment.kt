/*
 * Exposes the inherited mainViewModel and actionsViewModel through plain getter functions for
 * subclasses and Java code.
 */
package com.jalberix.wiatag.presentation.screens.main

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment

/**
 * Base of the main screen. The functions give the activity-scoped view models in call form; their
 * JVM names differ from the inherited property getters so the two do not clash.
 */
open class BaseFragment : BaseActionsFragment() {

    /**
     * Reads the inherited property on each call.
     */
    @JvmName("mainViewModelOf")
    fun getMainViewModel() = mainViewModel

    @JvmName("actionsViewModelOf")
    fun getActionsViewModel() = actionsViewModel
}
