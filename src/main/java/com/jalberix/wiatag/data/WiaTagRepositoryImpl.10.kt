package com.jalberix.wiatag.data

import android.graphics.Bitmap
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatagkit.Message
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.sync.Mutex
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class WiaTagRepositoryImpl(
    private val gateway: WiaTagGateway,
    private val apiKey: String,
    private val infrequentStatusApplier: InfrequentStatusApplier,
    private val nowProvider: () -> Long,
) : WiaTagRepository {
    private val mutex = Mutex()

    /** Lowers the JPEG quality in steps of 5 until the encoded image fits into 9 MiB. */
    private fun compressToMax10Mb(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        var quality = 100
        while (quality > 5) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            if (baos.toByteArray().size <= 9437184) break
            quality -= 5
            // Clearing the stream is needed because compress appends, so without it each retry
            // would add to the previous encoding's bytes.
            baos.reset()
        }
        return baos.toByteArray()
    }

    private fun resize(source: Bitmap, maxSide: Int = 1536): Bitmap = if (source.width > maxSide || source.height > maxSide) {
        val ratio = source.width.toFloat() / source.height
        // Scales the longer side down to maxSide and keeps the aspect ratio. For example,
        // 3072x2048 gives a ratio of 1.5 and becomes 1536x1024.
        val (w, h) = if (source.width >= source.height) {
            maxSide to (maxSide / ratio).toInt()
        } else {
            (maxSide * ratio).toInt() to maxSide
        }
        Bitmap.createScaledBitmap(source, w, h, true)
    } else {
        source
    }

    private fun addJsonParams(json: String, message: Message) {
        try {
            val arr = JSONArray(json)
            for (i in 0 until arr.length()) {
                val obj: JSONObject? = arr.optJSONObject(i)
                if (obj == null || !obj.has("n") || !obj.has("t") || !obj.has("v")) continue
                val name = obj.optString("n").takeIf { it.isNotEmpty() } ?: continue
                val t = obj.optInt("t", -1)
                // Type codes map to the following: 1 is a string, 2 is hex bytes, 3 is an int, 4
                // is a float, 5 is a long and 6 is a double. Entries with an unknown code, an
                // empty name or a value of the wrong kind are skipped.
                if (t !in 1..6) continue
                val value = obj.opt("v") ?: continue
                when {
                    t == 1 && value is String -> message.addParam(name, value)
                    t == 2 && value is String -> message.addParam(name, hexStringToByteArray(value))
                    t == 3 && value is Number -> message.addParam(name, value.toInt())
                    t == 4 && value is Number -> message.addParam(name, value.toFloat())
                    t == 5 && value is Number -> message.addParam(name, value.toLong())
                    t == 6 && value is Number -> message.addParam(name, value.toDouble())
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun hexStringToByteArray(hexString: String): ByteArray {
        val len = hexString.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            // Each pair of hex characters makes one byte, so "1aff" becomes 0x1A, 0xFF.
            data[i / 2] = ((Character.digit(hexString[i], 16) shl 4) + Character.digit(hexString[i + 1], 16)).toByte()
            i += 2
        }
        return data
    }

    companion object
}
