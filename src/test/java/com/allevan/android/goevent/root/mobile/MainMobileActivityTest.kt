/*
 * Tests how MainMobileActivity starts. It checks that the shown fragment for an alias carries the
 * arguments FeatureHelper builds, and that nothing is shown without a feature or for the stickers
 * alias. It also checks that one device id is kept across starts, and that ThuziAttendeeService
 * restarts only when the stored registration state is REGISTERING.
 */
package com.allevan.android.goevent.root.mobile

import android.content.Context
import com.allevan.android.goevent.EventData
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.base.schedule.event.EventsListFragment
import com.allevan.android.goevent.modules.registration.DeviceIdWebviewUtil
import com.allevan.android.goevent.modules.thuzi.ThuziAttendeeService
import com.allevan.android.goevent.shownFragment
import com.allevan.android.goevent.startFeature
import com.allevan.android.goevent.webView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainMobileActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun startShowsTheAliasScreenWithTheArgumentsFeatureHelperGives() {
        // With text 5 set to "3,7", the alias "events/F:5" must give EventsListFragment the filter
        // tag ids [3, 7].
        EventData.text(5, "3,7")

        val fragment = startFeature("events/F:5").shownFragment()

        assertTrue(fragment is EventsListFragment)
        assertArrayEquals(intArrayOf(3, 7), fragment!!.arguments!!.getIntArray("com.allevan.android.goevent.goframework.args.FILTER_TAG_IDS"))
    }

    @Test
    fun plainLaunchShowsNoFeature() {
        assertNull(startFeature(null).shownFragment())
    }

    @Test
    fun aDisabledAliasShowsNoFeature() {
        assertNull(startFeature("stickers").shownFragment())
    }

    @Test
    fun startsOfOneInstallKeepOneDeviceIdThatTheRegistrationPageCarries() {
        val prefs = app.getSharedPreferences("goevent", Context.MODE_PRIVATE)
        // The first start creates the device id. The second start must reuse it, and the
        // registration URL must carry that same id.
        startFeature(null)
        val deviceId = prefs.getString(GOUtils.getGcUserIdKey(), null)!!
        assertFalse(deviceId.isEmpty())

        val activity = startFeature("deviceidwebview/registration")

        assertEquals(deviceId, prefs.getString(GOUtils.getGcUserIdKey(), null))
        assertEquals("https://registration.example.com/index?deviceId=$deviceId", shadowOf(activity.webView()).lastLoadedUrl)
    }

    @Test
    fun startResumesOnlyAnInterruptedAttendeeRetrieval() {
        val prefs = app.getSharedPreferences("goevent", Context.MODE_PRIVATE)
        // With the state REGISTERED no service starts, so nextStartedService is null. With
        // REGISTERING the next start launches ThuziAttendeeService again.
        prefs.edit().putInt(GOUtils.getThuziRegistrationStateKey(), DeviceIdWebviewUtil.THUZI_REGISTRATION_STATE.REGISTERED.ordinal).commit()
        startFeature(null)
        assertNull(shadowOf(app).nextStartedService)

        prefs.edit().putInt(GOUtils.getThuziRegistrationStateKey(), DeviceIdWebviewUtil.THUZI_REGISTRATION_STATE.REGISTERING.ordinal).commit()
        startFeature(null)
        assertEquals(ThuziAttendeeService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
