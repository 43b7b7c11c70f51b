/*
 * Pairs each syncable state key with its string form, which is the constant's name in lower case.
 */
package com.allevan.android.goevent.modules.store

enum class SyncableStateKey(val value: String) {
    PERMISSION_LOCATION("permission_location"),
    PERMISSION_BLUETOOTH("permission_bluetooth"),
    PERMISSION_CAMERA("permission_camera"),
    PERMISSION_NOTIFICATION("permission_notification"),
    LANGUAGE("language")
}
