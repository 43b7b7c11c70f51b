/*
 * Holds the server endpoints as static URL strings assembled from a few host roots.
 * Build.isServerProductionMode() chooses each root once, at class initialization, and every path
 * below is concatenated onto a root. The mode in force when the class is first used therefore
 * fixes every URL for the process. Many values are templates whose %s and %d placeholders must be
 * filled with String.format, in the order they appear, before use.
 */
package com.allevan.android.goevent.goframework.util;

@SuppressWarnings("HardCodedStringLiteral")
public class GOWebServiceUtils {

	/**
	 * Static fields initialize in source order, and each derived value refers to an earlier one,
	 * so moving a line above the field it uses is rejected as an illegal forward reference.
	 */
	private static final String s3Root = Build.isServerProductionMode() ? "https://event-data.storage.example/" : "https://preprod-event-data.storage.example/";
	private static final String s3EventRoot = s3Root + "festival/2019/";

    /**
     * Two %s placeholders, filled left to right.
     */
    public static final String USER_STATE_ENDPOINT = "https://user-state.vendor.example/%s/states/%s";

	/**
	 * OTA server urls
	 */
	public static final String OTA_FILE_SCHEDULE_SQLITE = "schedule_\\d+.sqlite";
	/**
	 * OTA_FILE_SCHEDULE_SQLITE is a regular expression matching names this format produces; for
	 * example, 12 gives schedule_12.sqlite.
	 */
	public static final String OTA_FILE_SCHEDULE_SQLIT_FORMAT = "schedule_%d.sqlite";
	public static final String OTA_HOST = s3EventRoot + "latest/";
	public static final String OTA_PATH_FILE_VERSION = OTA_HOST + "version";
	public static final String OTA_PATH_FILE_SCHEDULE_ZIP = OTA_HOST + "schedule.zip";
	/**
	 * %d takes an integer version, so 3 gives ...latest/data-v3.zip; a String argument makes
	 * String.format throw IllegalFormatConversionException.
	 */
	public static final String OTA_PATH_FILE_DATA_ZIP_FORMAT = OTA_HOST + "data-v%d.zip";

	/**
	 * Teaser S3 bucket urls
	 */
	public static final String TEASER_HOST = s3EventRoot;

	/**
	 * Maps S3 bucket urls
	 */
	public static final String MAP_HOST = s3EventRoot + "maps/";
	public static final String MAP_PATH_FILE_DATA_ZIP_FORMAT = MAP_HOST + "map-%d.zip";

	/**
	 * Push API urls
	 */
	public static final String PUSH_BASE_ROOT = Build.isServerProductionMode() ? "https://api2.vendor.example/" : "https://preprod-api2.vendor.example/";
	public static final String PUSH_API_BASE_PATH = PUSH_BASE_ROOT + "alerts/android/";
	public static final String PUSH_API_REGISTER_PATH = PUSH_API_BASE_PATH + "register.php";
	public static final String PUSH_API_UNREGISTER_PATH = PUSH_API_BASE_PATH + "unregister.php";

	/**
	 * API1 urls
	 */
	private static final String api1Root = Build.isServerProductionMode() ? "https://api1.vendor.example/" : "https://preprod-api1.vendor.example/";


	private static final String photosRoot = new StringBuilder(api1Root).append("photos/festival-2019/").toString();
	/**
	 * These length limits sit beside the picture endpoints; the URL strings do not enforce them.
	 */
	public static final int PICTURE_TITLE_MAX_LENGTH = 200;
	public static final int PICTURE_AUTHOR_MAX_LENGTH = 50;
	/**
	 * Arguments run as an integer for lang-%d, then a string; the album-pictures template takes an
	 * extra leading string for album-%s.
	 */
	public static final String PICTURE_PATH_GET_ALBUMS = photosRoot + "list/lang-%d/%s/";
	public static final String PICTURE_PATH_GET_ALBUM_PICTURES = photosRoot + "album-%s/pictures/list/lang-%d/%s/";
	public static final String PICTURE_PATH_POST_ALBUM_PICTURE = photosRoot + "album-%s/pictures/add/%s/";

	private static final String videosRoot = new StringBuilder(api1Root).append("videos/festival-2019/").toString();
	public static final String VIDEOS_PATH_GET_VIDEOS = videosRoot + "list/lang-%d/%s/";

	private static final String newslettersRoot = new StringBuilder(api1Root).append("newsletters/festival-2019/").toString();
	public static final String NEWSLETTER_PATH_ADD_EMAIL = newslettersRoot + "add/%s/";

    /**
     * The placeholders are copied into the constant unchanged and are replaced only when a caller
     * formats the string.
     */
    public static final String NEWS_BASE = new StringBuilder(api1Root).append("news/festival-2019/rss/lang-%d/%s/").toString();

    public static final String FORM_URL = new StringBuilder(api1Root).append("forms/%s/form-0/lang-%d/%s/").toString();

	private static final String twitterRoot = new StringBuilder(api1Root).append("twitter/festival-2019/").append("list/").toString();
	/**
	 * Both Twitter templates carry a fixed limit-30 segment and take two string arguments.
	 */
	public static final String TWITTER_USER_TIMELINE = twitterRoot + "userId-%s/limit-30/%s/";
	public static final String TWITTER_SEARCH = twitterRoot + "search-%s/limit-30/%s/";

    /**
     * Api3 urls
     */
	private static final String api3Root = Build.isServerProductionMode() ? "https://api3.vendor.example/" : "https://preprod-api3.vendor.example/";
	/**
	 * accountRoot has no trailing slash, so every path appended to it starts with one.
	 */
	private static final String accountRoot = api3Root + "account/festival-2019";

	public static final String GC_ACCOUNT_LOGIN_BASE = accountRoot + "/user/";
	public static final String GC_ACCOUNT_FAVORITES_LIST = accountRoot + "/user-%s/favorites/list/";
	public static final String GC_ACCOUNT_FAVORITES_UPDATE = accountRoot + "/user-%s/favorites/update/";
	public static final String GC_ACCOUNT_FRIENDS_FAVORITES = accountRoot + "/user-%s/favorites/friends/";
	public static final String MR_BASE_URL = api3Root + "musicrecommender/festival-2019";
	/**
	 * Unlike the %s user placeholders in the account paths, this %d needs an integer-type
	 * argument.
	 */
	public static final String MR_FB_LIKES = MR_BASE_URL + "/user-%d/likes/";
    public static final String MR_USER_RECOMMENDATIONS = MR_BASE_URL + "/user-%d/recommendations/";
	public static final String MR_RECOMMENDATIONS = MR_BASE_URL + "/recommendations/";
	/**
	 * FF_BASE_URL already holds the user placeholder, so each derived path takes one argument; for
	 * example, "42" gives .../user/42/friends/.
	 */
	public static final String FF_BASE_URL = api3Root + "friendfinder/festival-2019/user/%s/";
	public static final String FF_FRIENDS_LIST = FF_BASE_URL + "friends/";
	public static final String FF_UPDATE_LOCATION = FF_BASE_URL + "location/";

    /**
     * Spotify User Authentication URLS
     */
    private static final String spotifyRoot = new StringBuilder(api3Root).append("spotify/").toString();
    public static final String SPOTIFY_TOKEN_SWAP_FORMAT = spotifyRoot + "swap/%s";
    public static final String SPOTIFY_TOKEN_REFRESH_FORMAT = spotifyRoot + "refresh/%s";

    public static final String RATING_UPDATE_URL = api3Root + "ratings/festival-2019/";
    public static final String RATING_ADD_URL = RATING_UPDATE_URL + "add/";

    /**
     * S3 images urls
     */
    public static final String S3_IMAGES_BASE = Build.isServerProductionMode() ?
            "https://event-images.storage.example/" :
            "https://preprod-event-images.storage.example/";
    public static final String S3_IMAGES = S3_IMAGES_BASE + "festival-2019/d6a432f7/";
    /**
     * The single %s takes an image name, so "abc" gives S3_IMAGES followed by mobile/abc.jpg.
     */
    public static final String S3_IMAGE_SCHEDULE = S3_IMAGES + "mobile/%s.jpg";

	/**
	 * CDN API1 urls
	 */
	private static final String cdnApi1Root = Build.isServerProductionMode() ? "https://cdn-api1.vendor.example/" : "https://preprod-api1.vendor.example/";

	/**
	 * When production mode is off, cdnApi1Root holds the same host as api1Root, so alert requests
	 * and API1 requests go to one server.
	 */
	private static final String alertsRoot = new StringBuilder(cdnApi1Root).append("alerts/festival-2019/").toString();
	public static final String ALERT_PATH_GET_LIST = alertsRoot + "list/lang-%d/%s/";
	/**
	 * Takes three arguments in order: a string, an integer language, then a string.
	 */
	public static final String ALERT_PATH_GET_ITEM = alertsRoot + "alert-%s/lang-%d/%s/";
}
