/*
 * Builds the single EventFactory and hands it out under both its EventObservable and
 * EventSubscriber types. Both later providers receive that same instance, so EventFactory must
 * implement both interfaces. Scoping the two interface bindings as well keeps each of them tied to
 * that one factory.
 */
package com.jalberix.wiatag.di

import com.jalberix.wiatag.domain.event.EventFactory
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.event.EventSubscriber
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** One EventFactory is both sides of the event bus: what is notified reaches every subscriber. */
@Module
@InstallIn(SingletonComponent::class)
class EventFactoryModule {

    @Provides
    @Singleton
    fun provideEventFactory(): EventFactory = EventFactory()

    @Provides
    @Singleton
    fun provideEventObservable(eventFactory: EventFactory): EventObservable = eventFactory

    @Provides
    @Singleton
    fun provideEventSubscriber(eventFactory: EventFactory): EventSubscriber = eventFactory
}
