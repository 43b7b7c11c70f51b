/*
 * Tests DeezerVipLoungeHtmlController, the web screen for the deezerviplounge feature, across
 * welcome, sign-in, form offer, form result and completed pages. Links are played by calling
 * shouldOverrideUrlLoading on the shadow client and then idling the main looper, so posted reloads
 * and activity starts have run. Page content is read from the last loadDataWithBaseURL data, and
 * metrics from log lines tagged GOMetricsManager. DeezerSignIn answers at once with one account
 * whose premium flag is a static switch, so tests that turn premium on depend on the @After reset.
 */
package com.allevan.android.goevent.modules.editorial

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Button
import com.allevan.android.goevent.EventData
import com.allevan.android.goevent.derivation.FeatureHelper
import com.allevan.android.goevent.gcframework.GCOneFragmentActivity
import com.allevan.android.goevent.goframework.GOEmptyFragment
import com.allevan.android.goevent.goframework.GOOneFragmentActivity
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.idle
import com.allevan.android.goevent.modules.form.DeezerVipLoungeFormFragment
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.allevan.android.goevent.shownFragment
import com.allevan.android.goevent.startFeature
import com.allevan.android.goevent.webView
import com.deezer.signin.DeezerSignIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DeezerVipLoungeHtmlControllerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The sign-in result is kept in the preferences file named by GOUtils.getDeezer. The tests
     * read the first name, the vip flag and the form-completed flag from it.
     */
    private val deezerPrefs = app.getSharedPreferences(GOUtils.getDeezer(), Context.MODE_PRIVATE)

    /**
     * premium is static in DeezerSignIn, so without this reset it would carry into later tests.
     */
    @After
    fun standInAccountBackToUnpaid() = DeezerSignIn.setPremium(false)

    private fun MainMobileActivity.page() = shadowOf(webView()).lastLoadDataWithBaseURL.data

    /**
     * Asserts that the controller claims the link, then idles so any work the link posted is done
     * before the caller checks.
     */
    private fun MainMobileActivity.tapLink(url: String) {
        assertTrue(shadowOf(webView()).webViewClient.shouldOverrideUrlLoading(webView(), url))
        idle()
    }

    private fun metrics() = ShadowLog.getLogsForTag("GOMetricsManager").map { it.msg }

    /**
     * Opens the lounge and signs in, which leaves the page that matches the account's premium
     * flag.
     */
    private fun signedInLounge() = startFeature("deezerviplounge").apply { tapLink("internal://deezerlogin") }

    @Test
    fun signingInFromTheWelcomePageReloadsToTheFormPage() {
        val activity = startFeature("deezerviplounge")
        assertTrue(activity.shownFragment() is DeezerVipLoungeHtmlController)
        assertTrue(activity.page().contains("Sign in with Deezer to enter the lounge."))

        activity.tapLink("internal://deezerlogin")

        // A non-premium account lands on the page saying the lounge is for Premium members, and
        // the first name is stored.
        assertTrue(activity.page().contains("The VIP lounge is for Premium members."))
        assertEquals("Alex", deezerPrefs.getString("firstname", null))
        // containsAll ignores order and any other metric lines logged along the way.
        assertTrue(metrics().containsAll(listOf("partner/deezer//form/participate/null", "deezer_lounge/open/login/null",
            "deezer_lounge/login//null")))
    }

    @Test
    fun afterARotationSigningInReloadsTheShownLoungeOnly() {
        val intent = Intent(app, MainMobileActivity::class.java).putExtra(MainMobileActivity.EXTRA_FEATURE, "deezerviplounge")
        // recreate destroys and rebuilds the activity as a rotation does. Signing in afterwards
        // must reload the lounge shown by the new instance.
        val activity = Robolectric.buildActivity(MainMobileActivity::class.java, intent).setup().recreate().get()
        idle()
        activity.tapLink("internal://deezerlogin")

        assertTrue(activity.page().contains("The VIP lounge is for Premium members."))
    }

    @Test
    fun aPremiumAccountGetsTheEligibleFormWithItsFirstNameAppendedOnce() {
        DeezerSignIn.setPremium(true)
        val activity = signedInLounge()
        assertTrue(activity.page().contains("As a Premium member"))

        val webView = activity.webView()
        // The first onPageFinished injects the first name through a javascript: URL. After the
        // test loads about:blank itself, a second onPageFinished must not inject again, so
        // lastLoadedUrl stays about:blank.
        shadowOf(webView).webViewClient.onPageFinished(webView, "about:blank")
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("innerHTML += ' Alex'"))
        webView.loadUrl("about:blank")
        shadowOf(webView).webViewClient.onPageFinished(webView, "about:blank")
        assertEquals("about:blank", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun submittingTheFormShowsTheCompletedPageAndMarksTheAccountVip() {
        DeezerSignIn.setPremium(true)
        val activity = signedInLounge()
        activity.tapLink("internal://form")

        // The form opens for a result in GOOneFragmentActivity, with DeezerVipLoungeFormFragment
        // as its class extra. The test then returns RESULT_OK for it by hand.
        val form = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GOOneFragmentActivity::class.java.name, form.intent.component!!.className)
        assertEquals(DeezerVipLoungeFormFragment::class.java, form.intent.getSerializableExtra(GCOneFragmentActivity.EXTRA_CLASS))
        shadowOf(activity).receiveResult(form.intent, Activity.RESULT_OK, null)
        idle()

        assertTrue(activity.page().contains("Your entry has been sent."))
        assertTrue(deezerPrefs.getBoolean(GOUtils.getDeezerVipLoungeFormCompleted(), false))
        assertTrue(deezerPrefs.getBoolean("vip", false))
        assertTrue(metrics().containsAll(listOf("user_form/clic/1/null", "deezer_lounge/enter_contest_click//null",
            "deezer_lounge/form_sent//null")))
        // A fresh start opens straight on the completed page, so the completed flag is read when
        // the lounge starts.
        assertTrue(startFeature("deezerviplounge").page().contains("Your entry has been sent."))
    }

    @Test
    fun backingOutOfTheFormKeepsTheFormPage() {
        DeezerSignIn.setPremium(true)
        val activity = signedInLounge()
        activity.tapLink("internal://form")
        // Returning RESULT_CANCELED must keep the Premium form page and log no form_sent metric.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        idle()

        assertTrue(activity.page().contains("As a Premium member"))
        // Because the default passed is true, this passes only if the flag is stored as false, not
        // merely absent.
        assertFalse(deezerPrefs.getBoolean(GOUtils.getDeezerVipLoungeFormCompleted(), true))
        assertFalse(metrics().contains("deezer_lounge/form_sent//null"))
    }

    @Test
    fun theFormEndsWithOkWhenSubmitted() {
        // Opens the form fragment alone in its modal activity. Its root view is a Button, and one
        // click must set RESULT_OK and finish the activity.
        val intent = FeatureHelper.createModalFragmentActivity(app, DeezerVipLoungeFormFragment::class.java)
        val activity = Robolectric.buildActivity(GOOneFragmentActivity::class.java, intent).setup().get()

        (activity.shownFragment()!!.view as Button).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aTextWithoutAnHtmlIdIsLoggedAndShowsNothing() {
        // With text 502214 set to a non-numeric value, every exception logged under the
        // crash-report tag must be a NumberFormatException, and no HTML is loaded.
        EventData.text(502214, "welcome")

        val activity = startFeature("deezerviplounge")

        val logged = ShadowLog.getLogsForTag("Crashlytics")
        assertTrue(logged.isNotEmpty() && logged.all { it.throwable is NumberFormatException })
        assertEquals(null, shadowOf(activity.webView()).lastLoadDataWithBaseURL)
    }

    @Test
    fun theLoungeOpensOnlyForADeezerPartnerThatEnabledIt() {
        // Each setup makes the feature resolve to GOEmptyFragment: first the text set to "false",
        // then "TRUE" together with a partners config that names a different partner.
        EventData.text(502105, "false")
        assertTrue(startFeature("deezerviplounge").shownFragment() is GOEmptyFragment)

        EventData.text(502105, "TRUE")
        EventData.config("partners", "spotify")
        assertTrue(startFeature("deezerviplounge").shownFragment() is GOEmptyFragment)
    }
}
