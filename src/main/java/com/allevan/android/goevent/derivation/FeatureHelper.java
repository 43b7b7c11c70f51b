/*
 * Turns feature alias strings such as "shows/F:12|E:13" or "maps/3/venue/42" into navigation
 * targets: a FragmentIntent naming an in-app fragment class with its argument Bundle, or an
 * Android Intent for screens launched as activities (audio players, augmented reality, external
 * URLs, ticketing). Every entry point splits the alias once at its first slash and matches the
 * head against the constants below, ignoring case. Whatever follows that slash is passed, as a
 * single string, to helpers that turn tag filters into int arrays, map paths into map and venue
 * ids, and webview paths into a module type. Decisions also read the remote config, text entries
 * from GOTextManager and the "goevent" shared preferences, so the same alias can open different
 * screens on different devices or over time.
 */
package com.allevan.android.goevent.derivation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.allevan.android.goevent.gcframework.GCOneFragmentActivity;
import com.allevan.android.goevent.goframework.GOBlurModalOneFragmentActivity;
import com.allevan.android.goevent.goframework.GOEmptyFragment;
import com.allevan.android.goevent.goframework.GOFragment;
import com.allevan.android.goevent.goframework.GOOneFragmentActivity;
import com.allevan.android.goevent.goframework.audio.GOAudioConstants;
import com.allevan.android.goevent.goframework.manager.GOConfigManager;
import com.allevan.android.goevent.goframework.manager.GOTextManager;
import com.allevan.android.goevent.goframework.manager.PartnerManager;
import com.allevan.android.goevent.goframework.manager.map.GOMapManager;
import com.allevan.android.goevent.goframework.manager.map.model.Map;
import com.allevan.android.goevent.goframework.util.GOIntentHelper;
import com.allevan.android.goevent.goframework.util.GOLinkRecognizer;
import com.allevan.android.goevent.goframework.util.GOSegmentedMaker;
import com.allevan.android.goevent.goframework.util.GOUrlHelper;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.modules.ar.AugmentedRealityFragment;
import com.allevan.android.goevent.modules.base.audio.player.full.AudioPlayerFullFragmentNext;
import com.allevan.android.goevent.modules.base.audio.streamingservice.deezer.DeezerUtils;
import com.allevan.android.goevent.modules.base.discover.DiscoverFragment;
import com.allevan.android.goevent.modules.base.discover.VenueDiscoverFragment;
import com.allevan.android.goevent.modules.base.maplist.MapsListFragment;
import com.allevan.android.goevent.modules.base.schedule.artist.ArtistsListFragment;
import com.allevan.android.goevent.modules.base.schedule.event.EventsListFragment;
import com.allevan.android.goevent.modules.base.schedule.show.daily.ShowsDailyListFragment;
import com.allevan.android.goevent.modules.base.schedule.show.full.ShowsFullListFragment;
import com.allevan.android.goevent.modules.base.schedule.venue.VenuesListFragment;
import com.allevan.android.goevent.modules.base.social.facebook.FacebookFragment;
import com.allevan.android.goevent.modules.base.social.instagram.InstagramFragment;
import com.allevan.android.goevent.modules.base.social.twitter.TwitterFragment;
import com.allevan.android.goevent.modules.editorial.DeezerVipLoungeHtmlController;
import com.allevan.android.goevent.modules.editorial.HtmlFragment;
import com.allevan.android.goevent.modules.editorial.HtmlListFragment;
import com.allevan.android.goevent.modules.form.FormFragment;
import com.allevan.android.goevent.modules.googlemap.GoogleMapFragment;
import com.allevan.android.goevent.modules.googlemap.friends.managers.FriendsFinderManager;
import com.allevan.android.goevent.modules.googlemap.friends.views.FriendsFinderOnboardingFragment;
import com.allevan.android.goevent.modules.journey.FanJourneyWebFragment;
import com.allevan.android.goevent.modules.musicquiz.QuizAudioFragment;
import com.allevan.android.goevent.modules.photobooth.PhotoFrameFragment;
import com.allevan.android.goevent.modules.photos.AlbumsListFragment;
import com.allevan.android.goevent.modules.quickresponse.QRCodeReaderFragment;
import com.allevan.android.goevent.modules.quickresponse.QRDisplayFragment;
import com.allevan.android.goevent.modules.recommender.MusicRecommenderResultsFragment;
import com.allevan.android.goevent.modules.recommender.MusicRecommenderWelcomeFragment;
import com.allevan.android.goevent.modules.registration.DeviceIdWebviewFragment;
import com.allevan.android.goevent.modules.registration.DeviceIdWebviewUtil;
import com.allevan.android.goevent.modules.registration.WebviewModuleType;
import com.allevan.android.goevent.modules.rssfeed.FeedType;
import com.allevan.android.goevent.modules.rssfeed.RssListFragment;
import com.allevan.android.goevent.modules.videos.VideosListFragment;
import com.allevan.android.goevent.modules.videos.youtube.YoutubeFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureHelper {

    /**
     * Extra key for a request code. Its value is a full, package-qualified string, like the other
     * extra keys built in this class.
     */
    public static final String EXTRA_REQUEST_CODE = "com.allevan.android.goevent.extra.REQUEST_CODE";

    /**
     * the url tag
     */
    public static final String URL = "url";

    // Audio
    public static final String PLAYLIST = "playlist";
    /**
     * Handled only by getIntentForFeature, which reads the "radio_url" config entry and picks a
     * player from the kind of link it holds.
     */
    public static final String RADIO = "radio";

    // Discover
    public static final String DISCOVER = "discover";
    /**
     * Mapped to VenueDiscoverFragment with no arguments. Any text after the slash is ignored.
     */
    public static final String VENUE_DISCOVER = "venue_discover";

    // Schedule
    public static final String SHOWS = "shows";
    /**
     * Treated the same as "shows": both open the daily list, with the timeline flag off.
     */
    public static final String SHOWS_DAILY = "showsdaily";
    /**
     * The only shows alias that opens ShowsFullListFragment instead of the daily list.
     */
    public static final String SHOWS_FULL = "showsfull";
    /**
     * Opens the daily list like "shows", but it is the only alias that sets the SHOW_TIMELINE
     * argument to true.
     */
    public static final String TIMELINE = "timeline";
    /**
     * Also matched, case-sensitively, as the middle segment of a map path such as "3/venue/42",
     * where the segment after it is the venue to focus.
     */
    public static final String VENUE = "venue"; // sub-params
    /**
     * Opens VenuesListFragment. An optional tag filter after the slash is parsed into the fragment
     * arguments.
     */
    public static final String VENUES = "venues";
    /**
     * Opens EventsListFragment. An optional tag filter after the slash is parsed the same way as
     * for shows.
     */
    public static final String EVENTS = "events";
    /**
     * Opens ArtistsListFragment. An optional tag filter after the slash is parsed the same way as
     * for shows.
     */
    public static final String ARTISTS = "artists";

    // News
    public static final String RSS = "rss";
    /**
     * Shares RssListFragment with "rss"; the two differ only in the FEED_TYPE argument they pass.
     */
    public static final String NEWS = "news";

    // Editorial
    public static final String HTML = "html";
    /**
     * Expects a numeric list id after the slash, e.g. "htmllist/4" gives LIST_ID 4.
     */
    public static final String HTMLLIST = "htmllist";
    /**
     * Opens the same HtmlListFragment as "htmllist" but always uses list id 1 and ignores any
     * argument.
     */
    public static final String INFOS = "infos";

    // Media
    public static final String VIDEOS = "videos";
    /**
     * Also used as the first segment of the "medias" screen.
     */
    public static final String ALBUMS = "albums";
    /**
     * Builds a two-segment screen of albums plus either the video list or the YouTube webview,
     * chosen by whether "video_webview_url" is configured.
     */
    public static final String MEDIAS = "medias";
    public static final String STICKERS = "stickers"; // do not allow to use the stickers module

    // Social
    public static final String TWITTER = "twitter";
    /**
     * Also a name recognised in the comma-separated "social_media_order" config read by
     * SocialNetwork.fromName.
     */
    public static final String FACEBOOK = "facebook";
    /**
     * Also a name recognised in the comma-separated "social_media_order" config read by
     * SocialNetwork.fromName.
     */
    public static final String INSTAGRAM = "instagram";
    /**
     * Builds a screen from the networks listed in "social_media_order": one fragment directly, or
     * several as segments.
     */
    public static final String NETWORK = "network";

    // Augmented Reality
    public static final String AUGMENTED_REALITY = "augmentedreality";

    // QR Code
    public static final String QRCODE = "qrcode";

    // Form
    public static final String FORM = "form";

    // Ticketing
    public static final String TICKETING = "tickets";
    /**
     * JSON key read from the "ticketing_provider_info" config object. It has the same value as URL
     * but belongs to a different format.
     */
    public static final String CASHLESS_JSON_KEY_PROVIDER_URL = "url";

    // Quizzes
    public static final String QUIZAUDIO = "quizaudio";

    // Recommender engine
    public static final String MUSIC_RECOMMENDER = "musicrecommender";

    // Photoframes
    public static final String PHOTOFRAME = "photoframe";

    // Maps
    public static final String MAPS = "maps";

    // Badges
    public static final String BADGES_WEBVIEW = "badges";
    // Photos
    public static final String PHOTOS_WEBVIEW = "photos";
    // Reservation
    public static final String RESERVATION_WEBVIEW = "reserve";

    //DeviceIDWebview
    public static final String DEVICE_ID_WEBVIEW = "deviceidwebview";

    // Redirection webview, the rest of the path is the redirection url
    public static final String REDIRECTION_WEBVIEW = "redirection";

    // Registration webview
    public static final String REGISTRATION_WEBVIEW = "registration";

    // Micro site webview
    public static final String MICROSITE_WEBVIEW = "microsite";

    // Journey route

    public static final String JOURNEY = "journey";

    // Deezer Vip Lounge

    public static final String DEEZER_VIPLOUNGE = "deezerviplounge";

    // my festival

    public static final String MY_FESTIVAL = "myfestival";


    /**
     * Compares only the part before the first slash, ignoring case: "stickers/5" and "STICKERS"
     * return false, and any other alias returns true, including ones no factory method can handle.
     */
    public static boolean isFeatureEnabled(Context context, String featureAction) {
        String mainFeatureAction;

        // With a limit of 2 the split gives at most two pieces, so only the head is kept here. An
        // alias with no slash yields one piece and is used whole.
        if (featureAction.split("/", 2).length > 1) {
            String[] args = featureAction.split("/", 2);
            mainFeatureAction = args[0];
        } else {
            mainFeatureAction = featureAction;
        }

        // "stickers" is disabled, every other feature is enabled

        if (STICKERS.equalsIgnoreCase(mainFeatureAction)) {
            return false;
        }

        return true;
    }

    /**
     * Generates a fragment intent from a feature alias.
     */
    public static FragmentIntent getFragmentIntentForFeature(Context context, String featureAction) {
        // Callers must handle null here, as they must when the quizaudio branch assigns nothing.
        if (featureAction == null) {
            return null;
        }

        // Left null only if the matching branch never assigns it. Among the branches shown, only
        // the quizaudio one can do that.
        FragmentIntent fragmentIntent = null;
        String mainFeatureAction;
        // Stays empty when there is no slash. Most branches check its length first, but html and
        // htmllist read args[0] directly and so expect an argument.
        String[] args = new String[0];

        // Limit 2 keeps everything after the first slash together, later slashes included:
        // "maps/3/venue/42" gives head "maps" and the single argument "3/venue/42".
        if (featureAction.split("/", 2).length > 1) {
            String[] arr = featureAction.split("/", 2);
            mainFeatureAction = arr[0];
            args = new String[] { arr[1] };
        } else {
            mainFeatureAction = featureAction;
        }

        // Shared by the medias, deezerviplounge and url branches to resolve numbered text entries.
        GOTextManager textManager = GOTextManager.from(context);

        // Branches are tried in order. The url branch and the text-defined alias branch near the
        // end only see aliases that no earlier constant matched, and the final else catches
        // everything left.
        if (DISCOVER.equalsIgnoreCase(mainFeatureAction)) {
            fragmentIntent = new FragmentIntent(DiscoverFragment.class);

        } else if (VENUE_DISCOVER.equalsIgnoreCase(mainFeatureAction)) {
            fragmentIntent = new FragmentIntent(VenueDiscoverFragment.class);

        } else if (SHOWS.equalsIgnoreCase(mainFeatureAction) || SHOWS_DAILY.equalsIgnoreCase(mainFeatureAction)
                || SHOWS_FULL.equalsIgnoreCase(mainFeatureAction) || TIMELINE.equalsIgnoreCase(mainFeatureAction)) {
            Bundle fragmentArgs = new Bundle();
            // Set before the tag parsing, so the filter helpers add keys to the same Bundle next
            // to this flag.
            fragmentArgs.putBoolean("com.allevan.android.goevent.goframework.args.SHOW_TIMELINE", TIMELINE.equalsIgnoreCase(mainFeatureAction));
            if (args.length > 0) {
                // A suffix such as "F:12|E:13" becomes int arrays under the FILTER and EXCLUDE tag
                // keys. A suffix with no valid pairs adds nothing.
                parseTaggedFeatureUrl(context, fragmentArgs, args[0]);
            }
            // For "shows", "showsdaily" and "timeline" this test fails, so they share the daily
            // fragment and differ only by the flag set above.
            if (SHOWS_FULL.equalsIgnoreCase(mainFeatureAction)) {
                fragmentIntent = new FragmentIntent(ShowsFullListFragment.class, fragmentArgs);
            } else {
                fragmentIntent = new FragmentIntent(ShowsDailyListFragment.class, fragmentArgs);
            }

        } else if (VENUES.equalsIgnoreCase(mainFeatureAction)) {
            Bundle fragmentArgs = new Bundle();
            if (args.length > 0) {
                parseTaggedFeatureUrl(context, fragmentArgs, args[0]);
            }
            fragmentIntent = new FragmentIntent(VenuesListFragment.class, fragmentArgs);

        } else if (EVENTS.equalsIgnoreCase(mainFeatureAction)) {
            Bundle fragmentArgs = new Bundle();
            if (args.length > 0) {
                parseTaggedFeatureUrl(context, fragmentArgs, args[0]);
            }
            fragmentIntent = new FragmentIntent(EventsListFragment.class, fragmentArgs);

        } else if (ARTISTS.equalsIgnoreCase(mainFeatureAction)) {
            Bundle fragmentArgs = new Bundle();
            if (args.length > 0) {
                parseTaggedFeatureUrl(context, fragmentArgs, args[0]);
            }
            fragmentIntent = new FragmentIntent(ArtistsListFragment.class, fragmentArgs);

        } else if (RSS.equalsIgnoreCase(mainFeatureAction)) {
            // Uses the same fragment as "news". Only the FeedType value tells the list which
            // source to load.
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putSerializable("com.allevan.android.goevent.extra.FEED_TYPE",
                    FeedType.RSS_2);
            fragmentIntent = new FragmentIntent(RssListFragment.class, fragmentArgs);

        } else if (NEWS.equalsIgnoreCase(mainFeatureAction)) {
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putSerializable("com.allevan.android.goevent.extra.FEED_TYPE",
                    FeedType.GO_MANAGER_NEWS);
            fragmentIntent = new FragmentIntent(RssListFragment.class, fragmentArgs);

        } else if (HTML.equalsIgnoreCase(mainFeatureAction)) {
            // The argument must be all digits, e.g. "html/12" gives ID 12. Integer.parseInt throws
            // NumberFormatException for other text, including an empty suffix from "html/".
            int id = Integer.parseInt(args[0]);
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putInt("com.allevan.android.goevent.extra.ID", id);
            fragmentIntent = new FragmentIntent(HtmlFragment.class, fragmentArgs);

        } else if (HTMLLIST.equalsIgnoreCase(mainFeatureAction) || INFOS.equalsIgnoreCase(mainFeatureAction)) {
            // Default list id, used as-is for "infos". Only "htmllist" replaces it with the parsed
            // argument.
            int listId = 1;
            if (!INFOS.equalsIgnoreCase(mainFeatureAction)) {
                listId = Integer.parseInt(args[0]);
            }
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putInt("com.allevan.android.goevent.extra.LIST_ID", listId);
            fragmentIntent = new FragmentIntent(HtmlListFragment.class, fragmentArgs);

        } else if (VIDEOS.equalsIgnoreCase(mainFeatureAction)) {

            fragmentIntent = new FragmentIntent(VideosListFragment.class);

        } else if (ALBUMS.equalsIgnoreCase(mainFeatureAction)) {

            fragmentIntent = new FragmentIntent(AlbumsListFragment.class);

        } else if (TWITTER.equalsIgnoreCase(mainFeatureAction)) {

            fragmentIntent = new FragmentIntent(TwitterFragment.class);

        } else if (FACEBOOK.equalsIgnoreCase(mainFeatureAction)) {

            fragmentIntent = new FragmentIntent(FacebookFragment.class);

        } else if (INSTAGRAM.equalsIgnoreCase(mainFeatureAction)) {

            fragmentIntent = new FragmentIntent(InstagramFragment.class);

        } else if (QRCODE.equalsIgnoreCase(mainFeatureAction)) {

            fragmentIntent = new FragmentIntent(QRCodeReaderFragment.class);

        } else if (FORM.equalsIgnoreCase(mainFeatureAction)) {

            fragmentIntent = new FragmentIntent(FormFragment.class);

        } else if (QUIZAUDIO.equalsIgnoreCase(mainFeatureAction)) {

        	Bundle extras = new Bundle();
        	// Only a configured URL that is not a Deezer radio link starts the quiz. A missing URL
        	// or a radio URL leaves fragmentIntent null, and the method returns null.
        	String url = GOConfigManager.from(context).getString("music_quiz_url");
        	if (url != null && !DeezerUtils.isRadioUrl(url)) {

        		extras.putString("com.allevan.android.goevent.quizaudio.engine.URL", url);
        		fragmentIntent = new FragmentIntent(QuizAudioFragment.class, extras);
        	}

        } else if (MUSIC_RECOMMENDER.equalsIgnoreCase(mainFeatureAction)) {

            // The results flag is stored in the "goevent" preferences under a key from GOUtils.
            // Until it is true, including when it was never written, the welcome screen is shown.
            SharedPreferences prefs = context.getSharedPreferences("goevent", Context.MODE_PRIVATE);
            boolean show_results = prefs.getBoolean(GOUtils.getMusicRecommenderHasResults(), false);
            if (show_results)
                fragmentIntent = new FragmentIntent(MusicRecommenderResultsFragment.class);
            else
                fragmentIntent = new FragmentIntent(MusicRecommenderWelcomeFragment.class);

        } else if (PHOTOFRAME.equalsIgnoreCase(mainFeatureAction)) {

            fragmentIntent = new FragmentIntent(PhotoFrameFragment.class);

        } else if (MAPS.equalsIgnoreCase(mainFeatureAction)) {

            // Passes the whole remainder, e.g. "3/venue/42", or null when there was no slash. The
            // helper never returns null.
            fragmentIntent = getIntentForMapParameters(context, args.length > 0 ? args[0] : null);

        } else if (DEVICE_ID_WEBVIEW.equalsIgnoreCase(mainFeatureAction)) {

            fragmentIntent = getIntentForDeviceIDWebviewParameters(context, args.length > 0 ? args[0] : null);

        } else if (NETWORK.equalsIgnoreCase(mainFeatureAction)) {

            // Expects a comma-separated list such as "twitter,facebook". Names are matched
            // case-insensitively but are not trimmed, so " facebook" maps to the error entry.
            String sm = GOConfigManager.from(context).getString("social_media_order");
            String[] smValues = sm.split(",");

            String[] titles = new String[smValues.length];
            // Java cannot create a generic array, so a raw Class array is used and filled from the
            // enum's raw field.
            Class<? extends GOFragment>[] fragments = new Class[smValues.length];

            int i = 0;
            for (String name : smValues) {
                SocialNetwork network = SocialNetwork.fromName(name);
                // Titles and fragment classes are filled at the same index, so segment i always
                // pairs titles[i] with fragments[i].
                titles[i] = network.getLabel(context);
                fragments[i] = network.getFragmentClass();
                i++;
            }
            // For example, "twitter,facebook" yields a two-segment screen, while "instagram" alone
            // opens InstagramFragment directly with no segment bar.
            if (smValues.length > 1) {
                fragmentIntent = GOSegmentedMaker.createSegmentedFragment(titles, fragments, null);
            } else if (smValues.length == 1) {
                fragmentIntent = new FragmentIntent(fragments[0]);
            } else {
                fragmentIntent = new FragmentIntent(GOEmptyFragment.class);
            }

        } else if (MEDIAS.equalsIgnoreCase(mainFeatureAction)) {

            // The Class array is raw, so the albums fragment and the chosen video fragment can
            // share one array.
            Class[] classes;
            if (GOConfigManager.from(context).getString("video_webview_url") == null) {
                classes = new Class[] {AlbumsListFragment.class, VideosListFragment.class};
            } else {
                classes = new Class[] {AlbumsListFragment.class, YoutubeFragment.class};
            }

            // The two titles line up with the two classes above: the first labels albums, the
            // second labels videos.
            fragmentIntent = GOSegmentedMaker.createSegmentedFragment(new String[] {
                            textManager.getString(102000), textManager.getString(102001)},
                    classes, null);

        } else if(DEEZER_VIPLOUNGE.equalsIgnoreCase(mainFeatureAction)) {
            // Needs both the partner flag and a text entry equal to "true", ignoring case.
            // Boolean.valueOf returns false for null or any other string, which gives an empty
            // fragment.
            boolean isDeezerPartner = PartnerManager.Companion.getInstance().isDeezerPartner();
            if (isDeezerPartner && Boolean.valueOf(textManager.getString(502105))) {
                fragmentIntent = new FragmentIntent(DeezerVipLoungeHtmlController.class);
            } else {
                fragmentIntent = new FragmentIntent(GOEmptyFragment.class);
            }

        } else if(JOURNEY.equalsIgnoreCase(mainFeatureAction)) {
            fragmentIntent = new FragmentIntent(FanJourneyWebFragment.class);

        } else if (URL.equalsIgnoreCase(mainFeatureAction) && GOConfigManager.from(context)
                .getBoolean("webview_links_samepage_android") && args.length > 0) {
            String stringResource = args[0].matches("[0-9]+") ? textManager
                    .getString(Integer.parseInt(args[0])) : args[0];
            fragmentIntent = GOIntentHelper
                    .getUrlFragmentIntent(context, stringResource, true);

        } else if (mainFeatureAction.equalsIgnoreCase(GOTextManager.from(context).getString(984123))
                && context.getSharedPreferences("goevent", Context.MODE_PRIVATE)
                .getBoolean(GOUtils.getAllAccessAlreadyLogin(), false)) {
            // Reached only when the alias equals a text entry and the all-access login flag is
            // true in the "goevent" preferences. The HTML id itself comes from another text entry,
            // which must parse as an int.
            int htmlId = Integer.parseInt(GOTextManager.from(context).getString(984125));
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putInt("com.allevan.android.goevent.extra.ID", htmlId);
            fragmentIntent = new FragmentIntent(HtmlFragment.class, fragmentArgs);

        } else {
            /**
             * before going to the web debug, make sure you didn't miss a feature !
             */
            fragmentIntent = GOIntentHelper.getUrlFragmentIntent(context, mainFeatureAction, true);
        }

        // An alias that matched none of the branches reaches this point through the URL fragment
        // fallback, which gets only the part before the first slash.
        return fragmentIntent;
    }

    /**
     * Generates an activity intent from a feature alias.
     */
    public static Intent getIntentForFeature(Context context, String featureAction) {
        // The activity-side counterpart of getFragmentIntentForFeature. It handles only playlist,
        // radio, augmentedreality, url and tickets, and returns null for any other alias.
        if (featureAction == null) {
            return null;
        }

        // Stays null for unhandled aliases, and for tickets when no provider info is configured.
        Intent intent = null;
        GOTextManager gtm = GOTextManager.from(context);

        String mainFeatureAction;
        String[] args = new String[0];

        if (featureAction.split("/", 2).length > 1) {
            String[] arr = featureAction.split("/", 2);
            mainFeatureAction = arr[0];
            args = new String[]{arr[1]};
        } else {
            mainFeatureAction = featureAction;
        }

        // Both audio aliases share the code below and differ only in which config key supplies the
        // URL.
        if (PLAYLIST.equalsIgnoreCase(mainFeatureAction) || RADIO.equalsIgnoreCase(mainFeatureAction)) {
            String url = null;
            if (PLAYLIST.equalsIgnoreCase(mainFeatureAction)) {
                url = GOConfigManager.from(context).getString("playlist_url");
            } else if (RADIO.equalsIgnoreCase(mainFeatureAction)) {
                url = GOConfigManager.from(context).getString("radio_url");
            }
            // The player fragment gets the URL and starts with PLAYING false. Each recognised case
            // below adds AUDIO_TYPE to this same Bundle before it is wrapped in the intent.
            Bundle fragmentArgs = new Bundle();
            fragmentArgs.putBoolean("com.allevan.android.goevent.args.PLAYING", false);
            fragmentArgs.putString("com.allevan.android.goevent.args.AUDIO_URL", url);

            // The detected link type picks the branch: known streaming links open the full player,
            // and anything else falls to the default.
            GOLinkRecognizer.LinkType linkType = new GOLinkRecognizer().getLinkType(url);

            // Recognized audio links open the full player in a blur modal activity
            switch (linkType) {
                // Each recognised service uses the blur modal activity with no theme override: the
                // four-argument overload passes -1, so THEME is never set.
                case SOUNDCLOUD:
                    fragmentArgs.putSerializable("com.allevan.android.goevent.args.AUDIO_TYPE",
                            GOAudioConstants.AudioType.AudioTypeSoundcloud);
                    intent = createModalFragmentActivity(context,
                            GOBlurModalOneFragmentActivity.class,
                            AudioPlayerFullFragmentNext.class,
                            fragmentArgs);
                    // Added after the intent is built because createModalFragmentActivity sets
                    // only the modal, class and args extras.
                    intent.putExtra("com.allevan.android.goevent.gcframework.extra.BLUR_BACKGROUND", true);
                    break;
                case DEEZER:
                    // A Deezer link is further split into live radio or playlist by the same
                    // DeezerUtils check that the quiz branch uses to reject radio URLs.
                    if (DeezerUtils.isRadioUrl(url)) {
                        fragmentArgs.putSerializable("com.allevan.android.goevent.args.AUDIO_TYPE",
                                GOAudioConstants.AudioType.AudioTypeDeezerLive);
                    } else {
                        fragmentArgs.putSerializable("com.allevan.android.goevent.args.AUDIO_TYPE",
                                GOAudioConstants.AudioType.AudioTypeDeezerPlaylist);
                    }
                    intent = createModalFragmentActivity(context,
                            GOBlurModalOneFragmentActivity.class,
                            AudioPlayerFullFragmentNext.class,
                            fragmentArgs);
                    intent.putExtra("com.allevan.android.goevent.gcframework.extra.BLUR_BACKGROUND", true);
                    break;
                case SPOTIFY:
                    fragmentArgs.putSerializable("com.allevan.android.goevent.args.AUDIO_TYPE",
                            GOAudioConstants.AudioType.AudioTypeSpotify);
                    intent = createModalFragmentActivity(context,
                            GOBlurModalOneFragmentActivity.class,
                            AudioPlayerFullFragmentNext.class,
                            fragmentArgs);
                    intent.putExtra("com.allevan.android.goevent.gcframework.extra.BLUR_BACKGROUND", true);
                    break;
                case QOBUZ:
                    fragmentArgs.putSerializable("com.allevan.android.goevent.args.AUDIO_TYPE",
                            GOAudioConstants.AudioType.AudioTypeQobuz);
                    intent = createModalFragmentActivity(context,
                            GOBlurModalOneFragmentActivity.class,
                            AudioPlayerFullFragmentNext.class,
                            fragmentArgs);
                    intent.putExtra("com.allevan.android.goevent.gcframework.extra.BLUR_BACKGROUND", true);
                    break;
                case APPLEMUSIC:
                    fragmentArgs.putSerializable("com.allevan.android.goevent.args.AUDIO_TYPE",
                            GOAudioConstants.AudioType.AudioTypeAppleMusic);
                    intent = createModalFragmentActivity(context,
                            GOBlurModalOneFragmentActivity.class,
                            AudioPlayerFullFragmentNext.class,
                            fragmentArgs);
                    intent.putExtra("com.allevan.android.goevent.gcframework.extra.BLUR_BACKGROUND", true);
                    break;
                default:
                    // Unrecognised links, including a null URL when the config key is missing, go
                    // to GOIntentHelper.getUrlIntent instead of the player.
                    intent = GOIntentHelper.getUrlIntent(context, url);
                    break;

            }

        } else if(AUGMENTED_REALITY.equalsIgnoreCase(mainFeatureAction)) {
            // Uses the default GOOneFragmentActivity host with Bundle.EMPTY and no theme.
            intent = createModalFragmentActivity(context, AugmentedRealityFragment.class);
        }
        else if (URL.equalsIgnoreCase(mainFeatureAction)) {
            // Unlike the fragment factory, this branch has no config check. It needs an argument:
            // an all-digit one is a text id, anything else is used as the URL.
            intent = GOIntentHelper.getUrlIntent(context, args[0].matches("[0-9]+") ? gtm.getString(Integer.parseInt(args[0])) : args[0]);

        } else if (TICKETING.equalsIgnoreCase(mainFeatureAction)) {
            String providerInfo = GOConfigManager.from(context).getString("ticketing_provider_info");
            if(providerInfo != null && !providerInfo.isEmpty()) {
                try {
                    final JSONObject providerObj = new JSONObject(providerInfo);
                    // getString throws JSONException when the key is missing, so a missing "url"
                    // ends up in the catch below just like malformed JSON.
                    String url = providerObj.getString(CASHLESS_JSON_KEY_PROVIDER_URL);
                    intent = new GOUrlHelper().openTicketUrl(context, url);
                } catch (JSONException e) {
                    // Any JSON error makes the method return null straight away, the same result
                    // as an unhandled alias.
                    e.printStackTrace();
                    return null;
                }
            }
        }
        // Null unless one of the branches above assigned an intent.
        return intent;
    }


    /* Generates an intent to start a single fragment activity.
     */

    public static Intent createModalFragmentActivity(Context context, Class<? extends Fragment> fragmentClass) {
        // Uses the default host activity, Bundle.EMPTY arguments and style -1, which the final
        // overload treats as no theme.
        return createModalFragmentActivity(context, fragmentClass, Bundle.EMPTY);
    }

    /**
     * Lets the caller pick the host activity, with empty arguments and no theme.
     */
    public static Intent createModalFragmentActivity(Context context,
                                                     Class<? extends GCOneFragmentActivity> activityClass,
                                                     Class<? extends Fragment> fragmentClass) {
        return createModalFragmentActivity(context, activityClass, fragmentClass, Bundle.EMPTY);
    }

    public static Intent createModalFragmentActivity(Context context,
                                                     Class<? extends Fragment> fragmentClass,
                                                     Bundle args) {
        // Supplies GOOneFragmentActivity as the host and -1 as the style, so no THEME extra is
        // written.
        return createModalFragmentActivity(context, GOOneFragmentActivity.class, fragmentClass, args, -1);
    }

    public static Intent createModalFragmentActivity(Context context,
                                                     Class<? extends GCOneFragmentActivity> activityClass,
                                                     Class<? extends Fragment> fragmentClass,
                                                     Bundle args) {
        // Keeps the caller's host activity and arguments, with -1 so no THEME extra is written.
        return createModalFragmentActivity(context, activityClass, fragmentClass, args, -1);
    }

    public static Intent createModalFragmentActivity(Context context,
                                                     Class<? extends Fragment> fragmentClass,
                                                     Bundle args, int styleResourceId) {
        // Uses the default host activity but passes the caller's style on to the final overload.
        return createModalFragmentActivity(context, GOOneFragmentActivity.class, fragmentClass, args, styleResourceId);
    }

    /**
     * Every other overload ends here. The host activity reads the fragment class and arguments
     * from these extras and shows them as a modal.
     */
    public static Intent createModalFragmentActivity(Context context,
                                               Class<? extends GCOneFragmentActivity> activityClass,
                                               Class<? extends Fragment> fragmentClass,
                                               Bundle args, int styleResourceId) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("com.allevan.android.goevent.gcframework.extra.PRESENT_AS_MODAL", true);
        // A Class object is Serializable, so this stores the fragment class itself rather than its
        // name.
        intent.putExtra("com.allevan.android.goevent.activity.EXTRA_CLASS", fragmentClass);
        intent.putExtra("com.allevan.android.goevent.activity.EXTRA_ARGS", args);
        // Only positive style ids are stored. The -1 passed by the shorter overloads, and 0, leave
        // the host on its default theme.
        if (styleResourceId > 0) {
            intent.putExtra("com.allevan.android.goevent.gcframework.extra.THEME", styleResourceId);
        }
        return intent;
    }

    /**
     * Resolves a text entry holding comma-separated ids, e.g. "4,7,9", and stores them as the int
     * array [4, 7, 9] under the given key. Returns the same Bundle, now changed, so calls can be
     * chained.
     */
    public static Bundle putTagInQueryInArgsBundle(Context context, Bundle bundle, String key,
                                                    int resStringToParse) {
        String str = GOTextManager.from(context)
                .getString(resStringToParse);
        // A null or empty entry leaves the Bundle untouched, so the key stays absent rather than
        // being set to an empty array.
        if (!TextUtils.isEmpty(str)) {
            // Entries are not trimmed, so "4, 7" makes Integer.parseInt throw
            // NumberFormatException on " 7".
            String[] ids = str.split(",");
            int[] intIds = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                intIds[i] = Integer.parseInt(ids[i]);
            }
            // An entry made only of commas, like ",", splits into zero elements and is skipped
            // here.
            if (intIds.length > 0) {
                bundle.putIntArray(key, intIds);
            }
        }
        // If the key was already present from an earlier pair, the new array replaces it.
        return bundle;
    }

    /**
     * Reads pipe-separated "type:textId" pairs. For example "F:12|E:13" resolves text entry 12
     * into FILTER_TAG_IDS and entry 13 into EXCLUDE_TAG_IDS on the caller's Bundle.
     */
    public static void parseTaggedFeatureUrl(Context context, Bundle bundle, String args) {
        // The pipe is escaped because String.split takes a regular expression, where a bare "|"
        // means alternation.
        String[] pairs = args.split("\\|");
        String[] pair;
        String key;

        for (int i = 0; i < pairs.length; i++) {
            // A pair must split into exactly two pieces. "F", "F:1:2" and an empty string are
            // skipped without error.
            pair = pairs[i].split(":");
            key = null;

            if (pair.length == 2) {
                // Types are compared case-sensitively with the enum constant names E, F and R. Any
                // other letter leaves key null and the pair is ignored.
                if (pair[0].equals(GOTextManager.StringKey.Sensible.TagsFilterSeparator.FilterType.E.name())) {
                    key = "com.allevan.android.goevent.goframework.args.EXCLUDE_TAG_IDS";
                } else if (pair[0].equals(GOTextManager.StringKey.Sensible.TagsFilterSeparator.FilterType.F.name())) {
                    key = "com.allevan.android.goevent.goframework.args.FILTER_TAG_IDS";
                } else if (pair[0].equals(GOTextManager.StringKey.Sensible.TagsFilterSeparator.FilterType.R.name())) {
                    key = "com.allevan.android.goevent.goframework.args.RESTRICTED_TAG_IDS";
                }

                // The text id after the colon must be digits, or Integer.parseInt throws
                // NumberFormatException.
                if (key != null) {
                    putTagInQueryInArgsBundle(context, bundle, key, Integer.parseInt(pair[1]));
                }
            }
        }
    }

    /**
     * Reads a "mapId[/venue/poiId]" path. With no maps it returns the map list. With no id it
     * opens the single map, or the list when there are several. Maps with friend finder whose
     * onboarding is not COMPLETED open the onboarding screen first.
     */
    public static FragmentIntent getIntentForMapParameters(final Context context, String mapParameters) {
        // This fallback, with no arguments, is returned only when the manager holds no maps.
        final FragmentIntent intent = new FragmentIntent(MapsListFragment.class);

        final GOMapManager mapManager = GOMapManager.from(context);
        String groundOverlayIdParameter = null;
        String poiIdParameter = null;


        // Unlike the alias split, this split has no limit, so "3/venue/42" gives three segments.
        String[] parameters = new String[0];
        if (mapParameters != null) {
            parameters = mapParameters.split("/");
        }

        if (mapManager.getMaps().size() > 0) { // Only do something if there is at least one map
            if (parameters.length > 0) { //gets the map ID
                // The first segment is always taken as the map id. It is parsed as an int further
                // down and must be digits.
                groundOverlayIdParameter = parameters[0];
            }
            // A focused venue is set only for exactly three segments with "venue" in the middle:
            // "3/venue/42" focuses 42, while "3/venue" or "3/room/42" ignore the venue.
            if (parameters.length == 3) {
                if (parameters[1].equals(VENUE)) {
                    poiIdParameter = parameters[2];
                }
            }
            Map mapToDisplay = null;
            Bundle bundle = new Bundle();

            if (groundOverlayIdParameter == null) {
                /* if there is more than one map, display the map list activity otherwise display the map if it does not have option to turn on Friend finder or display the onboarding if not done yet */
                if (GOMapManager.from(context).getMaps().size() > 1) {
                    // The bundle is still empty here, so any venue in the path is ignored when
                    // several maps exist and no id was given.
                    return new FragmentIntent(MapsListFragment.class, bundle);
                } else {
                    // With exactly one map, it is read from getMapsList() by position 0, not from
                    // getMaps() by id.
                    final Map map = mapManager.getMapsList().get(0);
                    final FriendsFinderManager.OnBoardingManager.Stage stage = FriendsFinderManager.OnBoardingManager.currentStage(context);
                    // Onboarding comes before the map only when the map has friend finder on and
                    // the stored stage is anything other than COMPLETED. The same test is repeated
                    // in the id branch below.
                    if (map.isFriendFinderActivated() && stage != FriendsFinderManager.OnBoardingManager.Stage.COMPLETED) {
                        bundle.putInt("com.allevan.android.goevent.fragment.ARGS_MAP_ID", map.getId());
                        if (poiIdParameter != null) {
                            bundle.putInt("com.allevan.android.goevent.fragment.ARGS_FOCUSED_VENUE_ID", Integer.parseInt(poiIdParameter));
                        }

                        // The onboarding screen gets the same map and venue keys that
                        // GoogleMapFragment would receive, so it has what it needs to show that
                        // map next.
                        return new FragmentIntent(FriendsFinderOnboardingFragment.class, bundle);
                    } else {
                        mapToDisplay = map;
                    }
                }

            } else {
                // if map ID parameter is given, display the map if it does not have option to turn on Friend finder or display the onboarding if not done yet
                final Map map = mapManager.getMaps().get(Integer.parseInt(groundOverlayIdParameter));
                // The map here was looked up in getMaps() with the parsed first segment as the
                // key.
                final FriendsFinderManager.OnBoardingManager.Stage stage = FriendsFinderManager.OnBoardingManager.currentStage(context);
                // Same onboarding rule as the single-map case, applied to the map chosen by id.
                if (map.isFriendFinderActivated() && stage != FriendsFinderManager.OnBoardingManager.Stage.COMPLETED) {
                    bundle.putInt("com.allevan.android.goevent.fragment.ARGS_MAP_ID", map.getId());
                    if (poiIdParameter != null) {
                        bundle.putInt("com.allevan.android.goevent.fragment.ARGS_FOCUSED_VENUE_ID", Integer.parseInt(poiIdParameter));
                    }

                    return new FragmentIntent(FriendsFinderOnboardingFragment.class, bundle);
                } else {
                    mapToDisplay = map;
                }
            }
            // In both branches that reach this point, mapToDisplay was just set to the looked-up
            // map.
            if (mapToDisplay != null) {
                bundle.putInt("com.allevan.android.goevent.fragment.ARGS_MAP_ID", mapToDisplay.getId());
                if (poiIdParameter != null) {
                    bundle.putInt("com.allevan.android.goevent.fragment.ARGS_FOCUSED_VENUE_ID", Integer.parseInt(poiIdParameter));
                }

                return new FragmentIntent(GoogleMapFragment.class, bundle);
            }
        }
        // Reached only when there are no maps at all.
        return intent;
    }

    /**
     * Used to generate a webview.
     * The first segment of deviceIdWebviewParameters selects the webview module type;
     * when the module is already done (registered, reservation QR code stored) the QR code is displayed instead.
     */
    public static FragmentIntent getIntentForDeviceIDWebviewParameters(Context context, String deviceIdWebviewParameters) {
        // Only the first segment chooses the module. Matching uses a string switch, which is
        // case-sensitive, unlike the feature alias matching.
        String[] parameters;

        Bundle args = null;
        if (deviceIdWebviewParameters != null) {
            parameters = deviceIdWebviewParameters.split("/", 2);

            // A Bundle chooses the webview fragment. Leaving args null, which only the reservation
            // and registration cases do, switches the result to QRDisplayFragment.
            switch (parameters[0]) {
                case REDIRECTION_WEBVIEW:
                    args = new Bundle();
                    args.putString("com.allevan.android.goevent.extra.MODULE_TYPE", WebviewModuleType.REDIRECTION.getUrlPath());
                    if (parameters.length > 1) {
                        // Without a second segment, the redirection module is opened with no
                        // REDIRECTION_URL extra.
                        args.putString("com.allevan.android.goevent.extra.REDIRECTION_URL", parameters[1]);
                    }
                    break;

                case RESERVATION_WEBVIEW:
                    // A QR code string stored in the "goevent" preferences means the reservation
                    // is done, so args stays null and the QR code is shown.
                    if (context.getSharedPreferences("goevent", Context.MODE_PRIVATE).getString(GOUtils
                            .getQRCodeKey(), null) == null) {
                        args = new Bundle();
                        args.putString("com.allevan.android.goevent.extra.MODULE_TYPE", WebviewModuleType.RESERVATION.getUrlPath());
                    }
                    break;

                case BADGES_WEBVIEW:
                    args = new Bundle();
                    args.putString("com.allevan.android.goevent.extra.MODULE_TYPE", WebviewModuleType.BADGES.getUrlPath());
                    break;

                case PHOTOS_WEBVIEW:
                    args = new Bundle();
                    args.putString("com.allevan.android.goevent.extra.MODULE_TYPE", WebviewModuleType.PHOTOS.getUrlPath());
                    break;
                case MICROSITE_WEBVIEW:
                    args = new Bundle();
                    args.putString("com.allevan.android.goevent.extra.MODULE_TYPE", WebviewModuleType.MICROSITE.getUrlPath());
                    break;

                case REGISTRATION_WEBVIEW:
                    // Once the device counts as registered, args stays null and the QR display
                    // replaces the registration webview.
                    if (!DeviceIdWebviewUtil.INSTANCE.isRegistered(context)) {
                        args = new Bundle();
                        args.putString("com.allevan.android.goevent.extra.MODULE_TYPE", WebviewModuleType.REGISTRATION.getUrlPath());
                    }
                    break;

                // Unknown module names still open the webview, with an empty Bundle and no
                // MODULE_TYPE, just like a null parameter string.
                default:
                    args = new Bundle();
                    break;
            }
        } else {
            args = new Bundle();
        }
        // For example, "reserve" with a stored QR code gives QRDisplayFragment, while "badges"
        // always gives the webview with the badges module path.
        return (args == null) ? new FragmentIntent(QRDisplayFragment.class) : new FragmentIntent(DeviceIdWebviewFragment.class, args);
    }

    /**
     * Maps names from "social_media_order" to a text id for the segment title and the fragment
     * class that shows that network.
     */
    enum SocialNetwork {
        instagram(134, InstagramFragment.class),
        twitter(133, TwitterFragment.class),
        facebook(132, FacebookFragment.class),
        /**
         * Fallback for unrecognised names. It gives an empty fragment with its own label, so one
         * bad entry does not stop the rest of the list.
         */
        error(112, GOEmptyFragment.class);

        /**
         * A GOTextManager entry id, resolved only when getLabel is called.
         */
        int labelResId;
        Class fragmentClass;

        SocialNetwork(int labelResId, Class fragmentClass) {
            this.labelResId = labelResId;
            this.fragmentClass = fragmentClass;
        }

        /**
         * Matching ignores case but not surrounding spaces, and anything else, null included,
         * returns error, never null.
         */
        public static SocialNetwork fromName(String name) {
            if (INSTAGRAM.equalsIgnoreCase(name)) {
                return instagram;
            } else if (TWITTER.equalsIgnoreCase(name)) {
                return twitter;
            } else if (FACEBOOK.equalsIgnoreCase(name)) {
                return facebook;
            }
            return error;
        }

        /**
         * The label is looked up on each call, so it follows the current text set.
         */
        public String getLabel(Context context) {
            return GOTextManager.from(context).getString(labelResId);
        }

        public Class getFragmentClass() {
            return fragmentClass;
        }
    }

    /**
     * The result type of the fragment factories: which GOFragment class to show and the Bundle for
     * it, along with launcher extras and an optional background.
     */
    public static class FragmentIntent {
        public Class<? extends GOFragment> clzz;
        public Bundle args;
        public Bundle extras; // launcher arguments
        /**
         * Zero means no custom background. None of the factory methods above set it.
         */
        public int customBackgroundResId = 0;

        public FragmentIntent(Class<? extends GOFragment> fragmentClass) {
            // Leaves args null rather than empty, so fragments built this way must allow missing
            // arguments. Extras become Bundle.EMPTY through the next constructor.
            this(fragmentClass, null);
        }

        public FragmentIntent(Class<? extends GOFragment> fragmentClass, Bundle args) {
            // Extras default to the shared, empty Bundle.EMPTY.
            this(fragmentClass, args, Bundle.EMPTY);
        }

        /**
         * Keeps the given Bundles as they are, so later changes made by the caller show through
         * these fields.
         */
        public FragmentIntent(Class<? extends GOFragment> fragmentClass, Bundle args, Bundle extras) {
            this.clzz = fragmentClass;
            this.args = args;
            this.extras = extras;
        }

        public Class<? extends GOFragment> getFragmentClass() {
            return clzz;
        }

    }
}
