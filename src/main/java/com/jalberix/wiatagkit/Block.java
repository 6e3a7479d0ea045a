/*
 * Lets each part of a message supply its own bytes when the message is built.
 */
package com.jalberix.wiatagkit;

/** One encoded block of a message: bytes() gives its bytes, without the block's type code. */
public interface Block {
    byte[] bytes();
}
