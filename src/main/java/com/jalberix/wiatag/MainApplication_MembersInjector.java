/*
 * Static setters, one per @Inject field of MainApplication, each writing its value straight into
 * the field. The caller decides the order, and a second call simply overwrites the field.
 */
package com.jalberix.wiatag;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.domain.WiaTagRepository;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.receivers.AlarmsHelper;
import com.jalberix.wiatag.utils.WiaTagLogger;

/**
 * Assigns MainApplication's @Inject fields.
 */
public final class MainApplication_MembersInjector {
    private MainApplication_MembersInjector() {
    }

    /**
     * The qualifier marks which Preferences binding belongs in this field, so the value passed is
     * the one bound under SharedPreferencesSource.
     */
    @ApplicationModule.SharedPreferencesSource
    public static void injectPreferences(MainApplication instance, Preferences preferences) {
        // The fields are assigned directly from this class, so they cannot be private in
        // MainApplication.
        instance.preferences = preferences;
    }

    public static void injectWiaTagRepository(MainApplication instance,
            WiaTagRepository wiaTagRepository) {
        instance.wiaTagRepository = wiaTagRepository;
    }

    public static void injectAnalytics(MainApplication instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectAlarmsHelper(MainApplication instance, AlarmsHelper alarmsHelper) {
        instance.alarmsHelper = alarmsHelper;
    }

    public static void injectWiaTagLogger(MainApplication instance, WiaTagLogger wiaTagLogger) {
        instance.wiaTagLogger = wiaTagLogger;
    }

    public static void injectEventObservable(MainApplication instance,
            EventObservable eventObservable) {
        instance.eventObservable = eventObservable;
    }

    /**
     * None of the setters checks for null, so a null argument leaves the field null.
     */
    public static void injectNotificationHelper(MainApplication instance,
            NotificationsHelper notificationHelper) {
        instance.notificationHelper = notificationHelper;
    }

    public static void injectScheduleManager(MainApplication instance,
            ScheduleManager scheduleManager) {
        instance.scheduleManager = scheduleManager;
    }
}
