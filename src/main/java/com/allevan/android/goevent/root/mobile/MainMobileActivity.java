package com.allevan.android.goevent.root.mobile;

import android.content.Intent;
import android.os.Bundle;

import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.gcframework.GCOneFragmentActivity;
import com.allevan.android.goevent.goframework.manager.PartnerManager;
import com.allevan.android.goevent.modules.registration.DeviceIdWebviewUtil;

/**
 * The app's start: shows the feature whose alias is given in its intent.
 */
public class MainMobileActivity extends GCOneFragmentActivity {

    public static final String EXTRA_FEATURE = "com.allevan.android.goevent.extra.FEATURE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PartnerManager.Companion.getInstance().load(this);
        DeviceIdWebviewUtil.INSTANCE.handleUnfinishedThuziDataRetrieval(this);

        String feature = getIntent().getStringExtra(EXTRA_FEATURE);
        if (savedInstanceState == null && feature != null) {
            // a feature with its own activity opens it, the others show here
            Intent intent = FeatureHelper.getIntentForFeature(this, feature);
            if (intent != null) {
                startActivity(intent);
            } else {
                FeatureHelper.FragmentIntent fragmentIntent = FeatureHelper.getFragmentIntentForFeature(this, feature);
                if (fragmentIntent != null) {
                    showFragment(fragmentIntent.clzz, fragmentIntent.args);
                }
            }
        }
    }
}
