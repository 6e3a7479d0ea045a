/*
 * Order matters: MessageManager prints a line when its level's ordinal is at most the set one.
 */
package com.jalberix.wiatagkit;

/** How much the kit writes to the log: nothing, errors only, or every packet as well. */
public enum LogLevel {
    LOG_LEVEL_NONE,
    LOG_LEVEL_ERROR,
    LOG_LEVEL_VERBOSE
}
