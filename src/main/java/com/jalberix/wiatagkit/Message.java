/*
 * Collects the contents of one outgoing message through chained setters and encodes them into a
 * byte packet. Each setter writes into the shared PacketBlocks holder and returns the same
 * Message, and later calls overwrite earlier ones. build writes block code 10 followed by a 4-byte
 * big-endian time in seconds. It then appends one block per value that is set, in a fixed order:
 * string, binary, int, float, long and double parameters, then location, text, image, accuracy,
 * SOS, battery and LBS. build can run repeatedly and re-stamps the current time each run unless
 * time was called.
 */
package com.jalberix.wiatagkit;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Message {
    /**
     * Public and mutable, so callers can change blocks directly, bypassing the setters.
     */
    public PacketBlocks packetBlocksBuilder = new PacketBlocks();
    /**
     * Only time clears this flag, and nothing sets it back to true.
     */
    public boolean useCurrentTime = true;

    public Message() {

    }

    public Message time(long time) {
        useCurrentTime = false;
        // Milliseconds are truncated to whole seconds, for example 1,700,000,000,999 ms becomes
        // 1,700,000,000 s. Values beyond Integer.MAX_VALUE seconds wrap when cast to int.
        packetBlocksBuilder.time = (int) (time / 1000);
        return this;
    }

    public Message location(Location location) {
        // Only the Location's block is kept. A second call replaces the first location.
        packetBlocksBuilder.location = location.block;
        return this;
    }

    public Message lbs(Lbs lbs) {
        packetBlocksBuilder.lbs = lbs.block;
        return this;
    }

    public Message batteryLevel(byte level) {
        packetBlocksBuilder.batteryLevel = level;
        return this;
    }

    public Message text(String text) {
        packetBlocksBuilder.text = text;
        return this;
    }

    /**
     * The image block is emitted only if both the name and the data are non-null, so setting one
     * of them alone writes nothing.
     */
    public Message image(String imageName, byte[] image) {
        packetBlocksBuilder.imageName = imageName;
        packetBlocksBuilder.image = image;
        return this;
    }

    public Message accuracy(Float accuracy) {
        packetBlocksBuilder.accuracy = accuracy;
        return this;
    }

    public Message sos() {
        packetBlocksBuilder.sos = true;
        return this;
    }

    public Message addParam(String name, String value) {
        // Maps are created lazily, so build skips a parameter type that was never used. Reusing a
        // name within one type replaces its value, while the same name under two types produces
        // two blocks.
        if (packetBlocksBuilder.stringParams == null) {
            packetBlocksBuilder.stringParams = new HashMap<>();
        }
        packetBlocksBuilder.stringParams.put(name, value);
        return this;
    }

    public Message addParam(String name, byte[] value) {
        if (packetBlocksBuilder.binaryParams == null) {
            packetBlocksBuilder.binaryParams = new HashMap<>();
        }
        packetBlocksBuilder.binaryParams.put(name, value);
        return this;
    }

    public Message addParam(String name, int value) {
        if (packetBlocksBuilder.intParams == null) {
            packetBlocksBuilder.intParams = new HashMap<>();
        }
        packetBlocksBuilder.intParams.put(name, value);
        return this;
    }

    public Message addParam(String name, float value) {
        if (packetBlocksBuilder.floatParams == null) {
            packetBlocksBuilder.floatParams = new HashMap<>();
        }
        packetBlocksBuilder.floatParams.put(name, value);
        return this;
    }

    public Message addParam(String name, long value) {
        if (packetBlocksBuilder.longParams == null) {
            packetBlocksBuilder.longParams = new HashMap<>();
        }
        packetBlocksBuilder.longParams.put(name, value);
        return this;
    }

    public Message addParam(String name, double value) {
        if (packetBlocksBuilder.doubleParams == null) {
            packetBlocksBuilder.doubleParams = new HashMap<>();
        }
        packetBlocksBuilder.doubleParams.put(name, value);
        return this;
    }

    public byte[] build() {
        if (useCurrentTime) {
            packetBlocksBuilder.time = (int) (new Date().getTime() / 1000);
        }
        // Each block starts with its one-byte type code; names are zero-terminated
        byte[] bytes;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            stream.write(10);
            stream.write(ByteBuffer.allocate(4).putInt(packetBlocksBuilder.time).array());
            if (packetBlocksBuilder.stringParams != null) {
                // HashMap iteration order is unspecified, so parameters of one type are not
                // written in the order they were added.
                for (Map.Entry<String, String> entry : packetBlocksBuilder.stringParams.entrySet()) {
                    stream.write(1);
                    // getBytes uses the platform default charset. A name containing a zero
                    // character would appear to end early, because zero is the terminator.
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(entry.getValue().getBytes());
                    stream.write(0);
                }
            }
            if (packetBlocksBuilder.binaryParams != null) {
                for (Map.Entry<String, byte[]> entry : packetBlocksBuilder.binaryParams.entrySet()) {
                    stream.write(2);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    // Binary values get a 4-byte big-endian length prefix before the raw bytes.
                    // For example, a 3-byte value is written as 00 00 00 03 followed by those
                    // three bytes.
                    stream.write(ByteBuffer.allocate(4).putInt(entry.getValue().length).array());
                    stream.write(entry.getValue());
                }
            }
            if (packetBlocksBuilder.intParams != null) {
                for (Map.Entry<String, Integer> entry : packetBlocksBuilder.intParams.entrySet()) {
                    stream.write(3);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(4).putInt(entry.getValue().intValue()).array());
                }
            }
            if (packetBlocksBuilder.floatParams != null) {
                for (Map.Entry<String, Float> entry : packetBlocksBuilder.floatParams.entrySet()) {
                    stream.write(4);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(4).putFloat(entry.getValue().floatValue()).array());
                }
            }
            if (packetBlocksBuilder.longParams != null) {
                for (Map.Entry<String, Long> entry : packetBlocksBuilder.longParams.entrySet()) {
                    stream.write(5);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    // Long and double values take 8 bytes each, while int and float values take 4.
                    stream.write(ByteBuffer.allocate(8).putLong(entry.getValue().longValue()).array());
                }
            }
            if (packetBlocksBuilder.doubleParams != null) {
                for (Map.Entry<String, Double> entry : packetBlocksBuilder.doubleParams.entrySet()) {
                    stream.write(6);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(8).putDouble(entry.getValue().doubleValue()).array());
                }
            }
            if (packetBlocksBuilder.location != null) {
                stream.write(11);
                stream.write(packetBlocksBuilder.location.bytes());
            }
            if (packetBlocksBuilder.text != null) {
                stream.write(12);
                stream.write(packetBlocksBuilder.text.getBytes());
                stream.write(0);
            }
            if (packetBlocksBuilder.imageName != null && packetBlocksBuilder.image != null) {
                stream.write(13);
                stream.write(packetBlocksBuilder.imageName.getBytes());
                stream.write(0);
                // The image uses the same length-prefixed layout as binary parameters, while text
                // is only zero-terminated.
                stream.write(ByteBuffer.allocate(4).putInt(packetBlocksBuilder.image.length).array());
                stream.write(packetBlocksBuilder.image);
            }
            // -1 marks an unset accuracy
            if (packetBlocksBuilder.accuracy != -1.0F) {
                stream.write(14);
                stream.write(ByteBuffer.allocate(4).putFloat(packetBlocksBuilder.accuracy).array());
            }
            if (packetBlocksBuilder.sos) {
                // SOS is a bare one-byte block with no payload.
                stream.write(15);
            }
            // 127 marks an unset battery level
            if (packetBlocksBuilder.batteryLevel != 127) {
                stream.write(16);
                // write(int) keeps only the low 8 bits, so a negative level is sent in two's
                // complement, for example -1 becomes 0xFF.
                stream.write(packetBlocksBuilder.batteryLevel);
            }
            if (packetBlocksBuilder.lbs != null) {
                stream.write(18);
                stream.write(packetBlocksBuilder.lbs.bytes());
            }
            bytes = stream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            bytes = new byte[0];
        }
        return bytes;
    }
}
