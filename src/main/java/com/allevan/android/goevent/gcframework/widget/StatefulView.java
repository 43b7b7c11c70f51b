/*
 * A frame that lays a loading, empty or error overlay over the content and hides itself in the
 * content state. The constructor builds the three overlays, each centred, and starts in the
 * loading state. Callers fill the texts and the empty image through the setters, then switch
 * states with setState, which shows only the overlay of the chosen state.
 */
package com.allevan.android.goevent.gcframework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A view that covers the content while it is loading, empty, or could not be loaded
 * (states 669 loading, 666 content, 667 empty, 668 offline or error), each state with its own views.
 */
public class StatefulView extends FrameLayout {

    /**
     * These are the state codes setState compares against; any other value hides all three
     * overlays but leaves the frame visible.
     */
    public static final int STATE_CONTENT = 666;
    public static final int STATE_EMPTY = 667;
    public static final int STATE_ERROR = 668;
    public static final int STATE_LOADING = 669;

    private final ProgressLabel progressLabel;
    private final ImageView emptyImageView;
    private final TextView emptyTitleView;
    private final TextView errorTitleView;
    private final TextView errorSubtitleView;
    private final LinearLayout emptyView;
    private final LinearLayout errorView;

    public StatefulView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressLabel = new ProgressLabel(context);
        emptyImageView = new ImageView(context);
        emptyTitleView = new TextView(context);
        // column adds each column to this frame itself, so the empty and error views are already
        // children here and are drawn beneath the progress label added after them.
        emptyView = column(emptyImageView, emptyTitleView);
        errorTitleView = new TextView(context);
        errorSubtitleView = new TextView(context);
        errorView = column(errorTitleView, errorSubtitleView);
        addView(progressLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // This call comes last because setState touches every overlay, so each one must already
        // exist.
        setState(STATE_LOADING);
    }

    /**
     * Stacks the views vertically, each centred horizontally, and adds the column centred in this
     * frame before returning it.
     */
    private LinearLayout column(View... views) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        for (View view : views) {
            column.addView(view);
        }
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return column;
    }

    public ProgressLabel getProgressLabel() {
        return progressLabel;
    }

    public void setLoadingText(String text) {
        progressLabel.getTextView().setText(text);
    }

    public void setErrorTitle(String title) {
        errorTitleView.setText(title);
    }

    public void setErrorSubtitle(String subtitle) {
        errorSubtitleView.setText(subtitle);
    }

    public void setEmptyTitle(String title) {
        emptyTitleView.setText(title);
    }

    /**
     * @param drawableName the name of the drawable resource to show in the empty state
     */
    public void setEmptyImageResource(String drawableName) {
        // getIdentifier returns 0 when the app's package has no drawable of that name.
        emptyImageView.setImageResource(getResources().getIdentifier(drawableName, "drawable", getContext().getPackageName()));
    }

    /**
     * Shows the views of that state; the content state hides the whole view.
     */
    public void setState(int state) {
        progressLabel.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        emptyView.setVisibility(state == STATE_EMPTY ? VISIBLE : GONE);
        errorView.setVisibility(state == STATE_ERROR ? VISIBLE : GONE);
        // For example, STATE_EMPTY shows only emptyView, while STATE_CONTENT sets all three
        // overlays and the frame itself to GONE.
        setVisibility(state == STATE_CONTENT ? GONE : VISIBLE);
    }

    /**
     * A progress wheel above its label.
     */
    public static class ProgressLabel extends LinearLayout {

        /**
         * This is the label under the wheel, reached through getTextView and setLoadingText.
         */
        private final TextView textView;

        /**
         * The wheel is added first, so it sits above the label in the vertical layout.
         */
        public ProgressLabel(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            addView(new ProgressBar(context));
            textView = new TextView(context);
            addView(textView);
        }

        public TextView getTextView() {
            return textView;
        }
    }
}
