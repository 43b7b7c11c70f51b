package com.allevan.android.goevent.modules.editorial

import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.web.WebContentFragment

/**
 * Shows the HTML text whose id is in the arguments.
 */
open class HtmlFragment : WebContentFragment() {

    /**
     * The id of the HTML text shown
     */
    @JvmField
    protected var contentId: Int = -1

    override fun getWebContent(): String? {
        contentId = arguments?.getInt(ARGS_ID, -1) ?: -1

        // 4: HTML string type
        return GOTextManager.from(context).getString(contentId, 4, context)
    }

    companion object {
        const val ARGS_ID = "com.allevan.android.goevent.extra.ID"
    }
}
