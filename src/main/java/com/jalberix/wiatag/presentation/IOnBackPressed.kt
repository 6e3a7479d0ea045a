/*
 * Lets the top screen intercept the back press before navigation does.
 */
package com.jalberix.wiatag.presentation

/**
 * A screen that handles back presses itself. MainActivity asks the visible screen first; returning
 * true consumes the press, false lets navigation go back.
 */
interface IOnBackPressed {
    fun onBackPressed(): Boolean
}
