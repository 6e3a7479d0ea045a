/*
 * The side of the event bus that adds and removes callbacks per event.
 */
package com.jalberix.wiatag.domain.event

interface EventSubscriber {
    /** Returns the id that unsubscribe takes. */
    fun subscribe(event: Event, callback: () -> Unit): String

    fun unsubscribe(id: String)
}
