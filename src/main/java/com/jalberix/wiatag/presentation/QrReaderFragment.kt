/*
 * Turns camera frames into a scan result for the previous screen. Frames flow from CameraFrames
 * only between onResume and onPause. Each frame is decoded with ZXing's QR reader. The first text
 * found is handed back through the back stack's saved state, and then the screen pops.
 */
package com.jalberix.wiatag.presentation

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.jalberix.wiatag.R
import com.jalberix.wiatag.camera.CameraFrames
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Scans the camera frames for a QR code while the screen is in front. The first text found goes
 * to the previous back stack entry under KEY and the screen closes.
 */
@AndroidEntryPoint
class QrReaderFragment : Hilt_QrReaderFragment() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    companion object {
        /**
         * The screen below reads the text from its saved state under this key.
         */
        const val KEY = "QrReaderFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_qr_reader, container, false)

    override fun onResume() {
        super.onResume()
        CameraFrames.open { frame ->
            decode(frame)?.let { onScanned(it) }
        }
    }

    override fun onPause() {
        CameraFrames.close()
        super.onPause()
    }

    /**
     * Null when the frame holds no readable QR code.
     */
    private fun decode(frame: Bitmap): String? {
        // One ARGB int per pixel; for example, 640 by 480 gives 307200 entries.
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        val source = RGBLuminanceSource(frame.width, frame.height, pixels)
        return try {
            // No code, a bad checksum or a bad format all throw ReaderException and give null.
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        }
    }

    private fun onScanned(text: String) {
        wiaTagLogger.log("qr scanned")
        CameraFrames.close()
        // With nothing below on the back stack the text is dropped, but the screen still pops.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(KEY, text)
        findNavController().popBackStack()
    }
}
