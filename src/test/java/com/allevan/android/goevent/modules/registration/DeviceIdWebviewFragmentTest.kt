/*
 * Tests DeviceIdWebviewFragment in its registration, redirection and reserve modes. The page
 * answers through the JavaScript interface registered as PTWebViewInterface. sendFromPage calls
 * that interface directly with JSON, as the page would, and idles so any fragment swap, URL load
 * or activity start has happened. A device id is stored before each test because the loaded URLs
 * carry it as the deviceId query parameter.
 */
package com.allevan.android.goevent.modules.registration

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.webkit.WebSettings
import com.allevan.android.goevent.EventData
import com.allevan.android.goevent.derivation.FeatureHelper
import com.allevan.android.goevent.goframework.GOOneFragmentActivity
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.idle
import com.allevan.android.goevent.modules.quickresponse.QRDisplayFragment
import com.allevan.android.goevent.shownFragment
import com.allevan.android.goevent.startFeature
import com.allevan.android.goevent.webView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceIdWebviewFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("goevent", Context.MODE_PRIVATE)
    /**
     * The payload has both attendeeId and qrCode under Data. As the second test shows, data
     * lacking either one is ignored.
     */
    private val attendee = """{"Data": {"attendeeId": 42, "qrCode": "QR-42"}}"""

    @Before
    fun deviceId() {
        prefs.edit().putString(GOUtils.getGcUserIdKey(), "device-1").commit()
    }

    private fun FragmentActivity.sendFromPage(json: String) {
        (shadowOf(webView()).getJavascriptInterface("PTWebViewInterface") as DeviceIdWebviewInterface).sendDataToPTWebView(json)
        idle()
    }

    @Test
    fun theRegistrationPageRegistersTheDeviceThenTheQrCodeShows() {
        val activity = startFeature("deviceidwebview/registration")
        // The stored device id is appended as deviceId, and the WebView never allows mixed
        // content.
        assertEquals("https://registration.example.com/index?deviceId=device-1", shadowOf(activity.webView()).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView().settings.mixedContentMode)

        activity.sendFromPage(attendee)

        assertTrue(DeviceIdWebviewUtil.isRegistered(app))
        assertEquals("QR-42", prefs.getString(GOUtils.getQRCodeKey(), null))
        assertTrue(activity.shownFragment() is QRDisplayFragment)
        // After registration the feature itself resolves to QRDisplayFragment, so later starts
        // skip the page.
        assertEquals(QRDisplayFragment::class.java, FeatureHelper.getFragmentIntentForFeature(app, "deviceidwebview/registration").clzz)
    }

    @Test
    fun dataWithoutAttendeeIdOrQrCodeChangesNothing() {
        val activity = startFeature("deviceidwebview/registration")

        // Three messages are each ignored without throwing out of the interface: one missing
        // qrCode, one missing attendeeId, and text that is not JSON.
        activity.sendFromPage("""{"Data": {"attendeeId": 42}}""")
        activity.sendFromPage("""{"Data": {"qrCode": "QR-42"}}""")
        activity.sendFromPage("not json")

        assertFalse(DeviceIdWebviewUtil.isRegistered(app))
        assertNull(prefs.getString(GOUtils.getQRCodeKey(), null))
        assertTrue(activity.shownFragment() is DeviceIdWebviewFragment)
    }

    @Test
    fun onceRegisteredTheRedirectionOpensInThePageOrInTheBrowser() {
        // Text 777 holds the target that the route "deviceidwebview/redirection/777" opens once
        // registration succeeds, with deviceId appended.
        EventData.text(777, "https://photos.example.com/album")
        val inPage = startFeature("deviceidwebview/redirection/777")
        inPage.sendFromPage(attendee)
        assertEquals("https://photos.example.com/album?deviceId=device-1", shadowOf(inPage.webView()).lastLoadedUrl)
        assertTrue(inPage.shownFragment() is DeviceIdWebviewFragment)

        // Clearing preferences forgets the registration, so the second start asks the page again.
        // The device id is written back because the URL needs it.
        prefs.edit().clear().putString(GOUtils.getGcUserIdKey(), "device-1").commit()
        // With text 900006 set to "true", the same redirect becomes an ACTION_VIEW intent instead
        // of a load in the WebView.
        EventData.text(900006, "true")
        val inBrowser = startFeature("deviceidwebview/redirection/777")
        inBrowser.sendFromPage(attendee)
        val browser = shadowOf(inBrowser).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://photos.example.com/album?deviceId=device-1"), browser.data)
    }

    @Test
    fun inAnotherActivityTheRegistrationEndsWithResult780() {
        val args = FeatureHelper.getFragmentIntentForFeature(app, "deviceidwebview/registration").args
        // Outside MainMobileActivity, a successful registration finishes the activity with result
        // code 780 instead of swapping fragments.
        val intent = FeatureHelper.createModalFragmentActivity(app, DeviceIdWebviewFragment::class.java, args)
        val activity = Robolectric.buildActivity(GOOneFragmentActivity::class.java, intent).setup().get()

        activity.sendFromPage(attendee)

        assertTrue(DeviceIdWebviewUtil.isRegistered(app))
        assertEquals(780, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aReservationIsOfferedUntilACodeIsStored() {
        // Until a QR code is stored, the reserve route gives DeviceIdWebviewFragment with module
        // type "reserve". Once a code is stored, it gives QRDisplayFragment.
        val reserve = FeatureHelper.getFragmentIntentForFeature(app, "deviceidwebview/reserve")
        assertEquals(DeviceIdWebviewFragment::class.java, reserve.clzz)
        assertEquals("reserve", reserve.args.getString(DeviceIdWebviewFragment.ARGS_MODULE_TYPE))

        prefs.edit().putString(GOUtils.getQRCodeKey(), "QR-42").commit()
        assertEquals(QRDisplayFragment::class.java, FeatureHelper.getFragmentIntentForFeature(app, "deviceidwebview/reserve").clzz)
    }
}
