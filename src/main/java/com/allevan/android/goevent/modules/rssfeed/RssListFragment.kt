package com.allevan.android.goevent.modules.rssfeed

import com.allevan.android.goevent.goframework.GOFragment

/**
 * Screen that FeatureHelper opens; its content lies outside this part of the app.
 */
class RssListFragment : GOFragment()
