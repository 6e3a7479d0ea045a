/*
 * Static setters the component calls to fill MainActivity's four injected fields. Each is a direct
 * assignment with no null check.
 */
package com.jalberix.wiatag.presentation;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.utils.WiaTagLogger;

/**
 * Assigns MainActivity's @Inject fields.
 */
public final class MainActivity_MembersInjector {
    /**
     * Private, because the class only holds static methods and is never instantiated.
     */
    private MainActivity_MembersInjector() {
    }

    /**
     * The fields are lateinit, so reading one before these setters run throws.
     */
    public static void injectAnalytics(MainActivity instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectWiaTagLogger(MainActivity instance, WiaTagLogger wiaTagLogger) {
        instance.wiaTagLogger = wiaTagLogger;
    }

    public static void injectPreferences(MainActivity instance, Preferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectEventSubscriber(MainActivity instance, EventSubscriber eventSubscriber) {
        instance.eventSubscriber = eventSubscriber;
    }
}
