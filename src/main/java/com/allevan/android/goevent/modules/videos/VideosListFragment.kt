package com.allevan.android.goevent.modules.videos

import com.allevan.android.goevent.goframework.GOFragment

/**
 * Screen that FeatureHelper opens; its content lies outside this part of the app.
 */
class VideosListFragment : GOFragment()
