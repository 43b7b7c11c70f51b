/*
 * Two feed kinds, as plain enum constants that carry no data.
 */
package com.allevan.android.goevent.modules.rssfeed

enum class FeedType {
    RSS_2,
    GO_MANAGER_NEWS
}
