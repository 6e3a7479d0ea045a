/*
 * Builds a DeviceDataProvider from the context through provideDeviceDataSource; each direct call
 * makes a new one, while the component keeps a single scoped instance.
 */
package com.jalberix.wiatag.di;

import android.content.Context;
import com.jalberix.wiatag.data.DeviceDataProvider;

import dagger.internal.Preconditions;

/**
 * Calls RepositoryModule.provideDeviceDataSource, as the component does for this binding.
 */
public final class RepositoryModule_ProvideDeviceDataSourceFactory {
    private RepositoryModule_ProvideDeviceDataSourceFactory() {
    }

    public static DeviceDataProvider provideDeviceDataSource(Context context) {
        return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideDeviceDataSource(context));
    }
}
