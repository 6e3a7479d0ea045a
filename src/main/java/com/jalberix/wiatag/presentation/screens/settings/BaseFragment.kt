/*
 * Shared parent of the settings screens; the only thing it adds is a function that returns the
 * logger held by BaseActionsFragment.
 */
package com.jalberix.wiatag.presentation.screens.settings

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment

/**
 * Base of the settings screens: the component injects them through BaseActionsFragment's
 * injector. The logger is also given in call form, under a JVM name apart from the inherited
 * property getter.
 */
open class BaseFragment : BaseActionsFragment() {

    @JvmName("wiaTagLoggerOf")
    fun getWiaTagLogger() = wiaTagLogger
}
