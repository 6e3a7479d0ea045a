/*
 * Lets a caller build an AlarmsHelper through the module's provider method, with a null check,
 * without going through the component.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.receivers.AlarmsHelper;

import dagger.internal.Preconditions;

/**
 * Calls ApplicationModule.provideAlarmsHelper, as the component does for this binding.
 */
public final class ApplicationModule_ProvideAlarmsHelperFactory {
    private ApplicationModule_ProvideAlarmsHelperFactory() {
    }

    public static AlarmsHelper provideAlarmsHelper(Context context) {
        // Throws a NullPointerException if the provider returns null.
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideAlarmsHelper(context));
    }
}
