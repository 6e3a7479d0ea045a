package com.jalberix.wiatagkit;

/** Receives what the server sends to the unit; called on the kit's reading thread. */
public interface MessageListener {
    /** A new configuration, as the JSON text the unit uploaded with sendConfig. */
    void onConfigReceived(String config);

    /** A chat message from the dispatcher; time is in milliseconds. */
    void onChatMessageReceived(String text, long time);

    /** A command by name; seconds is its duration, 0 when it has none. */
    void onCommandReceived(String command, long seconds);
}
