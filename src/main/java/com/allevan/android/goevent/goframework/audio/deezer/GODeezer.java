/*
 * Keeps the user's Deezer account state in a private preferences file. A session counts as valid
 * while an access token is stored, and the stored premium flag decides VIP eligibility. Sign-in
 * goes through DeezerSignIn: its callback saves the token, first name and premium flag, broadcasts
 * the status change, then runs the caller's callback. Each instance holds the application context,
 * so from may be called as often as needed.
 */
package com.allevan.android.goevent.goframework.audio.deezer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.allevan.android.goevent.goframework.util.GOUtils;
import com.deezer.signin.DeezerSignIn;

/**
 * The user's Deezer account: the session and the signed-in user are kept in the Deezer preferences.
 */
public class GODeezer {

    public static final String ACTION_DEEZER_CHANGE_STATUS = "com.allevan.android.goevent.goframework.audio.deezer.action.DEEZER_CHANGE_STATUS";
    public static final String CATEGORY_DEEZER_STATUS = "com.allevan.android.goevent.goframework.audio.deezer.category.DEEZER_STATUS";
    public static final String EXTRA_DEEZER_CONNECT_STATUS = "com.allevan.android.goevent.goframework.audio.deezer.DEEZER_CONNECT_STATUS";

    /**
     * These preference keys are shared by the readers and the sign-in callback.
     */
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_FIRST_NAME = "firstname";
    private static final String KEY_PREMIUM = "premium";
    private static final String KEY_VIP = "vip";

    private final Context context;
    private final SharedPreferences prefs;

    private GODeezer(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(GOUtils.getDeezer(), Context.MODE_PRIVATE);
    }

    public static GODeezer from(Context context) {
        // The application context is kept, so an instance never holds on to an activity.
        return new GODeezer(context.getApplicationContext());
    }

    public boolean isSessionValid() {
        // Valid means only that a token is stored; its value is not checked.
        return prefs.getString(KEY_ACCESS_TOKEN, null) != null;
    }

    /**
     * A premium account is eligible for the VIP lounge.
     */
    public boolean isUserEligibleVip() {
        return prefs.getBoolean(KEY_PREMIUM, false);
    }

    public void setUserStatusHasVip() {
        prefs.edit().putBoolean(KEY_VIP, true).apply();
    }

    /**
     * Starts the Deezer sign-in. Once signed in, the session and the user are kept, the Deezer
     * status change is broadcast and onConnected, when given, runs.
     */
    public void connectToDeezerWithAdditionalPermissions(Activity activity, String[] additionalPermissions,
                                                         final Runnable onConnected) {
        DeezerSignIn.signIn(activity, additionalPermissions, new DeezerSignIn.Listener() {
            @Override
            public void onSignedIn(String accessToken, String firstName, boolean premium) {
                // apply writes to disk later but updates the in-memory values at once, so
                // isSessionValid already returns true in the broadcast receivers and in
                // onConnected.
                prefs.edit()
                        .putString(KEY_ACCESS_TOKEN, accessToken)
                        .putString(KEY_FIRST_NAME, firstName)
                        .putBoolean(KEY_PREMIUM, premium)
                        .apply();
                // Receivers must list both categories in their filter, because every category of
                // an intent has to match the filter.
                context.sendBroadcast(new Intent(ACTION_DEEZER_CHANGE_STATUS)
                        .addCategory(context.getPackageName())
                        .addCategory(CATEGORY_DEEZER_STATUS)
                        .putExtra(EXTRA_DEEZER_CONNECT_STATUS, true));
                // This runs last, once the account is saved and announced; a null callback is
                // skipped.
                if (onConnected != null) {
                    onConnected.run();
                }
            }
        });
    }
}
