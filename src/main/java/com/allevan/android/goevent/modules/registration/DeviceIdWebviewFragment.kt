/*
 * Web screen that loads a registration page with the stored device id appended. It exposes a
 * JavaScript bridge through which the page sends attendee data back, then either redirects or
 * shows the QR code. getWebUrl chooses between a redirection URL and the module page.
 * configureWebViewSettings registers DeviceIdWebviewInterface, which forwards JSON to
 * receiveDataFromWebView. redirectionUrl is shared state: getWebUrl fills it and the registration
 * callback reads it.
 */
package com.allevan.android.goevent.modules.registration

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.util.GOUrlHelper
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.goframework.web.WebContentFragment
import com.allevan.android.goevent.modules.quickresponse.QRDisplayFragment
import com.allevan.android.goevent.modules.thuzi.models.ThuziAttendees
import com.allevan.android.goevent.root.mobile.MainMobileActivity

open class DeviceIdWebviewFragment : WebContentFragment(), DeviceIdWebviewHandler {
    /**
     * Set by getWebUrl from the REDIRECTION_URL argument. It stays empty when that argument is
     * absent or not a number, which makes receiveDataFromWebView show the QR code instead.
     */
    var redirectionUrl: String = ""

    override fun getWebContentViewClient(): WebViewClient {
        // Applies when a redirection argument is present and the text for key 900006 parses as
        // true. The page then loads in this WebView with WebContentViewClient, skipping the config
        // switch below.
        arguments?.let { bundle ->
            if (bundle.containsKey(REDIRECTION_URL)) {
                GOTextManager.from(context)?.getString(900006)
                    ?.toBoolean()
                    ?.takeIf { it }
                    ?.let {
                        loadInWebView = true
                        return WebContentViewClient()
                    }
            }
        }
        // Otherwise the config flag picks KeepDomainInWebViewContentViewClient or the plain
        // WebContentViewClient.
        if (GOConfigManager.from(context).getBoolean("webview_links_samepage_android")) {
            return KeepDomainInWebViewContentViewClient()
        } else {
            return WebContentViewClient()
        }
    }

    override fun getWebUrl(): String? {
        context?.let {
            val prefs = it.getSharedPreferences("goevent", Context.MODE_PRIVATE)
            // A missing id gives an empty string, so the URLs below end in "?deviceId=" with no
            // value.
            val deviceId = prefs.getString(GOUtils.getGcUserIdKey(), "")
            arguments?.let { args ->
                if (args.containsKey(REDIRECTION_URL)) {
                    // The argument holds a text key as a string. For example, "1234" is looked up
                    // and becomes "<value>?deviceId=<id>". A non-numeric value leaves
                    // redirectionUrl unchanged.
                    args.getString(REDIRECTION_URL)?.toIntOrNull()?.let { redirectionUrlResId ->
                        val redirectionUrlValue = GOTextManager.from(it).getString(redirectionUrlResId)
                        redirectionUrl = "$redirectionUrlValue?deviceId=$deviceId"
                    }
                    // Already-registered devices go straight to redirectionUrl, which is still
                    // empty if the key did not parse.
                    if (DeviceIdWebviewUtil.isRegistered(it)) {
                        return redirectionUrl
                    }
                }
            }
            val path = GOTextManager.from(it).getString(100012)
            return "https://" + path + "/" + arguments?.getString(ARGS_MODULE_TYPE) + "?deviceId=" + deviceId
        }
        // Reached only when there is no context; it falls back to a plain URL argument.
        return arguments?.getString("com.allevan.android.goevent.extra.URL")
    }

    override fun configureWebViewSettings(webSettings: WebSettings) {
        super.configureWebViewSettings(webSettings)
        webSettings.apply {
            domStorageEnabled = true
            // mixedContentMode exists only from API 21, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }
        // Page scripts see the bridge as PTWebViewInterface, and their calls land in
        // receiveDataFromWebView.
        webView?.addJavascriptInterface(DeviceIdWebviewInterface(this), "PTWebViewInterface")
    }

    override fun receiveDataFromWebView(data: JsonObject) {
        context?.let {
            // Data is processed only for an unregistered device. A registered one goes straight to
            // the activity check below.
            if (!DeviceIdWebviewUtil.isRegistered(it)) {
                val payload = Gson().fromJson(
                    data.get("Data"), ThuziAttendees.Payload::class.java
                )
                // We validate object
                if (payload == null || payload.attendeeId == null || payload.qrCode == null) {
                    // Incomplete payloads are dropped. This return leaves the whole method, so the
                    // activity is not finished either.
                    return
                }
                DeviceIdWebviewUtil.handleApiData(it, payload)

                // Redirects only when a redirection URL exists and the device counts as registered
                // after handleApiData.
                if (redirectionUrl.isNotEmpty() && DeviceIdWebviewUtil.isRegistered(it)) { // redirectionUrl is set: registered, now navigate to the URL.
                   val openInExternalBrowser = GOTextManager
                        .from(context)
                        ?.getString(900006)
                        ?.toBoolean() ?: false
                    if (openInExternalBrowser) {
                        // Open the redirection URL in an external browser.
                        val urlHelper = GOUrlHelper()
                        urlHelper.openUrl(it, "external://$redirectionUrl")
                    } else {
                        // Load the redirection URL in the WebView
                        webView?.post { webView?.loadUrl(redirectionUrl) }
                    }
                } else { // No redirectionUrl set or not registered: show the QR code.
                    openQrDisplay()
                }
            }
            // Any other host activity is closed with result code 780, including when the device
            // was already registered.
            if (activity !is MainMobileActivity) {
                activity?.setResult(780, null)
                activity?.finish()
            }
        }
    }

    private fun openQrDisplay() {
        // Only MainMobileActivity gets the QR screen; other hosts are finished in
        // receiveDataFromWebView instead.
        if (activity is MainMobileActivity) {
            startFragment(this, QRDisplayFragment::class.java)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val ARGS_MODULE_TYPE = "com.allevan.android.goevent.extra.MODULE_TYPE"
        const val REDIRECTION_URL = "com.allevan.android.goevent.extra.REDIRECTION_URL"
    }
}
