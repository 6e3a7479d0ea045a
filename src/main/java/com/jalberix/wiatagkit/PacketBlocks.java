/*
 * Holds a message's parts in public fields for Message to fill and encode. Parameters sit in maps
 * keyed by name and split by value type, and location and lbs hold encoded Blocks.
 */
package com.jalberix.wiatagkit;

import java.util.Map;

/** The blocks of one message as Message collects them before build(). */
public class PacketBlocks {
    public Map<String, String> stringParams;
    public Map<String, byte[]> binaryParams;
    public Map<String, Integer> intParams;
    public Map<String, Float> floatParams;
    public Map<String, Long> longParams;
    public Map<String, Double> doubleParams;
    /** Unix seconds. */
    public int time;
    public Block location;
    public String text;
    public String imageName;
    public byte[] image;
    /** Accuracy; -1 when unset. */
    public float accuracy = -1.0F;
    public boolean sos;
    /** Battery level; 127 when unset. */
    public byte batteryLevel = 127;
    public Block lbs;
}
