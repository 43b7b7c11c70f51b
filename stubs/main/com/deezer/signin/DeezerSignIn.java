package com.deezer.signin;

import android.app.Activity;

/**
 * Stand-in for the Deezer sign-in service, which is not rebuilt: it signs in one plain stand-in
 * account at once. The account is not premium unless a test calls setPremium(true).
 */
public class DeezerSignIn {

    public interface Listener {
        void onSignedIn(String accessToken, String firstName, boolean premium);
    }

    private static boolean premium = false;

    public static void setPremium(boolean value) {
        premium = value;
    }

    public static void signIn(Activity activity, String[] permissions, Listener listener) {
        listener.onSignedIn("stand-in-access-token", "Alex", premium);
    }
}
