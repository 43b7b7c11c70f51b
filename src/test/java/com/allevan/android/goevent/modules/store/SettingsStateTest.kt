/*
 * Checks that a SettingsState, registered with Gson as the adapter for the whole SyncableStateType
 * hierarchy, writes each setting under its syncable key. Unset fields appear with their defaults:
 * "denied" for location and camera, and "off" for bluetooth. Comparing parsed JSON trees makes key
 * order and whitespace irrelevant.
 */
package com.allevan.android.goevent.modules.store

import com.allevan.android.goevent.modules.store.substate.SettingsState
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

class SettingsStateTest {

    @Test
    fun gsonWritesTheSettingsUnderTheirSyncableKeys() {
        val gson = GsonBuilder().registerTypeHierarchyAdapter(SyncableStateType::class.java, SettingsState()).create()

        val json = gson.toJson(SettingsState(notificationPermission = true, language = "fra"))

        assertEquals(JsonParser.parseString("""{"permission_location": "denied", "permission_bluetooth": "off",
            "permission_camera": "denied", "permission_notification": true, "language": "fra"}"""), JsonParser.parseString(json))
    }
}
