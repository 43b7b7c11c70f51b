/*
 * Shows a form HTML page that depends on Deezer. The content id comes from the form's validated
 * state and the Deezer session, so the page moves from welcome to form to completed. A receiver
 * registered in onCreateView and removed in onDestroyView reloads the page when the Deezer status
 * changes. The web client catches the internal login link and either starts a Deezer login or,
 * when a session already exists, reloads at once.
 */
package com.allevan.android.goevent.modules.editorial

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.allevan.android.goevent.goframework.audio.deezer.GODeezer
import com.allevan.android.goevent.goframework.manager.GOMetricsManager

open class DeezerFormHtmlFragment : FormHtmlFragment() {

    /**
     * Link target the HTML uses to ask for login; both client overloads match it ignoring case.
     */
    private val loginUrl = "internal://deezerlogin"

    /**
     * Reload the HTML content selected by [getContentId]
     */
    private fun reloadContent() {
        loadContentId(getContentId())
    }

    override fun getWebContent(): String {
        // Stored before fetching so contentId, which onResume and the metrics view name read,
        // matches the content returned.
        contentId = getContentId()

        return getContent(contentId)
    }

    /**
     * A validated form wins; otherwise a valid Deezer session picks the form page and no session
     * picks the welcome page. For example, logged in but not validated gives htmlIdForm. Without a
     * context it returns -1.
     */
    override fun getContentId(): Int = context?.let {
        if (formSupportHtmlType.getIsFormValidated(it)) {
            formSupportHtmlType.htmlIdCompletedForm(it)
        } else {
            val deezer = GODeezer.from(context)
            if (deezer.isSessionValid) {
                formSupportHtmlType.htmlIdForm(it)
            } else {
                formSupportHtmlType.htmlIdWelcome(it)
            }
        }

    } ?: -1

    override fun getWebLocalContentViewClient(): WebViewClient {
        return DeezerWebContentViewClient()
    }

    /**
     * Presents the Deezer login to the user
     */
    open fun presentDeezerLogin() {
        GOMetricsManager.from(context).sendEvent("partner", "deezer", "/form/participate", null)
        // The metrics event is sent first, then the login request starts with null for both extra
        // arguments.
        GODeezer.from(context).connectToDeezerWithAdditionalPermissions(activity, null, null)
    }

    /**
     * Reloads the content when the user logs in
     */
    open fun deezerDidLogin() {
        // Reloading runs getContentId again, which now reads the new session state; logout reloads
        // the same way.
        reloadContent()
    }

    /**
     * Reloads the content when the user logs out
     */
    open fun deezerDidLogout() {
        reloadContent()
    }

    /**
     * Returns the padding to apply to the body of the HTML page to be displayed
     *
     * @return the padding to apply
     */
    override fun getBodyPadding(): Int {
        return 0
    }

    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.allevan.android.goevent.goframework.audio.deezer.action.DEEZER_CHANGE_STATUS" == intent.action) {
                // A missing extra is read as disconnected and leads to a logout reload.
                val isConnected = intent.getBooleanExtra("com.allevan.android.goevent.goframework.audio.deezer.DEEZER_CONNECT_STATUS", false)

                if (isConnected) {
                    deezerDidLogin()
                } else {
                    deezerDidLogout()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Register Broadcast receiver to get the Deezer status changes
        val filter = IntentFilter()
        filter.addAction("com.allevan.android.goevent.goframework.audio.deezer.action.DEEZER_CHANGE_STATUS")
        // A broadcast matches only if each of its categories is in this filter, so an intent with
        // no categories also matches.
        filter.addCategory(activity?.packageName)
        filter.addCategory("com.allevan.android.goevent.goframework.audio.deezer.category.DEEZER_STATUS")
        activity?.let {
            it.registerReceiver(statusReceiver, filter)
        }

        return view
    }

    /**
     * Each onCreateView registers the receiver, so this unregister must stay paired with it.
     */
    override fun onDestroyView() {
        // The next view registers the receiver again
        activity?.unregisterReceiver(statusReceiver)
        super.onDestroyView()
    }

    /**
     * Specific [android.webkit.WebViewClient] to process the webView
     */
    protected open inner class DeezerWebContentViewClient : FormWebContentViewClient() {

        /**
         * Returns true so the WebView never loads the internal link. A logged-out user gets the
         * login screen and a logged-in user a direct reload. Any other URL goes to the form
         * client, which handles the form link.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.equals(loginUrl, ignoreCase = true)) {
                val deezer = GODeezer.from(context)
                if (!deezer.isSessionValid) {
                    presentDeezerLogin()
                } else {
                    deezerDidLogin()
                }

                return true
            }

            return super.shouldOverrideUrlLoading(view, url)
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null request gives the text "null", which never matches the login link.
            val url = request?.url.toString()
            if (url.equals(loginUrl, ignoreCase = true)) {
                val deezer = GODeezer.from(context)
                if (!deezer.isSessionValid) {
                    presentDeezerLogin()
                } else {
                    deezerDidLogin()
                }

                return true
            }

            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}
