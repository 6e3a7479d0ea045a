/*
 * Calls the module's no-argument provider on a supplied instance; every call constructs a new
 * EventFactory, so the result is not the component's single bus.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.domain.event.EventFactory;

import dagger.internal.Preconditions;

/**
 * Calls EventFactoryModule.provideEventFactory, as the component does for this binding.
 */
public final class EventFactoryModule_ProvideEventFactoryFactory {
    private EventFactoryModule_ProvideEventFactoryFactory() {
    }

    public static EventFactory provideEventFactory(EventFactoryModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideEventFactory());
    }
}
