/*
 * Keeps a three-step attendee registration state in the "goevent" shared preferences and drives
 * the background retrieval of attendee data. Starting retrieval writes REGISTERING and launches
 * ThuziAttendeeService. handleApiData then writes REGISTERED and stores the QR code. If the state
 * is still REGISTERING on a later launch, handleUnfinishedThuziDataRetrieval starts the service
 * again.
 */
package com.allevan.android.goevent.modules.registration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.support.v4.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.thuzi.ThuziAttendeeService
import com.allevan.android.goevent.modules.thuzi.models.ThuziAttendees

object DeviceIdWebviewUtil {
    /**
     * States are stored by ordinal, so reordering or inserting constants changes what saved values
     * mean.
     */
    enum class THUZI_REGISTRATION_STATE {
        UNREGISTERED,
        REGISTERING,
        REGISTERED
    }

    /**
     * Returns null for null or empty input, and for any string Gson fails to parse, after printing
     * the stack trace.
     */
    fun getDataObjFromJsonStr(dataAsJsonStr: String?): JsonObject? = try {
        if (dataAsJsonStr.isNullOrEmpty()) null else Gson().fromJson(dataAsJsonStr, JsonObject::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun startDataRetrievalService(context: Context, activity: FragmentActivity?, callback: () -> Unit) {
        // REGISTERING is written before the service starts, so an interrupted retrieval can be
        // detected and resumed later.
        context.getSharedPreferences("goevent", Context.MODE_PRIVATE)
                .edit().putInt(GOUtils.getThuziRegistrationStateKey(), THUZI_REGISTRATION_STATE.REGISTERING.ordinal).apply()
        val serviceIntent = Intent(context, ThuziAttendeeService::class.java)
        // Handler() binds to the calling thread's Looper, so results arrive on that thread, which
        // must have one.
        serviceIntent.putExtra("thuzi_service_listener", object : ResultReceiver(Handler()) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                super.onReceiveResult(resultCode, resultData)
                // The callback fires only for RESULT_OK with a true "thuzi_listener" flag, and
                // other results are ignored.
                if (resultCode == Activity.RESULT_OK && resultData != null && resultData.getBoolean("thuzi_listener")) {
                    callback()
                }
            }
        })
        activity?.startService(serviceIntent)
    }

    fun handleUnfinishedThuziDataRetrieval(activity: FragmentActivity?) {
        val currContext = activity?.applicationContext ?: return
        val thuziRegistrationState = currContext
                .getSharedPreferences("goevent", Context.MODE_PRIVATE)
                .getInt(GOUtils.getThuziRegistrationStateKey(), THUZI_REGISTRATION_STATE.UNREGISTERED.ordinal)
        // A missing key counts as UNREGISTERED, so only a stored REGISTERING value restarts the
        // service, here with a no-op callback.
        if(thuziRegistrationState == THUZI_REGISTRATION_STATE.REGISTERING.ordinal) {
            startDataRetrievalService(currContext, activity) {}
        }
    }

    fun handleApiData(context: Context, attendee: ThuziAttendees.Payload?) {
        // The state becomes REGISTERED even when attendee or its QR code is null, and a null code
        // leaves any stored code unchanged.
        markRegistered(context)
        saveQrCode(context, attendee?.qrCode)
    }

    private fun markRegistered(context: Context) {
        context.getSharedPreferences("goevent", Context.MODE_PRIVATE)
                .edit().putInt(GOUtils.getThuziRegistrationStateKey(), THUZI_REGISTRATION_STATE.REGISTERED.ordinal).apply()
    }

    private fun saveQrCode(context: Context, qrCode: String?) {
        if(qrCode != null) context.getSharedPreferences("goevent", Context.MODE_PRIVATE)
                .edit().putString(GOUtils.getQRCodeKey(), qrCode).apply()
    }

    /**
     * The -1 default matches no ordinal, so a missing key reads as not registered.
     */
    fun isRegistered(context: Context): Boolean = context
            .getSharedPreferences("goevent", Context.MODE_PRIVATE)
            .getInt(GOUtils.getThuziRegistrationStateKey(), -1) == THUZI_REGISTRATION_STATE.REGISTERED.ordinal
}
