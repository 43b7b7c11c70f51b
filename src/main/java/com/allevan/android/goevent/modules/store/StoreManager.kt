/*
 * Keeps one RootState as Gson JSON in the shared preferences under the root state key. Dispatch
 * passes the current state through an Action's reduce and writes the result back, and each read of
 * state parses the stored JSON anew.
 */
package com.allevan.android.goevent.modules.store

import android.content.Context
import android.content.SharedPreferences
import com.allevan.android.goevent.goframework.util.GOUtils
import com.google.gson.Gson

/**
 * The app's state store; its state is kept in the preferences.
 */
class StoreManager private constructor(context: Context) {

    val store = Store(context.getSharedPreferences(GOUtils.SHARED_PREFS, Context.MODE_PRIVATE))

    companion object {
        fun from(context: Context) = StoreManager(context)
    }
}

data class RootState(val customValues: Map<String, String> = emptyMap())

interface Action {
    fun reduce(state: RootState): RootState
}

/**
 * Sets a custom value of the state.
 */
class SetCustomValue(private val key: String, private val value: String) : Action {
    /**
     * A map plus a pair replaces an existing key, so {a=1} with (a, 2) gives {a=2}.
     */
    override fun reduce(state: RootState) = state.copy(customValues = state.customValues + (key to value))
}

class Store(private val prefs: SharedPreferences) {

    /**
     * With no stored JSON this is an empty RootState.
     */
    val state: RootState
        get() = prefs.getString(GOUtils.getRootStateKey(), null)?.let { Gson().fromJson(it, RootState::class.java) } ?: RootState()

    fun dispatch(action: Action) {
        prefs.edit().putString(GOUtils.getRootStateKey(), Gson().toJson(action.reduce(state))).apply()
    }
}
