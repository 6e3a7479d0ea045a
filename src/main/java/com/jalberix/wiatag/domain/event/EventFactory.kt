/*
 * Holds each subscription in a concurrent map under a random UUID, so calls may come from any
 * thread. notify runs every callback whose event equals the given one, in no set order.
 * Subscribing the same callback twice makes it run twice.
 */
package com.jalberix.wiatag.domain.event

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The one event bus: what is notified through the EventObservable side reaches every callback
 * subscribed through the EventSubscriber side, on the notifying thread.
 */
class EventFactory : EventObservable, EventSubscriber {

    private val subscriptions = ConcurrentHashMap<String, Pair<Event, () -> Unit>>()

    override fun subscribe(event: Event, callback: () -> Unit): String {
        val id = UUID.randomUUID().toString()
        subscriptions[id] = Pair(event, callback)
        return id
    }

    override fun unsubscribe(id: String) {
        subscriptions.remove(id)
    }

    override fun notify(event: Event) {
        // filter collects the matching entries into a list before any callback runs, so a callback
        // that subscribes or unsubscribes does not change this round.
        subscriptions.values.filter { it.first == event }.forEach { it.second() }
    }
}
