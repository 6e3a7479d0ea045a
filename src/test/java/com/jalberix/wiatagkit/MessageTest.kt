/*
 * Checks Message.build byte for byte against a buffer written by hand. Each block is one type byte
 * and then its fields, big-endian as ByteBuffer writes by default, with names and strings ended by
 * a zero byte.
 */
package com.jalberix.wiatagkit

import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Test

class MessageTest {

    @Test
    fun buildWritesEveryBlockInItsOrder() {
        val image = byteArrayOf(0, 1, 2)
        // The time is given in milliseconds but written as whole seconds: 1_700_000_000_500
        // becomes 1_700_000_000.
        val bytes = Message().time(1_700_000_000_500)
            .addParam("s", "on").addParam("b", byteArrayOf(0, 9)).addParam("i", 7).addParam("f", 1.5f)
            .addParam("l", 8L).addParam("d", 2.5)
            .location(Location(53.9, 27.56, 220.0, 12.5f, 90, 9))
            .text("hi").image("p.jpg", image).accuracy(4.5f).sos().batteryLevel(80)
            .lbs(Lbs(intArrayOf(17), 2, 257, intArrayOf(4660), null, null))
            .build()

        // In the lbs block the third argument, 257, is written before the second, 2. The byte 1
        // follows, then the values 17 and 4660, and a short -1 stands for each null argument.
        val expected = ByteBuffer.allocate(bytes.size)
            .put(10).putInt(1_700_000_000)
            .put(1).put("s\u0000on\u0000".toByteArray())
            .put(2).put("b\u0000".toByteArray()).putInt(2).put(byteArrayOf(0, 9))
            .put(3).put("i\u0000".toByteArray()).putInt(7)
            .put(4).put("f\u0000".toByteArray()).putFloat(1.5f)
            .put(5).put("l\u0000".toByteArray()).putLong(8)
            .put(6).put("d\u0000".toByteArray()).putDouble(2.5)
            .put(11).putDouble(53.9).putDouble(27.56).putDouble(220.0).putFloat(12.5f).putShort(90).put(9)
            .put(12).put("hi\u0000".toByteArray())
            .put(13).put("p.jpg\u0000".toByteArray()).putInt(3).put(image)
            .put(14).putFloat(4.5f)
            .put(15)
            .put(16).put(80)
            .put(18).putShort(257).putShort(2).put(1).putInt(17).putInt(4660).putShort(-1).putShort(-1)
            .array()
        assertArrayEquals(expected, bytes)
    }

    @Test
    fun unsetBlocksAreLeftOut() {
        // Null image content, and no location, text or params, leave only the time block: 5 bytes,
        // type 10 and then 2000 ms written as 2 seconds.
        val bytes = Message().time(2000).image("only-name", null).build()
        assertArrayEquals(ByteBuffer.allocate(5).put(10).putInt(2).array(), bytes)
    }
}
