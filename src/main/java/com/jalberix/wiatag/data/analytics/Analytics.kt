/*
 * Both postEvent forms put one parameter in a Bundle, keyed by the action, and log it with the
 * category as the event name: postEvent("login", "result", "ok") logs event login with result set
 * to ok.
 */
package com.jalberix.wiatag.data.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Usage events: a category, with an action and its label or value. */
class Analytics(private val context: Context) {

    fun postEvent(category: String, action: String, label: String) {
        handOn(category, Bundle().apply { putString(action, label) })
    }

    fun postEvent(category: String, action: String, value: Int) {
        handOn(category, Bundle().apply { putInt(action, value) })
    }

    // The one place events leave the app
    private fun handOn(name: String, params: Bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }
}
