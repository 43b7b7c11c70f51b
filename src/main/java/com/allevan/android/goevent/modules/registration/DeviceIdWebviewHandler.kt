/*
 * Callback through which the WebView bridge hands parsed JSON to its owner.
 */
package com.allevan.android.goevent.modules.registration

import com.google.gson.JsonObject

interface DeviceIdWebviewHandler {
    fun receiveDataFromWebView(data: JsonObject)
}
