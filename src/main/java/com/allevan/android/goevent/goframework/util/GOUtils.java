/*
 * Maps the numeric content types in BaseType to the names in Name and PluralName through two
 * SparseArray tables, and supplies fixed strings used as file names and preference keys. The
 * tables are filled once in the static initializer and only read afterwards. Lookups by type read
 * a table directly. Lookups by name scan a table in ascending key order and fall back to
 * BaseType.EVENT. Most key strings end in the same suffix, and a few carry none.
 */
package com.allevan.android.goevent.goframework.util;

import android.util.SparseArray;

import com.allevan.android.goevent.goframework.manager.GOTutorialManager;

/**
 * Class to grouped constants and utils method for the project
 */
public class GOUtils {

	/**
	 * Numeric content type codes; implementing classes inherit the constants and report their own
	 * code through getBaseType. The value 5 is not assigned, and UNDEFINED has no table entry, so
	 * getNameForType returns null for both.
	 */
	public interface BaseType {
		int UNDEFINED = -1;
		int EVENT = 0;
		int SHOW = 1;
		int ARTIST = 2;
		int PERFORMANCE = 3;
		int VENUE = 4;
		int DATE = 6;
		int HTML = 7;
		int AD = 8;

		int getBaseType();
	}

	/**
	 * Singular names stored in singularNames; getTypeForName compares against them with equals, so
	 * case must match exactly.
	 */
	public interface Name {
		String EVENT = "event";
		String SHOW = "show";
		String ARTIST = "artist";
		String PERFORMANCE = "performance";
		String VENUE = "venue";
		String DATE = "date";
		String HTML = "html";
		String AD = "ad";
	}


	public interface PluralName {
		String EVENT = "events";
		String SHOW = "shows";
		String ARTIST = "artists";
		String PERFORMANCE = "performances";
		String VENUE = "venues";
		String DATE = "dates";
		String HTML = "htmls";
		String AD = "ads";
	}

	/**
	 * SparseArray keeps its keys sorted, so the index loops in the lookups visit type codes in
	 * ascending order.
	 */
	private static SparseArray<String> singularNames = new SparseArray<>();
	private static SparseArray<String> pluralNames;
	static {
		singularNames.put(BaseType.EVENT, Name.EVENT);
		singularNames.put(BaseType.SHOW, Name.SHOW);
		singularNames.put(BaseType.ARTIST, Name.ARTIST);
		singularNames.put(BaseType.PERFORMANCE, Name.PERFORMANCE);
		singularNames.put(BaseType.VENUE, Name.VENUE);
		// the date type is mapped to the venue name
		singularNames.put(BaseType.DATE, Name.VENUE);
		singularNames.put(BaseType.HTML, Name.HTML);
		singularNames.put(BaseType.AD, Name.AD);

		// Static field initializers and this block run in source order, so singularNames already
		// exists above, while pluralNames must be created here before its first put.
		pluralNames = new SparseArray<>();
		pluralNames.put(BaseType.EVENT, PluralName.EVENT);
		pluralNames.put(BaseType.SHOW, PluralName.SHOW);
		pluralNames.put(BaseType.ARTIST, PluralName.ARTIST);
		pluralNames.put(BaseType.PERFORMANCE, PluralName.PERFORMANCE);
		pluralNames.put(BaseType.VENUE, PluralName.VENUE);
		// As in the singular table, DATE reuses the venue entry, so getPluralNameForType(DATE)
		// gives "venues" and PluralName.DATE never appears in the table.
		pluralNames.put(BaseType.DATE, PluralName.VENUE);
		pluralNames.put(BaseType.HTML, PluralName.HTML);
		pluralNames.put(BaseType.AD, PluralName.AD);
	}

	/**
	 * Joins a fixed prefix, the type's toString() and the suffix; a null type throws
	 * NullPointerException, and two types with the same toString() share one key.
	 */
	public static String getTutorialKey(GOTutorialManager.Type tutoType) {
		return "tutorial_displayed_" + tutoType.toString() + "_xgamesminneapolis-2019";
	}

	/**
	 * Linear reverse lookup where the first equal value wins. Because keys are ascending, "venue"
	 * matches VENUE (4) before DATE (6), so DATE is never returned. A null or unknown name matches
	 * nothing and yields BaseType.EVENT, which the caller cannot tell apart from a real "event"
	 * match.
	 */
	public static int getTypeForName(String type) {
		int count = singularNames.size();
		for (int i = 0; i < count; i++) {
			// equals is called on the stored value, which is never null, so a null argument
			// compares unequal instead of throwing.
			if (singularNames.valueAt(i).equals(type)) {
				return singularNames.keyAt(i);
			}
		}
		return BaseType.EVENT;
	}

	/**
	 * Same scan over the plural table: "venues" gives VENUE, while "dates" matches nothing and,
	 * like null, falls back to EVENT.
	 */
	public static int getTypeForPluralName(String type) {
		int count = pluralNames.size();
		for (int i = 0; i < count; i++) {
			if (pluralNames.valueAt(i).equals(type)) {
				return pluralNames.keyAt(i);
			}
		}
		return BaseType.EVENT;
	}

	/**
	 * SparseArray.get returns null for a code with no entry, such as UNDEFINED (-1) or 5, so
	 * callers get null rather than a default.
	 */
	public static String getNameForType(int type) {
		return singularNames.get(type);
	}

	/**
	 * Plural counterpart of getNameForType; DATE (6) yields "venues".
	 */
	public static String getPluralNameForType(int type) {
		return pluralNames.get(type);
	}


	// file names

	public static final String SHARED_PREFS = "goevent";
	public static final String JOURNEY = "journey";
	public static final String BEACON_PREFS = "beacons";
	public static final String NOTIFICATION_PREFS = "notifications";


	// preferences keys

	public static String getApplicationVersionKey() {
		// Most keys from here on end in the same suffix, so a key built with a different suffix is
		// a different string and reads none of these values.
		return "application_version_xgamesminneapolis-2019";
	}

	public static String getAlertTimeKey() {
		return "alert_time_before_xgamesminneapolis-2019";
	}

	public static String getAudioQuizBestScore() {
		return "audio_quiz_best_score_xgamesminneapolis-2019";
	}
	public static String getBatteryLastAlertDate() {
		return "last_alert_date_xgamesminneapolis-2019";
	}
	public static String getBluetoothActivatedKey() {
		return "bluetooth_activated_xgamesminneapolis-2019";
	}

	public static String getBluetoothIsSetKey() {
		return "bluetooth_is_set_xgamesminneapolis-2019";
	}

	public static String getCameraPermissionKey() {
		return "photo_permission_xgamesminneapolis-2019";
	}

	public static String getCameraIsSetKey() {
		return "photo_permission_is_set_xgamesminneapolis-2019";
	}

	public static String getFavoriteKey() {
		return "favorites_xgamesminneapolis-2019";
	}

	public static String getColocatorDisable() {
		return "colocatorDisable_xgamesminneapolis-2019";
	}

	public static String getConsent() {
		return "consent_xgamesminneapolis-2019";
	}

	public static String getFbPlacesOnMapKey() {
		return "fb_places_first_time_xgamesminneapolis-2019";
	}

	public static String getAllAccessAlreadyLogin() {
		return "all_access_already_login_xgamesminneapolis-2019";
	}

	public static String getFanjourneySubscribeKey() {
		return "fanjourney_subscribe_xgamesminneapolis-2019";
	}

	public static String getFirstFavoriteAnimationPerformed() {
	    return "favorite_reminder_animation_performed_xgamesminneapolis-2019";
	}

	public static String getFriendsFinderMaxFiendsOnMapKey() {
		return "friends_finder_max_friends_on_map_xgamesminneapolis-2019";
	}

	public static String getFriendsFinderOnboardingStageKey() {
		return "friends_finder_onboarding_stage_xgamesminneapolis-2019";
	}

	public static String getFriendsFinderSharingActivated() {
		return "friends_finder_sharing_activated_xgamesminneapolis-2019";
	}

	public static String getFiendsFavoritePrefsKey() {
		return "friends_favorites_prefs_key_xgamesminneapolis-2019";
	}

	public static String getGcUserIdKey() {
		// One of the few keys with no suffix, so its string stays the same whatever suffix the
		// other keys carry.
		return "gc_user_id";
	}

	public static String getGcUser() {
		return "gc_user_xgamesminneapolis-2019";
	}

	public static String getJourneyEventsKey() {
		return "journey_events_xgamesminneapolis-2019";
	}

	public static String getJourneyIsEnabledKey() {
		return "journey_is_enabled_xgamesminneapolis-2019";
	}

	public static String getJourneyIsRunningKey() {
		return "journey_is_running_xgamesminneapolis-2019";
	}

	public static String getJourneyShowsIds() {
		return "journey_shows_xgamesminneapolis-2019";
	}

	public static String getJourneyShowsRemovedKey() {
		return "journey_shows_removed_xgamesminneapolis-2019";
	}

	public static String getLanguage() {
		return "language_xgamesminneapolis-2019";
	}

	public static String getLocationPermissionKey() {
		return "location_permission_xgamesminneapolis-2019";
	}

	public static String getLocationIsSetKey() {
		return "location_permission_is_set_xgamesminneapolis-2019";
	}

	public static String getLocationNeverAskAgain() {
		// No suffix here either, unlike the neighbouring location keys.
		return "location_never_ask_again";
	}

	public static String getMapPersonalMarkersKey() {
		return "map_personal_markers_xgamesminneapolis-2019";
	}

	public static String getMapSearchResultTypeKey() {
		return "map_search_result_type_xgamesminneapolis-2019";
	}

	public static String getMapSearchResultIdKey() {
		return "map_search_result_id_xgamesminneapolis-2019";
	}

	public static String getNotifcationIsSetKey() {
		return "notification_is_set_xgamesminneapolis-2019";
	}

	public static String getNotification() {
		return "notification_xgamesminneapolis-2019";
	}

	public static String getNotificationPermissionKey() {
		return "notification_permission_xgamesminneapolis-2019";
	}

	public static String getNotificationVibration() {
		return "notification_vibration_xgamesminneapolis-2019";
	}

	public static String getNotificationSound() {
		return "notification_sound_xgamesminneapolis-2019";
	}

    /**
     * The messaging keys below are bare words without the suffix, except getMessagingPrefs.
     */
    public static String getMessagingRegistrationIdKey() {
        return "registration_id";
    }

    public static String getMessagingUnregisteringBackoffKey() {
        return "unregistering_backoff";
    }

    public static String getMessagingRegisteringBackoffKey() {
        return "registering_backoff";
    }

    public static String getMessagingRegistrationLangKey() {
        return "registration_lang";
    }

    public static String getMessagingRegistrationStateKey() {
        // Returns the bare word "state", which is also the start of getStartingStateKey's string;
        // the two differ only by that suffix.
        return "state";
    }

    public static String getMessagingPrefs() {
        return "gcm_xgamesminneapolis-2019";
    }

	public static String getOnBoardingIsFinishedKey() {
		return "onboarding_is_finished_xgamesminneapolis-2019";
	}

	public static String getPrivacyAcceptedKey() {
		return "privacy_accepted_xgamesminneapolis-2019";
	}

	public static String getQRCodeKey() {
		return "qr_code_generic_xgamesminneapolis-2019";
	}

    public static String getFacebookPrefId() {
        return "facebook_xgamesminneapolis-2019";
    }

    public static String getMetricsKey() {
        return "metrics_xgamesminneapolis-2019";
    }
    public static String getMetricsFacebookIdKey() {
        return "metrics_facebook_id_xgamesminneapolis-2019";
    }
    public static String getMetricsFacebookIdentityTimeKey() {
        return "metrics_facebook_identity_time_xgamesminneapolis-2019";
    }

    public static String getDeezer() {
        return "deezer_xgamesminneapolis-2019";
    }

	public static String getDeezerPopupShown() {
		return "deezer_popup_shown_xgamesminneapolis-2019";
	}

	public static String getDeezerVipLoungeFormCompleted() {
		return "deezerVipLoungeFormCompleted_xgamesminneapolis-2019";
	}

    public static String getRatingsKey() {return "rating_xgamesminneapolis-2019";}

    public static String getRootStateKey() {return "root_state_xgamesminneapolis-2019";}
	public static String getShareFavoritesKey() {return "share_favorites_xgamesminneapolis-2019";}

    public static String getSound() {return "sound_xgamesminneapolis-2019";}

	public static String getSpotifyAccessToken() {return "spotifyAccessToken_xgamesminneapolis-2019";}

	public static String getSpotifyRefreshToken() {return "spotifyRefreshToken_xgamesminneapolis-2019";}

    public static String getSpotifyTokenExpiration() {return "spotifyTokenExpiration_xgamesminneapolis-2019";}

    public static String getSpotifyIsPremium() {return "spotifyIsPremium_xgamesminneapolis-2019";}

	public static String getSpotifyClientAccessToken() {return "spotifyClientAccessToken_xgamesminneapolis-2019";}
	public static String getSpotifyClientTokenExpiration() {return "spotifyClientTokenExpiration_xgamesminneapolis-2019";}

	public static String getMusicRecommenderHasBeenUsed() {return "music_recommender_has_been_used_xgamesminneapolis-2019";}

    public static String getMusicRecommenderHasResults() {return "music_recommender_has_results_xgamesminneapolis-2019";}

	public static String getPushTargetKey() {
		return "pushTarget_xgamesminneapolis-2019";
	}

	public static String getStartingStateKey() {
		return "state_xgamesminneapolis-2019";
	}

    public static String getTermOfUseKey() {
        return "termsofuse_xgamesminneapolis-2019";
    }

	public static String getTeaserKey() {
		return "teaser_displayed_xgamesminneapolis-2019";
	}

    public static String getThuziRegistrationStateKey() {
        return "thuzi_registration_state_xgamesminneapolis-2019";
    }

	/**
	 * Shares only the word "metrics" with getMetricsKey, so the two keys are distinct strings.
	 */
	public static String getNewBasicMetrics() {
		return "new_basic_metrics_xgamesminneapolis-2019";
	}

	public static String getNewPushMetrics() {
		return "new_push_metrics_xgamesminneapolis-2019";
	}
}
