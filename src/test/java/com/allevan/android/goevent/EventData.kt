package com.allevan.android.goevent

import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.webkit.WebView
import com.allevan.android.goevent.goframework.manager.GOConfigManager
import com.allevan.android.goevent.root.mobile.MainMobileActivity
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Gives a test its own event data, as an updated copy in the app's files folder.
 */
object EventData {

    fun edit(fileName: String, change: (JSONObject) -> Unit) {
        val app = RuntimeEnvironment.getApplication()
        val data = GOConfigManager.readEventData(app, fileName)
        change(data)
        File(app.filesDir, fileName).writeText(data.toString())
    }

    /** A null value removes the key. */
    fun config(key: String, value: Any?) = edit("config.json") { it.put(key, value) }

    fun text(id: Int, value: String, type: Int = 0) = edit("texts.json") { it.getJSONObject("$type").put("$id", value) }
}

/**
 * Starts the app as its launcher does, with that feature alias.
 */
fun startFeature(alias: String?): MainMobileActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), MainMobileActivity::class.java)
    alias?.let { intent.putExtra(MainMobileActivity.EXTRA_FEATURE, it) }
    val activity = Robolectric.buildActivity(MainMobileActivity::class.java, intent).setup().get()
    idle()
    return activity
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun FragmentActivity.shownFragment(): Fragment? = supportFragmentManager.findFragmentById(android.R.id.content)

/** The WebView of the web or HTML page shown. */
fun FragmentActivity.webView(): WebView = shownFragment()!!.view!!.findViewById(com.rockhouse.xgames.R.id.web_view)
