package com.allevan.android.goevent.modules.thuzi.models

import com.google.gson.annotations.SerializedName

/**
 * The attendee service's answer: the device's attendee record, under "Data" as the registration page sends it.
 */
class ThuziAttendees(@SerializedName("Data") val data: Payload?) {

    class Payload(val attendeeId: String?, val qrCode: String?)
}
