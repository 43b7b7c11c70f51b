/*
 * Its whole view is one OK button; a tap sets RESULT_OK on the host activity and finishes it,
 * answering a caller that waits for its result.
 */
package com.allevan.android.goevent.modules.form

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.allevan.android.goevent.goframework.GOFragment

/**
 * The Deezer VIP lounge entry form: submitting it ends its activity with RESULT_OK.
 */
class DeezerVipLoungeFormFragment : GOFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(context).apply {
            setText(android.R.string.ok)
            setOnClickListener {
                // A tap after the fragment detaches finds activity null and does nothing.
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
}
