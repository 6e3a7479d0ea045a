// Stand-in for the phone's camera, a device this machine lacks: the frames given to show() go, as
// bitmaps and on the caller's thread, to the preview that is open. A frame shown while no preview
// is open waits for the next one to open.
package com.jalberix.wiatag.camera

import android.graphics.Bitmap

object CameraFrames {

    private var preview: ((Bitmap) -> Unit)? = null
    private var waitingFrame: Bitmap? = null

    fun open(onFrame: (Bitmap) -> Unit) {
        preview = onFrame
        waitingFrame?.let {
            waitingFrame = null
            onFrame(it)
        }
    }

    fun close() {
        preview = null
    }

    fun show(frame: Bitmap) {
        val onFrame = preview
        if (onFrame == null) waitingFrame = frame else onFrame(frame)
    }
}
