/*
 * Encodes mobile cells into a block whose bytes are built anew on every bytes() call from the
 * arrays passed in. The cell count comes from cellId. lac, and any signal or advance array that is
 * given, must hold at least that many entries.
 */
package com.jalberix.wiatagkit;

import java.nio.ByteBuffer;

/**
 * Mobile cells for Message.lbs(). Its block holds MCC and MNC as shorts, the cell count as one
 * byte, then per cell its LAC and cell id as ints and its signal strength and timing advance as
 * shorts (-1 when not given).
 */
public class Lbs {
    public final Block block;

    public Lbs(int[] lac, int mnc, int mcc, int[] cellId, int[] signalStrength, int[] timingAdvance) {
        block = () -> {
            // The header is 2+2+1 bytes, then each cell takes 4+4+2+2 = 12 bytes, so two cells
            // give 29 bytes.
            ByteBuffer buffer = ByteBuffer.allocate(5 + 12 * cellId.length)
                    .putShort((short) mcc).putShort((short) mnc).put((byte) cellId.length);
            for (int n = 0; n < cellId.length; n++) {
                buffer.putInt(lac[n]).putInt(cellId[n])
                        .putShort((short) (signalStrength == null ? -1 : signalStrength[n]))
                        .putShort((short) (timingAdvance == null ? -1 : timingAdvance[n]));
            }
            return buffer.array();
        };
    }
}
