package com.jalberix.wiatagkit;

/**
 * Decides whether a packet from the server was already handled. The server sends a packet again
 * when it did not get the acknowledgement, so each packet id reaches the listener once.
 */
public interface DuplicateResolver {
    /** Returns true when the id was seen before; the first call with an id remembers it. */
    boolean isDuplicate(String id);
}
