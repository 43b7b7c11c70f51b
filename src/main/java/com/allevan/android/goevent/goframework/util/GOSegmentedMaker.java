/*
 * Builds a tabbed screen from parallel arrays. createSegmentedFragment stores the titles, fragment
 * class names and per-tab arguments in a bundle. SegmentedFragment reads them back and draws one
 * button per title above a content frame. Pressing a button puts the fragment of that index into
 * the frame and disables that button; tab 0 is shown only on first creation.
 */
package com.allevan.android.goevent.goframework.util;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.goframework.GOFragment;

/**
 * Makes tabbed screens: one tab per title, showing the fragment class at the same index.
 */
public class GOSegmentedMaker {

    /**
     * A tab index selects from every array, so the class array and any arguments array must be at
     * least as long as the titles.
     */
    private static final String ARGS_TITLES = "com.allevan.android.goevent.args.SEGMENT_TITLES";
    private static final String ARGS_CLASSES = "com.allevan.android.goevent.args.SEGMENT_CLASSES";
    private static final String ARGS_FRAGMENTS_ARGS = "com.allevan.android.goevent.args.SEGMENT_FRAGMENTS_ARGS";

    /**
     * @param fragmentsArgs the arguments of each tab's fragment, or null
     */
    public static FeatureHelper.FragmentIntent createSegmentedFragment(String[] titles,
                                                                       Class<? extends GOFragment>[] fragmentClasses,
                                                                       Bundle[] fragmentsArgs) {
        // Classes are stored by name so the bundle holds only strings; Fragment.instantiate
        // rebuilds each one from its name.
        String[] classNames = new String[fragmentClasses.length];
        for (int i = 0; i < fragmentClasses.length; i++) {
            classNames[i] = fragmentClasses[i].getName();
        }
        Bundle args = new Bundle();
        args.putStringArray(ARGS_TITLES, titles);
        args.putStringArray(ARGS_CLASSES, classNames);
        // A null array is stored as null, which showTab reads as no arguments for any tab.
        args.putParcelableArray(ARGS_FRAGMENTS_ARGS, fragmentsArgs);
        return new FeatureHelper.FragmentIntent(SegmentedFragment.class, args);
    }

    public static class SegmentedFragment extends GOFragment {

        /**
         * The button row is kept so showTab can enable and disable the buttons.
         */
        private LinearLayout tabs;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            String[] titles = getArguments().getStringArray(ARGS_TITLES);
            LinearLayout root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            tabs = new LinearLayout(getContext());
            for (int i = 0; i < titles.length; i++) {
                final int index = i;
                Button tab = new Button(getContext());
                tab.setText(titles[i]);
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTab(index);
                    }
                });
                // Zero width with weight 1 splits the row equally; for example, three tabs each
                // take a third.
                tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(tabs);
            FrameLayout content = new FrameLayout(getContext());
            // A fixed id lets the child transactions target this frame and lets restored child
            // fragments find their container again.
            content.setId(android.R.id.tabcontent);
            // Zero height with weight 1 gives the frame all the height left below the tabs.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // On recreation the child fragment manager restores the shown tab's fragment, so
            // showing tab 0 here would replace it.
            if (savedInstanceState == null) {
                showTab(0);
            }
        }

        /**
         * Shows the fragment of that tab; the tab shown is disabled.
         */
        private void showTab(int index) {
            Parcelable[] fragmentsArgs = getArguments().getParcelableArray(ARGS_FRAGMENTS_ARGS);
            // The class name and arguments at the button's index are used; with no arguments
            // array, the fragment gets null arguments.
            Fragment fragment = Fragment.instantiate(getContext(), getArguments().getStringArray(ARGS_CLASSES)[index],
                    fragmentsArgs == null ? null : (Bundle) fragmentsArgs[index]);
            getChildFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).setEnabled(i != index);
            }
        }
    }
}
