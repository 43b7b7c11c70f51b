/*
 * Holds the user's permission and language settings and writes them into a JSON object under
 * SyncableStateKey names for syncing.
 */
package com.allevan.android.goevent.modules.store.substate

import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.allevan.android.goevent.modules.store.SyncableStateKey
import com.allevan.android.goevent.modules.store.SyncableStateType

/**
 * The defaults describe a fresh state: permissions denied or off, notifications false and language
 * "eng".
 */
data class SettingsState(
        var locationPermission: Location = Location.DENIED,
        var bluetoothPermission: Bluetooth = Bluetooth.OFF,
        var cameraPermission: Camera = Camera.DENIED,
        var notificationPermission: Boolean = false,
        var language: String = "eng") : SyncableStateType() {
    /**
     * Enum settings are written as their serverName rather than the constant name. The given
     * object is changed in place and returned, and the context is not used.
     */
    override fun serializeTo(jsonObject: JsonObject, context: JsonSerializationContext): JsonObject {
        jsonObject.addProperty(SyncableStateKey.PERMISSION_LOCATION.value, locationPermission.serverName)
        jsonObject.addProperty(SyncableStateKey.PERMISSION_BLUETOOTH.value, bluetoothPermission.serverName)
        jsonObject.addProperty(SyncableStateKey.PERMISSION_CAMERA.value, cameraPermission.serverName)
        jsonObject.addProperty(SyncableStateKey.PERMISSION_NOTIFICATION.value, notificationPermission)
        jsonObject.addProperty(SyncableStateKey.LANGUAGE.value, language)
        return jsonObject
    }
}
