package com.allevan.android.goevent.modules.photobooth

import com.allevan.android.goevent.goframework.GOFragment

/**
 * Screen that FeatureHelper opens; its content lies outside this part of the app.
 */
class PhotoFrameFragment : GOFragment()
