/*
 * Shows an HTML page chosen by formSupportHtmlType and opens a form activity from it. getContentId
 * picks the welcome or completed page from the stored validated flag, and getContent fetches that
 * HTML string. A click on FORM_URL calls presentForm, which starts the form for a result.
 * onActivityResult saves whether the form succeeded and reloads, and onResume reloads when the
 * chosen id has changed.
 */
package com.allevan.android.goevent.modules.editorial

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import java.util.Locale

open class FormHtmlFragment : HtmlFragment() {

    /**
     * None by default; subclasses override it to choose their pages and form.
     */
    open val formSupportHtmlType: FormHtmlSupportType = FormHtmlSupportType.None

    override fun getWebLocalContentViewClient(): WebViewClient {
        return FormWebContentViewClient()
    }

    override fun getWebContent(): String? {
        contentId = getContentId()

        return getContent(contentId)
    }

    override fun getMetricsViewName(): String {
        // Uses the last id stored in contentId, which can be -1 when no context was attached.
        return String.format(Locale.US, "/schedule/html/%s", contentId)
    }

    /**
     * The completed page when validated, otherwise the welcome page, and -1 without a context.
     */
    protected open fun getContentId(): Int = context?.let {
        val welcomeId = formSupportHtmlType.htmlIdWelcome(it)
        if (formSupportHtmlType.getIsFormValidated(it)) {
            formSupportHtmlType.htmlIdCompletedForm(it)
        } else {
            welcomeId
        }
    } ?: -1

    /**
     * Reload the HTML file for the specified contentId
     *
     * @param htmlId the id of the html content to load
     */
    fun loadContentId(htmlId: Int) {
        val content = getContent(htmlId)
        // Stored so onResume and the metrics name see the id now shown.
        contentId = htmlId

        loadContent(content)
    }

    /**
     * Loads the HTML content for the given string id
     *
     * @param stringId the id for which to load the content
     * @return the HTML content
     */
    protected fun getContent(stringId: Int): String {
        // 4: HTML string type
        return GOTextManager.from(context).getString(stringId, 4, context)
    }

    override fun onResume() {
        super.onResume()

        val htmlId = getContentId()
        // Reloads only when something changed while paused alters the chosen page; unchanged
        // content is left alone.
        if (htmlId != contentId) {
            loadContentId(htmlId)
        }
    }

    /**
     * Receive the result of the form activity/fragment presented here
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        context?.let {
            when (requestCode) {
                FORM_RESULT -> {
                    // Any result other than RESULT_OK, including a cancel, clears the validated
                    // flag. RESULT_OK makes getContentId return the completed page.
                    formSupportHtmlType.setIsFormValidated(it, resultCode == Activity.RESULT_OK)
                    loadContentId(getContentId())
                }
            }
        }
    }

    /**
     * Present a new form (depends on the type of form)
     *
     * @param intent the Intent to start
     */
    open fun presentForm(intent: Intent) {
        // The intent must name an explicit component, otherwise !! throws.
        val classInfo = intent.component!!
        val className = classInfo.className
        // An enum ordinal of 0 uses the form's class name as the event label; ordinal 2 sends "2".
        val type = if (formSupportHtmlType.ordinal > 0) formSupportHtmlType.ordinal.toString() else className

        GOMetricsManager.from(context).sendEvent("user_form", "clic", type, null)

        startActivityForResult(intent, FORM_RESULT)
    }

    /**
     * Specific [android.webkit.WebViewClient] to process the webView
     */
    protected open inner class FormWebContentViewClient : LocalContentViewClient() {

        /**
         * Catches the link only when formToPresent gives an intent; otherwise the URL falls
         * through to LocalContentViewClient.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val intent = context?.run {
                formSupportHtmlType.formToPresent(this)
            }

            if (url.equals(FORM_URL, ignoreCase = true) && intent != null) {
                presentForm(intent)

                return true
            }

            return super.shouldOverrideUrlLoading(view, url)
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null request gives "null", which never equals FORM_URL.
            val url = request?.url.toString()
            val intent = context?.run {
                formSupportHtmlType.formToPresent(this)
            }

            if (url.equals(FORM_URL, ignoreCase = true) && intent != null) {
                presentForm(intent)

                return true
            }

            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    companion object {
        const val FORM_URL = "internal://form"
        /**
         * Request code that onActivityResult matches to save the form result.
         */
        const val FORM_RESULT = 98
    }
}
