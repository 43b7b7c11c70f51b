/*
 * Checks QRDisplayFragment as shown for the registration feature once attendee data is stored.
 * registeredQrDisplay passes a payload through DeviceIdWebviewUtil.handleApiData and then starts
 * the feature, which must now resolve to the QR screen rather than the registration page. One test
 * covers a stored code, shown as text and as an image, and the other covers a missing code.
 */
package com.allevan.android.goevent.modules.quickresponse

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.idle
import com.allevan.android.goevent.modules.registration.DeviceIdWebviewUtil
import com.allevan.android.goevent.modules.thuzi.models.ThuziAttendees
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.allevan.android.goevent.shownFragment
import com.allevan.android.goevent.startFeature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QRDisplayFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun registeredQrDisplay(qrCode: String?): View {
        // The attendee id and the code are stored before the start, which is what makes the
        // feature resolve to QRDisplayFragment below.
        DeviceIdWebviewUtil.handleApiData(app, ThuziAttendees.Payload("42", qrCode))
        val fragment = startFeature("deviceidwebview/registration").shownFragment()
        assertEquals(QRDisplayFragment::class.java, fragment!!.javaClass)
        return fragment.view!!
    }

    @Test
    fun theStoredCodeShowsAsTextAndImageAndTheButtonOpensItsFeature() {
        val view = registeredQrDisplay("QR-42")
        val image = view.findViewById<ImageView>(R.id.qr_imageview)
        // The image is set asynchronously, so the loop sleeps and idles the looper until a
        // drawable appears or ten seconds pass. On timeout the assertNotNull below fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (image.drawable == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }

        assertEquals("QR-42", view.findViewById<TextView>(R.id.qr_code_text).text.toString())
        assertNotNull(image.drawable)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.main_constraint).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.code_unavailable_layout).visibility)
        val button = view.findViewById<Button>(R.id.qr_action_button)
        assertEquals("See the schedule", button.text.toString())
        // The click starts MainMobileActivity with feature "shows" through the application, which
        // is why the started activity is read from the application's shadow.
        button.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainMobileActivity::class.java.name, started.component!!.className)
        assertEquals("shows", started.getStringExtra(MainMobileActivity.EXTRA_FEATURE))
    }

    @Test
    fun withoutAStoredCodeTheCodeUnavailableLayoutShows() {
        val view = registeredQrDisplay(null)

        assertEquals(View.GONE, view.findViewById<View>(R.id.main_constraint).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.code_unavailable_layout).visibility)
        // With a null code the main layout hides, the code-unavailable layout shows, and no code
        // is written to preferences.
        assertEquals(null, app.getSharedPreferences("goevent", Context.MODE_PRIVATE).getString(GOUtils.getQRCodeKey(), null))
    }
}
