/*
 * Adapts the Deezer form page to the lounge type by sending lounge metrics events after the parent
 * handles login, login success and opening the form. It also uses a web client that adds the
 * user's first name to the form page. The name script runs at most once per client, and only while
 * contentId is the form page.
 */
package com.allevan.android.goevent.modules.editorial

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.util.GOUtils
import java.util.Locale

class DeezerVipLoungeHtmlController : DeezerFormHtmlFragment() {

    override val formSupportHtmlType: FormHtmlSupportType = FormHtmlSupportType.DeezerVipLounge

    override fun getWebLocalContentViewClient(): WebViewClient {
        return DeezerVipLoungeWebContentViewClient()
    }

    public override fun presentDeezerLogin() {
        super.presentDeezerLogin()

        GOMetricsManager.from(context).sendEvent("deezer_lounge", "open", "login", null)
    }

    public override fun deezerDidLogin() {
        super.deezerDidLogin()

        GOMetricsManager.from(context).sendEvent("deezer_lounge", "login", "", null)
    }

    override fun presentForm(intent: Intent) {
        super.presentForm(intent)

        GOMetricsManager.from(context).sendEvent("deezer_lounge", "enter_contest_click", "", null)
    }

    /**
     * Specific [android.webkit.WebViewClient] to process the webView
     */
    protected inner class DeezerVipLoungeWebContentViewClient : DeezerWebContentViewClient() {
        /**
         * Belongs to this client instance and is set after the first injection, so later page
         * loads by this client skip the script.
         */
        private var scriptInjected: Boolean = false

        /**
         * Build the javascript that appends the user's first name to the page.
         * @return the full script ready to inject in the webview
         */
        private fun buildFirstNameScript(): String {
            // The name is read from the preferences file named by GOUtils.getDeezer(). A missing
            // key gives an empty name, and a missing context gives null, which formats as "null".
            val prefs = context?.getSharedPreferences(GOUtils.getDeezer(), Context.MODE_PRIVATE)
            // HTML-encode the name, then escape every other character so it cannot break out of the script
            val firstname = prefs?.getString("firstname", "")?.let { name ->
                TextUtils.htmlEncode(name).map { if (it.isLetterOrDigit() || it == ' ') it.toString() else "\\u%04x".format(it.toInt()) }.joinToString("")
            }

            return String.format(Locale.US, "\n                    javascript:(function() {\n" +
                    "                    document.getElementsByClassName('DeezerUser')[0].innerHTML += ' %s';\n" +
                    "                    })();\n                    ", firstname)
        }

        override fun onPageFinished(webview: WebView, url: String) {
            super.onPageFinished(webview, url)

            // inject the script once only
            context?.let {
                // Only the form page, shown when logged in but not validated, gets the name.
                if (contentId == formSupportHtmlType.htmlIdForm(it)) {
                    if (!scriptInjected) {
                        val script = buildFirstNameScript()

                        webview.loadUrl(script)
                        scriptInjected = true
                    }
                }
            }
        }
    }
}
