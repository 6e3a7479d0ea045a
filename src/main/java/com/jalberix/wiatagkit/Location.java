/*
 * Packs a position into a fixed 31-byte block: three 8-byte doubles, a 4-byte float, a 2-byte
 * short and one byte. A new array is built on every bytes() call.
 */
package com.jalberix.wiatagkit;

import java.nio.ByteBuffer;

/**
 * A position for Message.location(). Its block holds latitude, longitude and altitude as doubles,
 * speed as a float, course as a short and the satellite count as one byte, big-endian.
 */
public class Location {
    public final Block block;

    public Location(double latitude, double longitude, double altitude, float speed, short course, byte satellites) {
        block = () -> ByteBuffer.allocate(31).putDouble(latitude).putDouble(longitude).putDouble(altitude)
                .putFloat(speed).putShort(course).put(satellites).array();
    }
}
