/*
 * Three one-constant enums, each pairing its constant with a lowercase serverName string.
 */
package com.allevan.android.goevent.modules.store.substate

enum class Location(val serverName: String) {
    DENIED("denied")
}

enum class Bluetooth(val serverName: String) {
    OFF("off")
}

enum class Camera(val serverName: String) {
    DENIED("denied")
}
