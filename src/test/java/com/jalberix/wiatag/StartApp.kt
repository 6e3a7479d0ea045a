/*
 * Launches the app the way the home screen would and saves a picture of its first screen. The
 * launcher intent takes MainActivity through its whole lifecycle. The main looper is then drained
 * so that posted work has run. The window's decor view is drawn into a bitmap and written as a
 * PNG. Last, the navigation controller's current destination is printed next to the file's
 * absolute path.
 */
package com.jalberix.wiatag

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.navigation.Navigation
import com.jalberix.wiatag.presentation.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not a test; `mvn test` leaves it out): Robolectric boots
 * MainApplication from the manifest, the launcher intent opens MainActivity, and the first screen
 * is drawn to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        // Runs the main looper's queued messages so that whatever the activity's setup posted has
        // happened before the view is drawn.
        shadowOf(Looper.getMainLooper()).idle()

        val screen = activity.window.decorView
        // The bitmap takes the decor view's laid-out size. At xhdpi (two pixels per dp), the
        // configured 360x640dp screen is 720x1280 pixels.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        // Creates target/ if it is missing, relative to the working directory, so the output
        // stream can open.
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val destination = Navigation.findNavController(activity, R.id.nav_host).currentDestination
        println("First screen: ${destination?.displayName}, drawn to ${file.absolutePath}")
    }
}
