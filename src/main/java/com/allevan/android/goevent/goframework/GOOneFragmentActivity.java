/*
 * Inherits every behaviour of GCOneFragmentActivity unchanged and declares no members.
 */
package com.allevan.android.goevent.goframework;

import com.allevan.android.goevent.gcframework.GCOneFragmentActivity;

public class GOOneFragmentActivity extends GCOneFragmentActivity {
}
