package com.allevan.android.goevent.modules.base.maplist

import com.allevan.android.goevent.goframework.GOFragment

/**
 * Screen that FeatureHelper opens; its content lies outside this part of the app.
 */
class MapsListFragment : GOFragment()
