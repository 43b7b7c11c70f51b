/*
 * Maps each web view module to the URL path it loads, and three modules share "index".
 */
package com.allevan.android.goevent.modules.registration

enum class WebviewModuleType(val urlPath: String) {
    REGISTRATION("index"),
    REDIRECTION("index"),
    MICROSITE("index"),
    RESERVATION("reserve"),
    PHOTOS("media"),
    BADGES("badges")
}
