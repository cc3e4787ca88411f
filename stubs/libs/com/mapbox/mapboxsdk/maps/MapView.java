// Stand-in for the Mapbox Maps SDK class com.mapbox.mapboxsdk.maps.MapView (the Mapbox map renderer cannot run here).
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mapbox.android.gestures.MoveGestureDetector;

/**
 * A plain, empty FrameLayout that owns one MapboxMap, made with the view. getMapAsync hands the
 * map over on the main looper; after onDestroy it hands over nothing. onStart and onStop start and
 * stop the location component's updates. A one-finger drag pans the map and runs its move
 * listeners (begin once the finger has moved past the touch slop, end on lift or cancel).
 */
public class MapView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MapboxMap map;
    private boolean destroyed;

    private MoveGestureDetector moveDetector;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moving;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        map = new MapboxMap(this);
        setClickable(true);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback must not be null");
        }
        if (destroyed) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
        map.onStart();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        map.onStop();
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        map.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (destroyed) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                moving = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moving) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.hypot(x - downX, y - downY) <= slop) {
                        return true;
                    }
                    moving = true;
                    map.notifyMoveBegin(detector());
                }
                map.notifyMove(detector(), x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving) {
                    moving = false;
                    map.notifyMoveEnd(detector());
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The detector handed to move listeners; made without a gestures manager, it only carries the gesture. */
    private MoveGestureDetector detector() {
        if (moveDetector == null) {
            moveDetector = new MoveGestureDetector(getContext(), null);
        }
        return moveDetector;
    }
}
