/*
 * Reads the friends finder onboarding stage, kept as a Stage name string in the app's shared
 * preferences.
 */
package com.allevan.android.goevent.modules.googlemap.friends.managers;

import android.content.Context;

import com.allevan.android.goevent.goframework.util.GOUtils;

public class FriendsFinderManager {

    public static class OnBoardingManager {

        public enum Stage {
            NOT_STARTED,
            COMPLETED
        }

        /**
         * @return the stage stored in the preferences, NOT_STARTED when none is
         */
        public static Stage currentStage(Context context) {
            // A stored string that is not a Stage constant name, case included, makes valueOf
            // throw IllegalArgumentException.
            return Stage.valueOf(context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE)
                    .getString(GOUtils.getFriendsFinderOnboardingStageKey(), Stage.NOT_STARTED.name()));
        }
    }
}
