/*
 * The side of the event bus that raises events for subscribers.
 */
package com.jalberix.wiatag.domain.event

interface EventObservable {
    fun notify(event: Event)
}
