package com.allevan.android.goevent.modules.base.audio.player.full

import android.support.v4.app.Fragment

/**
 * Screen that FeatureHelper opens; its content lies outside this part of the app.
 */
class AudioPlayerFullFragmentNext : Fragment()
