package com.allevan.android.goevent.goframework;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

/**
 * One-fragment modal whose background is dimmed when asked to blur it (no blur is rendered).
 */
public class GOBlurModalOneFragmentActivity extends GOOneFragmentActivity {

    public static final String EXTRA_BLUR_BACKGROUND = "com.allevan.android.goevent.gcframework.extra.BLUR_BACKGROUND";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_BLUR_BACKGROUND, false)) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0xCC000000));
        }
    }
}
