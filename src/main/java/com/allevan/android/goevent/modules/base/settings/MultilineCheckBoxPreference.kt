package com.allevan.android.goevent.modules.base.settings

import android.content.Context
import android.preference.CheckBoxPreference
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.manager.GOFontManager

/**
 * GoEvent
 * MultilineCheckBoxPreference
 * <p/>
 * This class is a CheckBoxPreference with a multiline title and a custom Typeface
 */
class MultilineCheckBoxPreference : CheckBoxPreference {

    /**
     * Base constructor.
     *
     * @param context      The app Context.
     * @param attrs        The xml attributes.
     * @param defStyleAttr The style attributes defined to be applied to the view.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Base constructor.
     *
     * @param context The app Context.
     * @param attrs   The xml attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Base constructor.
     *
     * @param context The app Context.
     */
    constructor(context: Context) : super(context)

    /**
     * Runs after super.onBindView so the font and line settings are applied last.
     */
    override fun onBindView(view: View) {
        super.onBindView(view)

        // A layout without a title or summary view is skipped rather than failing.
        val titleTextView = view.findViewById(android.R.id.title) as TextView?
        if (titleTextView != null) {
            titleTextView.typeface = GOFontManager.getResourceFont(context, R.font.app_font)
        }

        // Turning single-line mode off lets a long title wrap instead of being cut to one line.
        titleTextView?.setSingleLine(false)

        val summaryTextView = view.findViewById(android.R.id.summary) as TextView?
        if (summaryTextView != null) {
            // The font is fetched again here, once for the title and once for the summary.
            summaryTextView.typeface = GOFontManager.getResourceFont(context, R.font.app_font)
        }
    }
}
