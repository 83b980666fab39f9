// Stand-in for the AMap 2D map SDK: a plain map view (solid background, lines and markers as plain shapes, taps).
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.mapcore2d.MapController;

public class MapView extends FrameLayout {
    private final MapController controller;
    private final AMap map;
    private boolean loaded;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE8E4D8);
        controller = new MapController(context);
        map = new AMap(this, controller);
        addView(controller.getLayer(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Empty here; the SDK's MapView needs this call to set up its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    public void onResume() {
        map.resume();
    }

    public void onPause() {
        map.pause();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.pause();
        map.clear();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (controller != null) {
            controller.getLayer().invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        controller.setSize(w, h);
        final boolean first = !loaded;
        loaded = true;
        post(new Runnable() {
            @Override
            public void run() {
                map.sizeChanged(first);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift counts, as a tap; the SDK's map can also be dragged and pinched.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event);
        }
        return true;
    }
}
