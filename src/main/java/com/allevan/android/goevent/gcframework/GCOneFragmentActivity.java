package com.allevan.android.goevent.gcframework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.allevan.android.goevent.goframework.GOFragment;

/**
 * Activity that shows one fragment: the class and arguments given in its extras, with the theme
 * given there, and a close action when presented as a modal.
 */
public class GCOneFragmentActivity extends AppCompatActivity {

    public static final String EXTRA_CLASS = "com.allevan.android.goevent.activity.EXTRA_CLASS";
    public static final String EXTRA_ARGS = "com.allevan.android.goevent.activity.EXTRA_ARGS";
    public static final String EXTRA_THEME = "com.allevan.android.goevent.gcframework.extra.THEME";
    public static final String EXTRA_PRESENT_AS_MODAL = "com.allevan.android.goevent.gcframework.extra.PRESENT_AS_MODAL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().hasExtra(EXTRA_THEME)) {
            setTheme(getIntent().getIntExtra(EXTRA_THEME, 0));
        }
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra(EXTRA_PRESENT_AS_MODAL, false));
        }

        Class<?> fragmentClass = (Class<?>) getIntent().getSerializableExtra(EXTRA_CLASS);
        if (savedInstanceState == null && fragmentClass != null) {
            showFragment(fragmentClass, getIntent().getBundleExtra(EXTRA_ARGS));
        }
    }

    /**
     * Shows a new fragment of that class, with those arguments, as the activity's content.
     */
    protected void showFragment(Class<?> fragmentClass, Bundle args) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, Fragment.instantiate(this, fragmentClass.getName(), args))
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the close action of a modal
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The fragment shown handles the back press first.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof GOFragment && ((GOFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
