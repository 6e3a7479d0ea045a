/*
 * Writes the given Preferences directly into the field, which must therefore not be private;
 * calling it again replaces the earlier value.
 */
package com.jalberix.wiatag;

import com.jalberix.wiatag.data.prefs.Preferences;

/**
 * Assigns ScheduleManager's @Inject field.
 */
public final class ScheduleManager_MembersInjector {
    private ScheduleManager_MembersInjector() {
    }

    public static void injectPreferences(ScheduleManager instance, Preferences preferences) {
        instance.preferences = preferences;
    }
}
