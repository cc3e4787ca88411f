/*
 * Turns single taps on RecyclerView rows into onItemClick callbacks with the tapped child view and
 * its adapter position. Each intercepted event goes through a GestureDetector whose listener
 * reports only a single tap-up. Only then is the event consumed; scrolls and other gestures pass
 * on to the list.
 */
package com.torvatec.chargenow.connector.list;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.Nullable;

public final class ConnectorTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    @Nullable
    private final OnConnectorClickListener listener;

    public ConnectorTouchListener(@Nullable final Context context, @Nullable final OnConnectorClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new ConnectorTapListener());
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull final RecyclerView view, @NonNull final MotionEvent e) {
        final View child = view.findChildViewUnder(e.getX(), e.getY());
        // Touches outside any row, or arriving while no listener is set, skip the detector and are
        // never consumed.
        if (child != null && listener != null) {
            if (gestureDetector.onTouchEvent(e)) {
                // The position can be NO_POSITION (-1) for a child whose adapter item is gone.
                listener.onItemClick(child, view.getChildAdapterPosition(child));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull final RecyclerView view, @NonNull final MotionEvent motionEvent) {
        // not used here
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
        // not used
    }

    public static final class ConnectorTapListener extends GestureDetector.SimpleOnGestureListener {
        ConnectorTapListener() {}

        @Override
        public boolean onSingleTapUp(@NonNull final MotionEvent e) {
            // Returning true here is what makes onTouchEvent report a tap to the intercept check.
            return true;
        }
    }

    public interface OnConnectorClickListener {
        void onItemClick(@NonNull final View view, final int position);
    }
}
