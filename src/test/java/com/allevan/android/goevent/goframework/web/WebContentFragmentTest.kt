/*
 * Drives WebContentFragment inside MainMobileActivity under Robolectric and checks what the user
 * sees: the loading state, page content, error and empty states, back navigation, and links the
 * fragment intercepts. Robolectric's WebView loads nothing, so each test starts a feature and then
 * fires the WebView client's callbacks by hand through the shadow. The assertions read three
 * things: the texts shown in the fragment's statefulView overlay, view visibilities, and the URL
 * or HTML data last handed to the WebView.
 */
package com.allevan.android.goevent.goframework.web

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.widget.ImageView
import android.widget.TextView
import com.allevan.android.goevent.derivation.FeatureHelper
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.editorial.HtmlFragment
import com.allevan.android.goevent.modules.store.StoreManager
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.allevan.android.goevent.shownFragment
import com.allevan.android.goevent.startFeature
import com.allevan.android.goevent.webView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebContentFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Casts whatever fragment the activity shows. A ClassCastException here means the feature
     * resolved to a different screen.
     */
    private fun MainMobileActivity.page() = shownFragment() as WebContentFragment

    /**
     * Reads the HTML from the last loadDataWithBaseURL call. If the WebView was only given a URL,
     * lastLoadDataWithBaseURL is null and this throws.
     */
    private fun MainMobileActivity.pageData() = shadowOf(webView()).lastLoadDataWithBaseURL.data

    /**
     * Collects the texts of visible TextViews depth-first, in child order. A hidden view prunes
     * its whole subtree, because isShown is false when the view or any ancestor is not VISIBLE.
     * For example, a group holding a shown label "A" and a GONE label "B" gives ["A"].
     */
    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun webPageLoadsItsUrlThenShowsTheContent() {
        // The feature string is a plain address, so the fragment loads it with loadUrl rather than
        // as HTML data.
        val activity = startFeature("www.example.com")
        val page = activity.page()
        val webView = activity.webView()

        assertEquals("www.example.com", shadowOf(webView).lastLoadedUrl)
        assertEquals(listOf("Loading…"), shownTexts(page.statefulView!!))
        // Firing onPageFinished is what moves the fragment from the loading overlay to the
        // content: the overlay goes GONE and the WebView becomes VISIBLE.
        shadowOf(webView).webViewClient.onPageFinished(webView, "www.example.com")
        assertEquals(View.GONE, page.statefulView!!.visibility)
        assertEquals(View.VISIBLE, webView.visibility)
    }

    /**
     * Builds a minimal request whose only varying property is isForMainFrame, which is the
     * property the two error calls below differ in.
     */
    private fun request(forMainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse("www.example.com")
        override fun isForMainFrame() = forMainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun aLoadErrorOrNoNetworkShowsTheErrorTexts() {
        val activity = startFeature("www.example.com")
        val page = activity.page()
        val webView = activity.webView()
        val error = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "host lookup"
        }
        // An error for a request that is not the main frame must leave the loading state
        // untouched.
        shadowOf(webView).webViewClient.onReceivedError(webView, request(forMainFrame = false), error)
        assertEquals(listOf("Loading…"), shownTexts(page.statefulView!!))
        // The same error on the main frame replaces the loading text with the two error texts and
        // makes the WebView INVISIBLE.
        shadowOf(webView).webViewClient.onReceivedError(webView, request(forMainFrame = true), error)
        val errorTexts = listOf("Something went wrong", "Check your connection and try again.")
        assertEquals(errorTexts, shownTexts(page.statefulView!!))
        assertEquals(View.INVISIBLE, webView.visibility)

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Clearing the active network makes the next start see no connection. The fragment then
        // shows the same error texts without ever calling loadUrl, so lastLoadedUrl stays null.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = startFeature("www.example.com")
        assertEquals(errorTexts, shownTexts(offline.page().statefulView!!))
        assertEquals(null, shadowOf(offline.webView()).lastLoadedUrl)
    }

    @Test
    fun htmlPageShowsItsTextInAPaddedPage() {
        // "html/10" resolves to local HTML, which the fragment hands over as data wrapped in a
        // page styled with 16px padding and a white background.
        val data = startFeature("html/10").pageData()

        assertTrue(data.contains("<h1>Practical information</h1>"))
        assertTrue(data.contains("padding:16px;background-color:#FFFFFF"))
    }

    @Test
    fun noUrlAndNoContentShowsTheEmptyState() {
        // "html/99" has neither a URL nor content, so the overlay shows only the empty-state text.
        val page = startFeature("html/99").page()

        assertEquals(listOf("Nothing to show here yet"), shownTexts(page.statefulView!!))
        // The empty-state image is the first child of the overlay's first child group, and it must
        // come from the design_general_empty drawable.
        val image = (page.statefulView!!.getChildAt(0) as ViewGroup).getChildAt(0) as ImageView
        assertEquals(com.rockhouse.xgames.R.drawable.design_general_empty, shadowOf(image.drawable).createdFromResId)
    }

    @Test
    fun backGoesBackInThePageHistoryFirst() {
        val activity = startFeature("www.example.com")
        val webView = activity.webView()

        // While the page has history, back is consumed by one goBack call and the activity stays.
        // Once canGoBack is false, back falls through and finishes the activity.
        shadowOf(webView).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)

        shadowOf(webView).setCanGoBack(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theAllAccessLinkGrantsAccessAndThenItsAliasOpensTheAllAccessPage() {
        // Before the grant link is followed, the allaccess alias resolves to WebContentFragment
        // itself.
        assertEquals(WebContentFragment::class.java, FeatureHelper.getFragmentIntentForFeature(app, "allaccess").clzz)
        val activity = startFeature("www.example.com")
        val webView = activity.webView()

        // Returning true means the fragment claims the link. Handling it loads the All access
        // HTML, sets the login flag, sets the push targets to just ALL_ACCESS, and stores
        // all_access_member as the string "true" in the store's custom values.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://allaccess.example.com/grant"))
        assertTrue(activity.pageData().contains("<h1>All access</h1>"))
        val prefs = app.getSharedPreferences("goevent", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean(GOUtils.getAllAccessAlreadyLogin(), false))
        assertEquals(setOf("ALL_ACCESS"), prefs.getStringSet(GOUtils.getPushTargetKey(), null))
        assertEquals("true", StoreManager.from(app).store.state.customValues["all_access_member"])

        // After the grant, the same alias resolves to HtmlFragment with ID 5.
        val allAccess = FeatureHelper.getFragmentIntentForFeature(app, "allaccess")
        assertEquals(HtmlFragment::class.java, allAccess.clzz)
        assertEquals(5, allAccess.args.getInt("com.allevan.android.goevent.extra.ID"))
    }

    @Test
    fun linksInLocalHtmlOpenTheirFeature() {
        val activity = startFeature("html/10")
        val webView = activity.webView()

        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "internal://shows"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainMobileActivity::class.java.name, started.component!!.className)
        assertEquals("shows", started.getStringExtra(MainMobileActivity.EXTRA_FEATURE))
    }
}
