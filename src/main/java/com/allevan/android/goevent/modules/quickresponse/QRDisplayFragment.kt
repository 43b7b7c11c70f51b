/*
 * Shows a QR code built from a string stored in the "goevent" shared preferences, with the raw
 * string as text beneath it. If no string is stored, or the image cannot be built, it swaps the
 * main layout for an "unavailable" layout. onCreateView reads the stored value and wires a button
 * that opens a URL taken from GOTextManager. It then starts QRImageCreator, which calls back into
 * this fragment on the UI thread.
 */
package com.allevan.android.goevent.modules.quickresponse

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allevan.android.goevent.R
import com.allevan.android.goevent.goframework.GOFragment
import com.allevan.android.goevent.goframework.manager.GOTextManager
import com.allevan.android.goevent.goframework.util.GOInternalUrlHelper
import com.allevan.android.goevent.goframework.util.GOUtils

class QRDisplayFragment : GOFragment(), QRImageCreator.QRCodeListener {
    /**
     * View references set in onCreateView. They are nullable because they exist only after
     * inflation, and every later use goes through safe calls.
     */
    var qrCodeTextview: TextView? = null
    var qrImageView: ImageView? = null
    var mainConstraintLayout: ConstraintLayout? = null
    var unavailableConstraintLayout: ConstraintLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.qr_display_layout, container, false)
        val prefs = context?.getSharedPreferences("goevent", Context.MODE_PRIVATE)
        // A missing key and a missing context both give an empty string. Empty input later selects
        // the unavailable layout instead of starting encoding.
        val raw_qr_code = prefs?.getString(GOUtils.getQRCodeKey(), null) ?: ""
        qrCodeTextview = view.findViewById<AppCompatTextView>(R.id.qr_code_text)
        qrCodeTextview?.text = raw_qr_code
        qrImageView = view.findViewById<AppCompatImageView>(R.id.qr_imageview)
        mainConstraintLayout = view.findViewById(R.id.main_constraint)
        unavailableConstraintLayout = view.findViewById(R.id.code_unavailable_layout)

        val actionButton = view.findViewById<AppCompatButton>(R.id.qr_action_button)
        // The button label comes from GOTextManager by numeric key rather than from a layout
        // string.
        actionButton.text = GOTextManager.from(context).getString(1003703)

        // The URL text is read on each tap and launched only if GOInternalUrlHelper reports it
        // available; otherwise the tap does nothing. A detached fragment with no context also
        // ignores the tap.
        view.findViewById<AppCompatButton>(R.id.qr_action_button).setOnClickListener {
            context?.let { safeContext ->
                val url = GOTextManager.from(safeContext).getString(1003705)
                if (GOInternalUrlHelper.isAvailable(safeContext, url)) {
                    val urlIntent = GOInternalUrlHelper.getIntent(safeContext, url)
                    startActivity(urlIntent)
                }
            }
        }

        // Only a non-empty code is encoded. Visibility is changed only on the empty path here or
        // by the failure callback.
        if (raw_qr_code.isNotEmpty()) {
            val creator = QRImageCreator(raw_qr_code, this)
            creator.execute()
        } else {
            setLayoutVisibility(false)
        }


        return view
    }

    /**
     * true shows the main layout and hides the unavailable one, and false does the reverse. Every
     * call in this file passes false.
     */
    private fun setLayoutVisibility(isVisible : Boolean) {
        when(isVisible){
            false -> {
                mainConstraintLayout?.visibility = View.GONE
                unavailableConstraintLayout?.visibility = View.VISIBLE
            }
            true -> {
                mainConstraintLayout?.visibility = View.VISIBLE
                unavailableConstraintLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Runs from QRImageCreator.onPostExecute. It sets the image only and leaves layout visibility
     * as inflated.
     */
    override fun onQRCodeLoaded(qrCode: Bitmap) {
        qrImageView?.setImageBitmap(qrCode)
    }

    override fun onQRCodeFailedToLoad() {
        setLayoutVisibility(false)
    }

    override fun getMetricsViewName(): String {
        return "/qrcode/display"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
