package com.jalberix.wiatag.presentation.screens.main

/**
 * One row of the status list: the status name, its index in the widget's "available" set and
 * whether it is the chosen one.
 */
class StatusModel(val name: String, val index: Int, var isChecked: Boolean)
