package com.allevan.android.goevent.root.mobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.gcframework.GCOneFragmentActivity;
import com.allevan.android.goevent.goframework.manager.PartnerManager;
import com.allevan.android.goevent.goframework.util.GOUtils;
import com.allevan.android.goevent.modules.registration.DeviceIdWebviewUtil;

import java.util.UUID;

/**
 * The app's start: shows the feature whose alias is given in its intent.
 */
public class MainMobileActivity extends GCOneFragmentActivity {

    public static final String EXTRA_FEATURE = "com.allevan.android.goevent.extra.FEATURE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PartnerManager.Companion.getInstance().load(this);
        // this device's id; the account service that hands it out is not part of this app
        SharedPreferences prefs = getSharedPreferences(GOUtils.SHARED_PREFS, MODE_PRIVATE);
        if (!prefs.contains(GOUtils.getGcUserIdKey())) {
            prefs.edit().putString(GOUtils.getGcUserIdKey(), UUID.randomUUID().toString()).apply();
        }
        DeviceIdWebviewUtil.INSTANCE.handleUnfinishedThuziDataRetrieval(this);

        String feature = getIntent().getStringExtra(EXTRA_FEATURE);
        if (savedInstanceState == null && feature != null && FeatureHelper.isFeatureEnabled(this, feature)) {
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
