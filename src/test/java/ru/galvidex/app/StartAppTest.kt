/*
 * Checks that the launcher path reaches the app's first screen and saves a picture of it. The
 * launch intent is resolved through the package manager, and the activity is driven through its
 * setup lifecycle. The main looper is then advanced so the UI can draw, and the decor view is
 * drawn into a bitmap that is written out as a PNG file.
 */
package ru.galvidex.app

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as the launcher does and saves what the first screen shows to
 * target/kepout-start.png: `mvn -q test -Dtest=StartAppTest`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartAppTest {
    @Test fun launcherIntentStartsTheAppAndSavesAScreenshot() {
        val context: Context = ApplicationProvider.getApplicationContext()
        assertTrue(context is GalviDexApplication)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component?.className)
        // setup() takes the activity through create, start and resume before the looper is
        // advanced below, as happens on a real launch with a new task.
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
        // Lets Compose run its first frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val view = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, which follows the 411dp by 891dp xhdpi
        // screen set by the class's qualifier.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/kepout-start.png").absoluteFile
        file.parentFile!!.mkdirs()
        // PNG is lossless, so the quality argument 100 does not change the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(file.length() > 0)
    }
}
