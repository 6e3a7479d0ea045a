package com.jalberix.wiatagkit;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.i;

/**
 * Fluent builder for one binary message. Each setter changes this instance and returns it, and
 * build() can be called more than once.
 */
public class Message {
    public i packetBlocksBuilder = new i();
    public boolean useCurrentTime = true;

    public Message() {

    }

    /**
     * Takes milliseconds and keeps whole seconds, so 1500 ms becomes 1. Calling it also stops
     * build() from substituting the current time.
     */
    public Message time(long time) {
        useCurrentTime = false;
        packetBlocksBuilder.g = (int) (time / 1000);
        return this;
    }

    public Message location(Location location) {
        packetBlocksBuilder.h = location.pb;
        return this;
    }

    public Message lbs(Lbs lbs) {
        packetBlocksBuilder.o = lbs.lbs;
        return this;
    }

    public Message batteryLevel(byte level) {
        packetBlocksBuilder.n = level;
        return this;
    }

    public Message text(String text) {
        packetBlocksBuilder.i = text;
        return this;
    }

    public Message image(String imageName, byte[] image) {
        packetBlocksBuilder.j = imageName;
        packetBlocksBuilder.k = image;
        return this;
    }

    public Message accuracy(Float accuracy) {
        packetBlocksBuilder.l = accuracy;
        return this;
    }

    public Message sos() {
        packetBlocksBuilder.m = true;
        return this;
    }

    /**
     * Each map is created on first use, so a null map means no block of that kind is written.
     * Reusing a name within one overload replaces the earlier value. The same name used in two
     * differently typed overloads produces two blocks.
     */
    public Message addParam(String name, String value) {
        if (packetBlocksBuilder.a == null) {
            packetBlocksBuilder.a = new HashMap<>();
        }
        packetBlocksBuilder.a.put(name, value);
        return this;
    }

    public Message addParam(String name, byte[] value) {
        if (packetBlocksBuilder.b == null) {
            packetBlocksBuilder.b = new HashMap<>();
        }
        packetBlocksBuilder.b.put(name, value);
        return this;
    }

    public Message addParam(String name, int value) {
        if (packetBlocksBuilder.c == null) {
            packetBlocksBuilder.c = new HashMap<>();
        }
        packetBlocksBuilder.c.put(name, value);
        return this;
    }

    public Message addParam(String name, float value) {
        if (packetBlocksBuilder.d == null) {
            packetBlocksBuilder.d = new HashMap<>();
        }
        packetBlocksBuilder.d.put(name, value);
        return this;
    }

    public Message addParam(String name, long value) {
        if (packetBlocksBuilder.e == null) {
            packetBlocksBuilder.e = new HashMap<>();
        }
        packetBlocksBuilder.e.put(name, value);
        return this;
    }

    public Message addParam(String name, double value) {
        if (packetBlocksBuilder.f == null) {
            packetBlocksBuilder.f = new HashMap<>();
        }
        packetBlocksBuilder.f.put(name, value);
        return this;
    }

    /**
     * Multi-byte numbers are big-endian, the ByteBuffer default. Without time(...), the timestamp
     * is taken on every call, so two builds of the same message can differ.
     */
    public byte[] build() {
        if (useCurrentTime) {
            packetBlocksBuilder.g = (int) (new Date().getTime() / 1000);
        }
        // Each block starts with its one-byte type code; names are zero-terminated
        byte[] bytes;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Header is type 10 followed by 4 bytes of seconds, making 5 bytes before any other
            // block.
            stream.write(10);
            stream.write(ByteBuffer.allocate(4).putInt(packetBlocksBuilder.g).array());
            if (packetBlocksBuilder.a != null) {
                // HashMap iteration order, not insertion order, decides the order of blocks within
                // each kind.
                for (Map.Entry<String, String> entry : packetBlocksBuilder.a.entrySet()) {
                    stream.write(1);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(entry.getValue().getBytes());
                    stream.write(0);
                }
            }
            if (packetBlocksBuilder.b != null) {
                for (Map.Entry entry : packetBlocksBuilder.b.entrySet()) {
                    stream.write(2);
                    stream.write(((String) entry.getKey()).getBytes());
                    stream.write(0);
                    // Byte-array values carry a 4-byte length prefix instead of a terminator, so
                    // they may contain zeros. A 3-byte value is written as 00 00 00 03 followed by
                    // the bytes.
                    stream.write(ByteBuffer.allocate(4).putInt(((byte[]) entry.getValue()).length).array());
                    stream.write((byte[]) entry.getValue());
                }
            }
            if (packetBlocksBuilder.c != null) {
                for (Map.Entry<String, Integer> entry : packetBlocksBuilder.c.entrySet()) {
                    stream.write(3);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(4).putInt(entry.getValue().intValue()).array());
                }
            }
            if (packetBlocksBuilder.d != null) {
                for (Map.Entry<String, Float> entry : packetBlocksBuilder.d.entrySet()) {
                    stream.write(4);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(4).putFloat(entry.getValue().floatValue()).array());
                }
            }
            if (packetBlocksBuilder.e != null) {
                for (Map.Entry<String, Long> entry : packetBlocksBuilder.e.entrySet()) {
                    stream.write(5);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(8).putLong(entry.getValue().longValue()).array());
                }
            }
            if (packetBlocksBuilder.f != null) {
                for (Map.Entry<String, Double> entry : packetBlocksBuilder.f.entrySet()) {
                    stream.write(6);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(8).putDouble(entry.getValue().doubleValue()).array());
                }
            }
            if (packetBlocksBuilder.h != null) {
                stream.write(11);
                stream.write(packetBlocksBuilder.h.a());
            }
            if (packetBlocksBuilder.i != null) {
                stream.write(12);
                stream.write(packetBlocksBuilder.i.getBytes());
                stream.write(0);
            }
            // The image block is written only when both a name and data were set. Either one alone
            // is dropped.
            if (packetBlocksBuilder.j != null && packetBlocksBuilder.k != null) {
                stream.write(13);
                stream.write(packetBlocksBuilder.j.getBytes());
                stream.write(0);
                stream.write(ByteBuffer.allocate(4).putInt(packetBlocksBuilder.k.length).array());
                stream.write(packetBlocksBuilder.k);
            }
            // -1 marks an unset accuracy
            if (packetBlocksBuilder.l != -1.0F) {
                stream.write(14);
                stream.write(ByteBuffer.allocate(4).putFloat(packetBlocksBuilder.l).array());
            }
            // The SOS block is a single type byte with no payload.
            if (packetBlocksBuilder.m) {
                stream.write(15);
            }
            // 127 marks an unset battery level
            if (packetBlocksBuilder.n != 127) {
                stream.write(16);
                // write(int) keeps only the low 8 bits, so the level is sent as one byte.
                stream.write(packetBlocksBuilder.n);
            }
            if (packetBlocksBuilder.o != null) {
                stream.write(18);
                stream.write(packetBlocksBuilder.o.a());
            }
            bytes = stream.toByteArray();
        } catch (Exception e) {
            // Any failure yields an empty array instead of an exception, so callers must treat
            // length 0 as a failed build.
            e.printStackTrace();
            bytes = new byte[0];
        }
        return bytes;
    }
}
