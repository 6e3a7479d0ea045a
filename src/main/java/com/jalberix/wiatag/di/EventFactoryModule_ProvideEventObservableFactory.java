/*
 * Returns the given EventFactory typed as EventObservable through the module instance; no new
 * object is made, so the result is the very factory passed in, after a null check.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.domain.event.EventFactory;
import com.jalberix.wiatag.domain.event.EventObservable;

import dagger.internal.Preconditions;

/**
 * Calls EventFactoryModule.provideEventObservable, as the component does for this binding.
 */
public final class EventFactoryModule_ProvideEventObservableFactory {
    private EventFactoryModule_ProvideEventObservableFactory() {
    }

    public static EventObservable provideEventObservable(EventFactoryModule instance, EventFactory eventFactory) {
        return Preconditions.checkNotNullFromProvides(instance.provideEventObservable(eventFactory));
    }
}
