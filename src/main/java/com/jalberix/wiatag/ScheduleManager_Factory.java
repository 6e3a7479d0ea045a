/*
 * Has no instances; newInstance just forwards its Context to the ScheduleManager constructor and
 * returns the new object.
 */
package com.jalberix.wiatag;

import android.content.Context;

/**
 * Builds ScheduleManager; its preferences field is set afterwards by ScheduleManager_MembersInjector.
 */
public final class ScheduleManager_Factory {
    private ScheduleManager_Factory() {
    }

    public static ScheduleManager newInstance(Context context) {
        return new ScheduleManager(context);
    }
}
