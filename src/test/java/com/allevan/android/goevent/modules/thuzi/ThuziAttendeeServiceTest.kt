/*
 * Runs ThuziAttendeeService end to end against an AttendeeServer on loopback. The server takes
 * port 0 so the system picks a free one, and its URL template is put into the attendee_service_url
 * config before each test. retrieve stores a device id and lets DeviceIdWebviewUtil start the
 * service. It then runs that exact intent by hand, because Robolectric only records started
 * services. It polls until the callback fires, the service logs, or five seconds pass.
 */
package com.allevan.android.goevent.modules.thuzi

import android.content.Context
import com.allevan.android.goevent.EventData
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.idle
import com.allevan.android.goevent.modules.registration.DeviceIdWebviewUtil
import com.allevan.android.goevent.startFeature
import com.allevan.android.goevent.stubs.AttendeeServer
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ThuziAttendeeServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("goevent", Context.MODE_PRIVATE)
    private val server = AttendeeServer(0, JsonParser.parseString("""{"device-1": {"attendeeId": "42", "qrCode": "QR-42"}}""").asJsonObject)

    @Before
    fun pointTheConfigAtTheServer() = EventData.config("attendee_service_url", server.url())

    @After
    fun stopServer() = server.stop()

    /** Runs the retrieval as the app starts it; returns whether the callback was answered. */
    private fun retrieve(deviceId: String): Boolean {
        prefs.edit().putString(GOUtils.getGcUserIdKey(), deviceId).commit()
        var answered = false
        DeviceIdWebviewUtil.startDataRetrievalService(app, startFeature(null)) { answered = true }
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildService(ThuziAttendeeService::class.java, intent).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 5_000
        // A log line under the service's tag also ends the wait, so a logged failure does not cost
        // the full five seconds.
        while (!answered && ShadowLog.getLogsForTag("ThuziAttendeeService").isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
        return answered
    }

    @Test
    fun retrievalRegistersThisDevicesAttendeeAndAnswers() {
        assertTrue(retrieve("device-1"))

        assertTrue(DeviceIdWebviewUtil.isRegistered(app))
        assertEquals("QR-42", prefs.getString(GOUtils.getQRCodeKey(), null))
    }

    @Test
    fun anUnknownDeviceStaysRegisteringAndGetsNoAnswer() {
        assertFalse(retrieve("device-2"))

        // The server answers 404 for device-2, so no callback comes and the stored state stays
        // REGISTERING. The -1 default means the state must actually be written.
        assertEquals(DeviceIdWebviewUtil.THUZI_REGISTRATION_STATE.REGISTERING.ordinal,
            prefs.getInt(GOUtils.getThuziRegistrationStateKey(), -1))
    }
}
