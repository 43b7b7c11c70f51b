/*
 * Checks under Robolectric how FeatureHelper turns feature aliases into a fragment class with
 * arguments, an activity intent or a view intent. Each test rewrites event data through EventData
 * before asking. Steps inside a test run in order, because later edits change what earlier lookups
 * would return.
 */
package com.allevan.android.goevent.derivation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.Button
import com.allevan.android.goevent.EventData
import com.allevan.android.goevent.gcframework.GCOneFragmentActivity
import com.allevan.android.goevent.goframework.GOBlurModalOneFragmentActivity
import com.allevan.android.goevent.goframework.GOEmptyFragment
import com.allevan.android.goevent.goframework.GOOneFragmentActivity
import com.allevan.android.goevent.goframework.audio.GOAudioConstants.AudioType
import com.allevan.android.goevent.goframework.util.GOInternalUrlHelper
import com.allevan.android.goevent.goframework.util.GOSegmentedMaker
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.idle
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerFullFragmentNext
import com.allevan.android.goevent.modules.base.maplist.MapsListFragment
import com.allevan.android.goevent.modules.base.schedule.show.daily.ShowsDailyListFragment
import com.allevan.android.goevent.modules.base.schedule.show.full.ShowsFullListFragment
import com.allevan.android.goevent.modules.base.schedule.venue.VenuesListFragment
import com.allevan.android.goevent.modules.base.social.facebook.FacebookFragment
import com.allevan.android.goevent.modules.base.social.twitter.TwitterFragment
import com.allevan.android.goevent.modules.editorial.HtmlFragment
import com.allevan.android.goevent.modules.googlemap.GoogleMapFragment
import com.allevan.android.goevent.modules.googlemap.friends.views.FriendsFinderOnboardingFragment
import com.allevan.android.goevent.modules.musicquiz.QuizAudioFragment
import com.allevan.android.goevent.modules.photos.AlbumsListFragment
import com.allevan.android.goevent.modules.videos.VideosListFragment
import com.allevan.android.goevent.modules.videos.youtube.YoutubeFragment
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import com.allevan.android.goevent.shownFragment
import com.allevan.android.goevent.startFeature
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class FeatureHelperTest {

    /**
     * This is the same application that EventData writes into, so FeatureHelper sees each edit
     * made before the call.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Returns a Java platform type, so reading clzz or args throws NullPointerException when no
     * fragment matches; use assertNull for that case, as the quiz test does.
     */
    private fun fragmentFor(alias: String) = FeatureHelper.getFragmentIntentForFeature(context, alias)

    @Test
    fun networkScreenHasATabPerConfiguredNetworkAndATapSwitchesTabs() {
        // Comma-separated network names set the tab order; the labels asserted below are display
        // names, not these raw values.
        EventData.config("social_media_order", "twitter,facebook")

        // The cast throws ClassCastException if the alias shows anything other than the segmented
        // fragment.
        val segmented = startFeature("network").shownFragment() as GOSegmentedMaker.SegmentedFragment
        val tabs = (segmented.view as ViewGroup).getChildAt(0) as ViewGroup

        assertEquals(listOf("Twitter", "Facebook"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as Button).text.toString() })
        assertTrue(segmented.childFragmentManager.findFragmentById(android.R.id.tabcontent) is TwitterFragment)
        tabs.getChildAt(1).performClick()
        // Fragment transactions commit on the main looper, so without idle the frame would still
        // hold the Twitter fragment.
        idle()
        assertTrue(segmented.childFragmentManager.findFragmentById(android.R.id.tabcontent) is FacebookFragment)
    }

    @Test
    fun tagFiltersStoreTheTagIdsOfTheirTexts() {
        // These are texts of the default type 0: text 5 lists tag ids 3 and 7, and text 9 lists
        // tag id 1.
        EventData.text(5, "3,7")
        EventData.text(9, "1")

        // Parameters are separated by '|'. F:5 reads text 5 into FILTER_TAG_IDS [3, 7], E:9 reads
        // text 9 into EXCLUDE_TAG_IDS [1], and the bare R, with no text id, adds no
        // RESTRICTED_TAG_IDS key.
        val shows = fragmentFor("shows/F:5|E:9|X:5|R")
        assertEquals(ShowsDailyListFragment::class.java, shows.clzz)
        assertArrayEquals(intArrayOf(3, 7), shows.args.getIntArray("com.allevan.android.goevent.goframework.args.FILTER_TAG_IDS"))
        assertArrayEquals(intArrayOf(1), shows.args.getIntArray("com.allevan.android.goevent.goframework.args.EXCLUDE_TAG_IDS"))
        assertFalse(shows.args.containsKey("com.allevan.android.goevent.goframework.args.RESTRICTED_TAG_IDS"))
        // Plain shows leave SHOW_TIMELINE false, while the timeline alias below sets it true.
        assertFalse(shows.args.getBoolean("com.allevan.android.goevent.goframework.args.SHOW_TIMELINE"))

        assertTrue(fragmentFor("timeline").args.getBoolean("com.allevan.android.goevent.goframework.args.SHOW_TIMELINE"))
        assertEquals(ShowsFullListFragment::class.java, fragmentFor("showsfull").clzz)
        // R:9 reads text 9 the same way, giving RESTRICTED_TAG_IDS [1].
        val venues = fragmentFor("venues/R:9")
        assertEquals(VenuesListFragment::class.java, venues.clzz)
        assertArrayEquals(intArrayOf(1), venues.args.getIntArray("com.allevan.android.goevent.goframework.args.RESTRICTED_TAG_IDS"))
    }

    @Test
    fun mapParametersOpenTheOnboardingTheMapOrTheList() {
        // the shipped maps: 1 without friend finder, 2 with it
        assertEquals(MapsListFragment::class.java, fragmentFor("maps").clzz)

        // Map 1 opens the map itself, with both the map id and the focused venue taken from the
        // path.
        val venue = fragmentFor("maps/1/venue/14")
        assertEquals(GoogleMapFragment::class.java, venue.clzz)
        assertEquals(1, venue.args.getInt("com.allevan.android.goevent.fragment.ARGS_MAP_ID"))
        assertEquals(14, venue.args.getInt("com.allevan.android.goevent.fragment.ARGS_FOCUSED_VENUE_ID"))

        // While the onboarding stage is still NOT_STARTED, map 2 opens the onboarding with the map
        // id but without the focused venue.
        val onboarding = fragmentFor("maps/2/Venue/14")
        assertEquals(FriendsFinderOnboardingFragment::class.java, onboarding.clzz)
        assertEquals(2, onboarding.args.getInt("com.allevan.android.goevent.fragment.ARGS_MAP_ID"))
        assertFalse(onboarding.args.containsKey("com.allevan.android.goevent.fragment.ARGS_FOCUSED_VENUE_ID"))

        // Writes COMPLETED, the Stage name that FriendsFinderManager parses, under the key it
        // reads; commit stores it before the next lookup.
        context.getSharedPreferences("goevent", Context.MODE_PRIVATE).edit()
            .putString(GOUtils.getFriendsFinderOnboardingStageKey(), "COMPLETED").commit()
        // Once onboarding is completed, map 2 skips it and opens the map.
        assertEquals(GoogleMapFragment::class.java, fragmentFor("maps/2").clzz)

        // Replaces the map list with one map, id 7, so this edit has to come after every lookup of
        // maps 1 and 2; with a single map, "maps" skips the list.
        EventData.edit("maps.json") { it.put("maps", JSONArray().put(JSONObject().put("id", 7))) }
        val single = fragmentFor("maps")
        assertEquals(GoogleMapFragment::class.java, single.clzz)
        assertEquals(7, single.args.getInt("com.allevan.android.goevent.fragment.ARGS_MAP_ID"))
    }

    @Test
    fun oneNetworkGivesItsFragmentAndAnUnknownOneTheEmptyFragment() {
        // A capitalised Facebook still matches, and a single network gives its own fragment
        // instead of tabs.
        EventData.config("social_media_order", "Facebook")
        assertEquals(FacebookFragment::class.java, fragmentFor("network").clzz)

        // A name that matches no network yields GOEmptyFragment rather than null.
        EventData.config("social_media_order", "myspace")
        assertEquals(GOEmptyFragment::class.java, fragmentFor("network").clzz)
    }

    @Test
    fun audioLinksOpenThePlayerWithTheirAudioType() {
        fun player(alias: String, key: String, url: String): Intent {
            EventData.config(key, url)
            return FeatureHelper.getIntentForFeature(context, alias)
        }
        // The audio type sits in the EXTRA_ARGS bundle; the !! throws for an intent without one,
        // such as the view intent below.
        fun audioType(intent: Intent) = intent.getBundleExtra(GCOneFragmentActivity.EXTRA_ARGS)!!
            .getSerializable("com.allevan.android.goevent.args.AUDIO_TYPE")

        val playlist = player("playlist", "playlist_url", "https://www.deezer.com/playlist/1")
        assertEquals(GOBlurModalOneFragmentActivity::class.java.name, playlist.component!!.className)
        assertEquals(AudioPlayerFullFragmentNext::class.java, playlist.getSerializableExtra(GCOneFragmentActivity.EXTRA_CLASS))
        assertTrue(playlist.getBooleanExtra(GOBlurModalOneFragmentActivity.EXTRA_BLUR_BACKGROUND, false))
        assertEquals(AudioType.AudioTypeDeezerPlaylist, audioType(playlist))
        // Radio links go through the same player, and only the audio type changes with the link.
        assertEquals(AudioType.AudioTypeDeezerLive, audioType(player("radio", "radio_url", "https://www.deezer.com/radio-2")))
        assertEquals(AudioType.AudioTypeSoundcloud, audioType(player("radio", "radio_url", "https://soundcloud.com/a/b")))

        // A link on this other host opens no player; it becomes an ACTION_VIEW intent for that
        // link.
        val other = player("playlist", "playlist_url", "https://radio.example.com/live")
        assertEquals(Intent.ACTION_VIEW, other.action)
        assertEquals(Uri.parse("https://radio.example.com/live"), other.data)
    }

    @Test
    fun ticketsOpenTheProviderUrlUnlessItsJsonIsBad() {
        assertEquals(Uri.parse("https://tickets.example.com"), FeatureHelper.getIntentForFeature(context, "tickets").data)

        // Malformed provider JSON makes getIntentForFeature return null instead of throwing.
        EventData.config("ticketing_provider_info", "{url")
        assertNull(FeatureHelper.getIntentForFeature(context, "tickets"))
    }

    @Test
    fun quizAudioOpensOnlyForAQuizThatIsNotADeezerRadio() {
        assertEquals(QuizAudioFragment::class.java, fragmentFor("quizaudio").clzz)

        // A quiz link that is a Deezer radio gives no fragment at all.
        EventData.config("music_quiz_url", "https://www.deezer.com/radio-3")
        assertNull(fragmentFor("quizaudio"))
    }

    @Test
    fun mediasShowYoutubeWhenAVideoPageIsConfigured() {
        val classesKey = "com.allevan.android.goevent.args.SEGMENT_CLASSES"
        assertArrayEquals(arrayOf(AlbumsListFragment::class.java.name, VideosListFragment::class.java.name),
            fragmentFor("medias").args.getStringArray(classesKey))

        // Configuring a video page swaps the videos list for the YouTube fragment in the second
        // segment.
        EventData.config("video_webview_url", "https://videos.example.com")
        assertArrayEquals(arrayOf(AlbumsListFragment::class.java.name, YoutubeFragment::class.java.name),
            fragmentFor("medias").args.getStringArray(classesKey))
    }

    @Test
    fun internalUrlsOpenEnabledFeatures() {
        // With the shipped event data, Stickers/3 is unavailable and shows is available.
        assertFalse(GOInternalUrlHelper.isAvailable(context, "internal://Stickers/3"))
        assertTrue(GOInternalUrlHelper.isAvailable(context, "internal://shows"))

        // A fragment feature's internal URL routes through MainMobileActivity with the alias as
        // EXTRA_FEATURE, so its onCreate picks the fragment.
        val shows = GOInternalUrlHelper.getIntent(context, "internal://shows")
        assertEquals(MainMobileActivity::class.java.name, shows.component!!.className)
        assertEquals("shows", shows.getStringExtra(MainMobileActivity.EXTRA_FEATURE))
        assertEquals(Intent.ACTION_VIEW, GOInternalUrlHelper.getIntent(context, "internal://tickets").action)
    }

    @Test
    fun oneFragmentActivityShowsItsFragmentWithArgumentsAndThemeAndCloses() {
        // This key matches HtmlFragment.ARGS_ID, the text id that HtmlFragment loads.
        val args = android.os.Bundle().apply { putInt("com.allevan.android.goevent.extra.ID", 10) }
        val intent = FeatureHelper.createModalFragmentActivity(context, HtmlFragment::class.java, args,
            android.support.v7.appcompat.R.style.Theme_AppCompat_Dialog)
        val activity = Robolectric.buildActivity(GOOneFragmentActivity::class.java, intent).setup().get()

        val fragment = activity.shownFragment()
        assertTrue(fragment is HtmlFragment)
        assertEquals(10, fragment!!.arguments!!.getInt("com.allevan.android.goevent.extra.ID"))
        // A dialog theme makes windowIsFloating resolve to a nonzero value, which shows that the
        // theme from the intent was applied.
        val floating = TypedValue()
        activity.theme.resolveAttribute(android.R.attr.windowIsFloating, floating, true)
        assertTrue(floating.data != 0)

        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }
}
