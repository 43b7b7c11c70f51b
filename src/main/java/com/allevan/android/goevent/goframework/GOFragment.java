package com.allevan.android.goevent.goframework;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allevan.android.goevent.goframework.manager.GOMetricsManager;

/**
 * Base of the app's screens.
 */
public class GOFragment extends Fragment {

    protected View inflate(LayoutInflater inflater, int layoutId, ViewGroup container) {
        return inflater.inflate(layoutId, container, false);
    }

    /**
     * @return true when the fragment handled the back press
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * @return the name under which the screen is reported to the metrics
     */
    public String getMetricsViewName() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        GOMetricsManager.from(getContext()).sendEvent("screen", "view", getMetricsViewName(), null);
    }

    /**
     * Shows a new fragment of that class in place of the given one, in the hosting activity; back
     * returns to the given one.
     */
    public void startFragment(Fragment fragment, Class<? extends Fragment> fragmentClass) {
        fragment.getFragmentManager().beginTransaction()
                .replace(fragment.getId(), Fragment.instantiate(fragment.getContext(), fragmentClass.getName()))
                .addToBackStack(null)
                .commit();
    }
}
