/*
 * Starts MainMobileActivity through startFeature and reports what it shows: the content fragment,
 * any activity started instead, and the texts that printTexts finds by walking the visible views.
 * It then draws the decor view into a bitmap and saves it as a PNG.
 */
package com.allevan.android.goevent

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric: mvn -q test -Dtest=Start -Dfeature=<alias>.
 * Prints the fragment shown, its arguments and the texts on screen, and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        // An empty or missing property gives a null alias, so the app starts with no feature
        // extra.
        val activity = startFeature(System.getProperty("feature")?.takeIf { it.isNotEmpty() })
        val fragment = activity.shownFragment()
        println("Fragment: ${fragment?.javaClass?.name ?: "none"}")
        println("Arguments: ${fragment?.arguments}")
        // Features with an activity of their own start it instead of showing a fragment here, so
        // that intent is printed too.
        shadowOf(activity).nextStartedActivity?.let { println("Started: $it ${it.extras}") }
        val screen = activity.window.decorView
        printTexts(screen)
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        // Web views are reported before the isShown check, so a hidden one still prints its URL or
        // loaded HTML.
        if (view is WebView) {
            shadowOf(view).run { println("Web page: ${lastLoadedUrl ?: lastLoadDataWithBaseURL?.data}") }
        }
        if (!view.isShown) return
        when (view) {
            is TextView -> if (view.text.isNotEmpty()) println("Text: ${view.text}")
            is ViewGroup -> for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
        }
    }
}
