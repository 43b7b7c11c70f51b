package com.allevan.android.goevent.modules.base.settings

import android.content.Context
import android.preference.ListPreference
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.manager.GOFontManager

/**
 * GoEvent
 * CustomTypefaceListPreference
 * <p/>
 * This class is a ListPreference with a custom Typeface
 */
class CustomTypefaceListPreference : ListPreference {

    /**
     * Base constructor
     *
     * @param context      The app Context.
     * @param attrs        The xml attributes.
     * @param defStyleAttr The style attributes defined to be applied to the view.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Base constructor
     *
     * @param context The app Context.
     * @param attrs   The xml attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Base constructor
     *
     * @param context The app Context.
     */
    constructor(context: Context) : super(context)

    /**
     * Runs after super.onBindView so the typeface is set last and is not overwritten by the
     * default binding.
     */
    override fun onBindView(view: View) {
        super.onBindView(view)

        // The app font is fetched on every bind, so title and summary share one typeface.
        val typeface = GOFontManager.getResourceFont(context, R.font.app_font)

        // Title and summary are looked up by the platform ids; a layout without either view is
        // skipped rather than failing.
        val titleTextView = view.findViewById(android.R.id.title) as TextView?
        if (titleTextView != null) {
            titleTextView.typeface = typeface
        }

        val summaryTextView = view.findViewById(android.R.id.summary) as TextView?
        if (summaryTextView != null) {
            summaryTextView.typeface = typeface
        }
    }
}
