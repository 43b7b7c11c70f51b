package com.allevan.android.goevent.goframework.web

import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.allevan.android.goevent.R
import com.allevan.android.goevent.gcframework.util.GCHtmlUtils
import com.allevan.android.goevent.gcframework.util.GCNetworkUtils
import com.allevan.android.goevent.gcframework.widget.StatefulView
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOColorManager
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.util.GOHtmlContentWebClient
import com.allevan.android.goevent.goframework.util.GOIntentHelper
import com.allevan.android.goevent.goframework.util.GOPushTargetHelper
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.store.SetCustomValue
import com.allevan.android.goevent.modules.store.StoreManager

/**
 * The class that handles a single-page web page or web screen
 */
open class WebContentFragment : GOFragment(), GCHtmlUtils.OnPrepareWebContentListener {

    protected var webView: WebView? = null
    /**
     * Get the StatefulView used to display loading (and error / empty)
     * progress to the user while the web content is loaded.
     *
     * @return The StatefulView or null, if not yet created
     */
    // the stateful view to handle loading, work offline...
    var statefulView: StatefulView? = null
        private set

    protected open fun getWebUrl(): String? = arguments?.getString(ARGS_URL)

    protected open fun getWebContent(): String? = arguments?.getString(ARGS_CONTENT)

    /**
     * Returns the WebViewClient to use to display content in the WebView
     */
    protected open fun getWebContentViewClient(): WebViewClient {
            return if (GOConfigManager.from(context).getBoolean("webview_links_samepage_android")) {
                KeepDomainInWebViewContentViewClient()
            } else {
                WebContentViewClient()
            }
        }

    /**
     * Returns the WebViewClient to use to display local HTML content in the WebView
     */
    protected open fun getWebLocalContentViewClient(): WebViewClient {
            return LocalContentViewClient()
        }
    protected open fun getBodyPadding(): Int = GCHtmlUtils.DEFAULT_BODY_PADDING

    /**
     * Tells if the content will necessarily load in the WebView or if it will load in other apps
     * (this value is reinitialized to false after the load in default inner browser)
     */
    protected var loadInWebView: Boolean? = false


    /**
     * Create the fragment view and all the needed young-to-be
     * instantiated member fields.
     *
     * @see Fragment.onCreateView
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        container ?: return null

        // inflate the layout
        val rootView = inflate(inflater, R.layout.go_web_view_fragment, container)

        /*
         *  WEBVIEW
         */

        // get the webview
        webView = rootView.findViewById(com.rockhouse.xgames.R.id.web_view) as WebView?
        webView?.settings?.let(::configureWebViewSettings)
        webView?.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webView?.visibility = View.INVISIBLE
        webView?.setBackgroundColor(GOColorManager.from(context).getColor(backgroundColor))
        webChromeClient?.let { client -> webView?.webChromeClient = client }

        /*
         * Stateful view
         */

        // find the stateful view
        statefulView = rootView.findViewById(com.rockhouse.xgames.R.id.stateful_view) as StatefulView?
        statefulView?.setLoadingText(GOTextManager.from(context).getString(110))
        statefulView?.progressLabel?.textView?.setTextColor(GOColorManager.from(context).getColor(textColor))

        // set the loading state
        statefulView?.setState(StatefulView.STATE_LOADING)

        /*
         * PREPARE CONTENT
         */

        // check if we have a url and if it is valid
        val url = getWebUrl()
        if (url != null) {
            activity?.let {
                statefulView?.setErrorTitle(GOTextManager.from(it.applicationContext).getString(112))
                statefulView?.setErrorSubtitle(GOTextManager.from(it.applicationContext).getString(50702))
            }

            if (arguments != null) {
                loadInWebView = arguments?.getBoolean(ARGS_FIRST_LOAD_IN_WEBVIEW, false)
            }

            if (context != null && GCNetworkUtils.isNetworkAvailable(context)) {
                // Start loading the content
                webView?.setWebViewClient(getWebContentViewClient())
                webView?.loadUrl(url)
            } else {
                // we have no network, show the offline view
                statefulView?.setState(StatefulView.STATE_ERROR)
            }
        } else {
            // Try to load web content if provided
            val content = getWebContent()
            if (content == null || content.isBlank()) {
                // Case where we have neither web url nor content:
                // show the empty state

                statefulView?.setEmptyTitle(GOTextManager.from(context).getString(50700))
                statefulView?.setEmptyImageResource("design_general_empty")
                statefulView?.setState(StatefulView.STATE_EMPTY)
            } else {
                // If we have some web content
                loadContent(content)
            }
        }

        return rootView
    }

    protected fun loadContent(content: String) {
        webView?.setWebViewClient(getWebLocalContentViewClient())
        GCHtmlUtils.startPreparingWebContent(context, content, backgroundColor, this, getBodyPadding())
    }

    /**
     * Allow child classes to override the WebView's settings
     */
    open fun configureWebViewSettings(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    override fun onBackPressed(): Boolean {
        webView?.let {
            if (it.canGoBack()) {
                it.goBack()
                return true
            }
        }

        return false
    }

    override fun onWebContentPrepared(webContent: String) {
        webView?.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null)
    }

    override fun getMetricsViewName() = arguments?.getString(ARGS_METRIC_VIEW) ?: "NO_ANALYTICS"

    open val backgroundColor: String
        get() = "application_general_background"

    open val textColor: String
        get() = "text"

    protected val webChromeClient: WebChromeClient?
        get() = null

    override fun onDestroyView() {
        super.onDestroyView()
        webView?.destroy()
        webView = null
    }

    /**
     * Default WebViewClient, opening links in external apps while [loadInWebView] is true
     */
    open inner class WebContentViewClient : WebViewClient() {

        override fun onPageFinished(webview: WebView, url: String) {
            // update stateful view
            statefulView?.setState(StatefulView.STATE_CONTENT)

            // set webview to visible
            webView?.visibility = View.VISIBLE

            // reset focus
            webView?.requestFocus()

            // reinitialized to false after the load in default inner browser
            loadInWebView = false
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // a failed image or script leaves the page shown
            if (!request.isForMainFrame) return

            // update stateful view
            statefulView?.setState(StatefulView.STATE_ERROR)

            // set webview to invisible
            webView?.visibility = View.INVISIBLE

            // clean up
            webView?.webViewClient = null
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            if (loadInWebView == true) {
                try {
                    val intent = GOIntentHelper.getUrlIntent(context, url)
                    startActivity(intent)
                } catch (anf: ActivityNotFoundException) {
                    // do nothing
                }

                return true
            }
            return false
        }
    }

    /**
     * WebViewClient used to display local HTML content
     */
    open inner class LocalContentViewClient : GOHtmlContentWebClient() {

        override fun onPageFinished(webview: WebView, url: String) {
            // update stateful view
            statefulView?.setState(StatefulView.STATE_CONTENT)

            // set webview to visible
            webView?.visibility = View.VISIBLE

            // reset focus
            webView?.requestFocus()
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // a failed image or script leaves the page shown
            if (!request.isForMainFrame) return

            // update stateful view
            statefulView?.setState(StatefulView.STATE_ERROR)

            // set webview to invisible
            webView?.visibility = View.INVISIBLE

            // clean up
            webView?.webViewClient = null
        }

    }

    /**
     * WebViewClient that keep the domain (web site) in the WebView
     */
    open inner class KeepDomainInWebViewContentViewClient : WebContentViewClient() {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            val webSiteUrl = this@WebContentFragment.getWebUrl()
            return when {
                url == GOTextManager.from(context).getString(984124) -> grantAllAccess()
                webSiteUrl == null || !url.startsWith(webSiteUrl) -> super.shouldOverrideUrlLoading(view, request)
                else -> false
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            return when {
                url == GOTextManager.from(context).getString(984124) -> grantAllAccess()
                getWebUrl() == null || url == null || !url.startsWith(getWebUrl()!!) -> super.shouldOverrideUrlLoading(view, url)
                else -> false
            }
        }

        private fun grantAllAccess(): Boolean {
            val grantAccessContent = GOTextManager.from(context).getString(984125)
            val resourceId = grantAccessContent.toInt()
            val contentPage = GOTextManager.from(context).getString(resourceId, 4, context)
            loadContent(contentPage)
            context?.getSharedPreferences("goevent", Context.MODE_PRIVATE)?.edit()?.putBoolean(GOUtils.getAllAccessAlreadyLogin(), true)?.apply()
            context?.run {
                GOPushTargetHelper(this).add(GOPushTargetHelper.PushTargetEnum.ALL_ACCESS)
                StoreManager.from(this).store.dispatch(SetCustomValue("all_access_member", "true"))
            }

            return true
        }
    }

    companion object {

        /*
         * ARGS
         */

        /**
         * The arguments key for the URL to load.
         */
        const val ARGS_URL = "com.allevan.android.goevent.extra.URL"

        /**
         * The arguments key for the content to load.
         */
        const val ARGS_CONTENT = "com.allevan.android.goevent.extra.CONTENT"

        /**
         * Parameter to enable the link opening behaviour (open in webView or in an external browser if false)
         */
        const val ARGS_FIRST_LOAD_IN_WEBVIEW = "com.allevan.android.goevent.extra.ARGS_FIRST_LOAD_IN_WEBVIEW"

        /**
         * The arguments key for the scroll bar type of the WebView.
         */
        const val ARGS_WEBVIEW_SCROLLBAR_TYPE = "com.allevan.android.goevent.extra.ARGS_WEBVIEW_SCROLLBAR_TYPE"

        /**
         * Parameter to know view to use for analytics. If it is not provided, "NO_ANALYTICS" is used.
         */
        const val ARGS_METRIC_VIEW = "com.allevan.android.goevent.extra.METRIC_VIEW"
    }

}
