/*
 * Page scripts call sendDataToPTWebView with a JSON string. A parsed object is forwarded to the
 * handler, and anything unparseable is dropped.
 */
package com.allevan.android.goevent.modules.registration

import android.webkit.JavascriptInterface

class DeviceIdWebviewInterface(private val handler: DeviceIdWebviewHandler?) {

    @JavascriptInterface
    fun sendDataToPTWebView(jsonData: String) {
        DeviceIdWebviewUtil.getDataObjFromJsonStr(jsonData)?.let {
            handler?.receiveDataFromWebView(it)
        }
    }
}
