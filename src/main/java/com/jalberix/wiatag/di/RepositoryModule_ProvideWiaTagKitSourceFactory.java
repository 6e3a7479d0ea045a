/*
 * Builds a WiaTagKitSource from the caller's context through the module's provider, with a null
 * check; the component's singleton scope does not apply to these direct calls.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.remote.WiaTagKitSource;

import dagger.internal.Preconditions;

/**
 * Calls RepositoryModule.provideWiaTagKitSource, as the component does for this binding.
 */
public final class RepositoryModule_ProvideWiaTagKitSourceFactory {
    private RepositoryModule_ProvideWiaTagKitSourceFactory() {
    }

    public static WiaTagKitSource provideWiaTagKitSource(Context context) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideWiaTagKitSource(context));
    }
}
