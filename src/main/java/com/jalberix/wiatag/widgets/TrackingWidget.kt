package com.jalberix.wiatag.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

/**
 * Home-screen widget that turns tracking on: a tap opens the app, whose main screen turns its
 * tracking switch on (ActionsViewModel.startServiceFromSystemWidget), so that the onboarding
 * checks apply as for a tap on the switch. WidgetJobService draws it.
 */
class TrackingWidget : AppWidgetProvider() {

    companion object {
        // The extra MainActivity reads to start tracking
        const val EXTRA_START_SERVICE_FROM_SYSTEM_WIDGET = "extra_start_service_from_system_widget"
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        WidgetJobService.update(context)
    }
}
