/*
 * Builds a WialonRemote from the caller's context through the module's provider and null-checks
 * it; direct calls are unscoped and return a new instance each time.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote;

import dagger.internal.Preconditions;

/**
 * Calls RepositoryModule.provideWialonRemote, as the component does for this binding.
 */
public final class RepositoryModule_ProvideWialonRemoteFactory {
    private RepositoryModule_ProvideWialonRemoteFactory() {
    }

    public static WialonRemote provideWialonRemote(Context context) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideWialonRemote(context));
    }
}
