/*
 * Passes the given context through the module's Context provider, so the result is the same object
 * that was passed in, checked for null.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import dagger.internal.Preconditions;

/**
 * Calls ApplicationModule.provideContext, as the component does for this binding.
 */
public final class ApplicationModule_ProvideContextFactory {
    private ApplicationModule_ProvideContextFactory() {
    }

    public static Context provideContext(Context context) {
        return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideContext(context));
    }
}
