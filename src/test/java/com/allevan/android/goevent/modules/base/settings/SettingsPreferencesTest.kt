/*
 * Checks that the three custom preference classes show their title and summary in the app font,
 * and that the check-box variant lets its title wrap. row gives each preference a long title and a
 * summary, then has the preference build its row view the way a preference list would.
 */
package com.allevan.android.goevent.modules.base.settings

import android.preference.Preference
import android.widget.FrameLayout
import android.widget.TextView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.manager.GOFontManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsPreferencesTest {

    private val context = RuntimeEnvironment.getApplication()

    /** Binds the row as Android does when it shows a preference. */
    private fun row(preference: Preference, viewId: Int): TextView {
        preference.title = "Notifications about the shows you follow, an hour before they start"
        preference.summary = "On"
        // A null convertView makes the preference inflate and bind a fresh row, so any typeface
        // the class applies while binding is already on the returned TextView.
        return preference.getView(null, FrameLayout(context)).findViewById(viewId)
    }

    @Test
    fun settingsRowsShowTitleAndSummaryInTheAppFont() {
        val appFont = GOFontManager.getResourceFont(context, R.font.app_font)

        for (preference in listOf(CustomTypefacePreference(context), CustomTypefaceListPreference(context), MultilineCheckBoxPreference(context))) {
            assertEquals(appFont, row(preference, android.R.id.title).typeface)
            assertEquals(appFont, row(preference, android.R.id.summary).typeface)
        }
    }

    @Test
    fun theCheckBoxTitleWrapsOnSeveralLines() {
        // The long title set in row can only wrap if single-line mode is off.
        assertFalse(row(MultilineCheckBoxPreference(context), android.R.id.title).isSingleLine)
    }
}
