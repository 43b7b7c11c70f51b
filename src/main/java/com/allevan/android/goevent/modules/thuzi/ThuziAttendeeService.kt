/*
 * Runs on the IntentService worker thread. It reads the device id that MainMobileActivity stores,
 * fills it into the configured URL and parses the JSON answer with Gson. It then passes the
 * payload to DeviceIdWebviewUtil.handleApiData before answering.
 */
package com.allevan.android.goevent.modules.thuzi

import android.app.Activity
import android.app.IntentService
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.registration.DeviceIdWebviewUtil
import com.allevan.android.goevent.modules.thuzi.models.ThuziAttendees
import com.google.gson.Gson
import java.io.IOException
import java.net.URL

/**
 * Fetches this device's attendee record from the attendee service (config attendee_service_url,
 * with %s for the device id), registers it, then answers the listener given in the intent.
 */
class ThuziAttendeeService : IntentService("ThuziAttendeeService") {

    override fun onHandleIntent(intent: Intent?) {
        // Without a stored id, the default empty string goes into the URL.
        val deviceId = getSharedPreferences(GOUtils.SHARED_PREFS, MODE_PRIVATE).getString(GOUtils.getGcUserIdKey(), "")
        val url = String.format(GOConfigManager.from(this).getString("attendee_service_url"), deviceId)
        try {
            val attendees = URL(url).openStream().reader().use { Gson().fromJson(it, ThuziAttendees::class.java) }
            DeviceIdWebviewUtil.handleApiData(this, attendees.data)
        } catch (e: IOException) {
            Log.e("ThuziAttendeeService", "No attendee record from $url", e)
            return
        }
        // Without a receiver extra, nothing is sent.
        intent?.getParcelableExtra<ResultReceiver>("thuzi_service_listener")
            ?.send(Activity.RESULT_OK, Bundle().apply { putBoolean("thuzi_listener", true) })
    }
}
