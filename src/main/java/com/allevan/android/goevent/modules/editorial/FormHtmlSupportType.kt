package com.allevan.android.goevent.modules.editorial

import android.content.Context
import android.content.Intent

import com.crashlytics.android.Crashlytics
import com.allevan.android.goevent.derivation.FeatureHelper
import com.allevan.android.goevent.goframework.audio.deezer.GODeezer
import com.allevan.android.goevent.goframework.manager.GOMetricsManager
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.util.GOUtils
import com.allevan.android.goevent.modules.form.DeezerVipLoungeFormFragment

/**
 * Contains the different type of activities that can be displayed and if there are some action that has to be handled by the app.
 */
enum class FormHtmlSupportType {
    None,
    DeezerVipLounge;

    /**
     * To be called when the user complete the form as a way to save the status
     */
    fun setIsFormValidated(context: Context, value: Boolean) {
        when(this) {
            FormHtmlSupportType.DeezerVipLounge -> {
                // The metrics event and the VIP status change happen only on completion, never
                // when the flag is cleared.
                if (value) {
                    GOMetricsManager.from(context).sendEvent("deezer_lounge", "form_sent", "", null)
                    GODeezer.from(context).setUserStatusHasVip()
                }

                // The flag is written for false too, so passing false clears a saved completion.
                // commit() writes synchronously before returning.
                context.getSharedPreferences(GOUtils.getDeezer(), Context.MODE_PRIVATE).edit().putBoolean(GOUtils.getDeezerVipLoungeFormCompleted(), value).commit()
            }
            FormHtmlSupportType.None -> {}
        }
    }

    /**
     * Check if the form is completed (saved status)
     */
    fun getIsFormValidated(context: Context) : Boolean {
        return when(this) {
            // Reads the flag written by setIsFormValidated with the same file and key, and is
            // false until it has been saved.
            FormHtmlSupportType.DeezerVipLounge -> context.getSharedPreferences(GOUtils.getDeezer(), Context.MODE_PRIVATE).getBoolean(GOUtils.getDeezerVipLoungeFormCompleted(), false)
            FormHtmlSupportType.None -> false
        }

    }

    /**
     * Text to be shown at the top of the html view
     * @return the textID
     */
    fun htmlIdWelcome(context: Context) : Int {
        return when(this) {
            FormHtmlSupportType.DeezerVipLounge -> getTextAsInt(context, 502214)
            // -1 means there is no text to show.
            FormHtmlSupportType.None -> -1
        }
    }

    /**
     * Content to be shown at the center of the html view
     * @return the text id
     */
    fun htmlIdForm(context: Context) : Int {
        return when(this) {
            FormHtmlSupportType.DeezerVipLounge -> {
                val deezer = GODeezer.from(context)
                // Eligible and non-eligible users get different form texts.
                if(deezer.isUserEligibleVip()) {
                    getTextAsInt(context, 502215)
                } else {
                    getTextAsInt(context, 502216)
                }
            }
            FormHtmlSupportType.None -> -1
        }
    }

    /**
     * Text to be shown at the bottom of the html view
     */
    fun htmlIdCompletedForm(context: Context) : Int {
        return when(this) {
            FormHtmlSupportType.DeezerVipLounge -> getTextAsInt(context, 502217)
            FormHtmlSupportType.None -> -1
        }
    }

    /**
     * The looked-up text is expected to hold a number, which is returned as the id. Text that
     * doesn't parse is logged and turned into -1, the same "no text" value None returns.
     */
    private fun getTextAsInt(context: Context, stringId: Int) : Int {
        val manager = GOTextManager.from(context)
        return try {
            manager.getString(stringId).toInt()
        } catch (e: NumberFormatException) {
            //the text is not a number: log it instead of crashing
            Crashlytics.logException(e)
            -1
        }
    }

    /**
     * Form to present natively on Android.
     * @return Intent if we can present the form
     */
    fun formToPresent(context: Context) : Intent? {
        return when(this) {
            FormHtmlSupportType.DeezerVipLounge -> FeatureHelper.createModalFragmentActivity(context, DeezerVipLoungeFormFragment::class.java)
            // A null Intent means there is no native form to present.
            FormHtmlSupportType.None -> null
        }
    }
}
