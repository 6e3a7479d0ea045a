/*
 * Returns the EventFactory it is given, typed as an EventSubscriber, after the module's provider
 * and the null check. No new object is created, so the observable and subscriber views can share
 * one factory.
 */
package com.jalberix.wiatag.di;

import com.jalberix.wiatag.domain.event.EventFactory;
import com.jalberix.wiatag.domain.event.EventSubscriber;

import dagger.internal.Preconditions;

/**
 * Calls EventFactoryModule.provideEventSubscriber, as the component does for this binding.
 */
public final class EventFactoryModule_ProvideEventSubscriberFactory {
    private EventFactoryModule_ProvideEventSubscriberFactory() {
    }

    public static EventSubscriber provideEventSubscriber(EventFactoryModule instance, EventFactory eventFactory) {
        return Preconditions.checkNotNullFromProvides(instance.provideEventSubscriber(eventFactory));
    }
}
