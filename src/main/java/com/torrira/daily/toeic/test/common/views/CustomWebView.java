/*
 * A WebView that can cap its measured height and turns two-finger pinches into stepwise zoom
 * calls. onTouchEvent first lets the WebView handle each event. Then, only while the view is
 * clickable, it tracks a touch mode: 0 for idle, 1 for one finger and 2 for a pinch. The finger
 * distance recorded at pointer-down is the reference for the scale ratio on every later move.
 */
package com.torrira.daily.toeic.test.common.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    /**
     * -1 means no cap; setMaxHeight only stores the value, so the cap applies from the next
     * measure pass.
     */
    private int maxHeight = -1;
    /**
     * Lower limit for zooming out: zoomOut runs only while content height times the current scale
     * is above this value.
     */
    int maxScaledHeight;
    int touchMode = 0;
    PointF lastTouch = new PointF();
    PointF midPoint = new PointF();
    float startDistance = 1f;
    float currentScale = 0;
    float lastScale = 0;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void computeMidpoint(PointF point, MotionEvent event) {
        // Halving the summed coordinates of the first two pointers gives the point midway between
        // them.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Determine the space between the first two fingers
     * @param motionEvent MotionEvent
     * @return space between two fingers
     */
    private float computeSpacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cap only shrinks the height; a measured height at or under the cap, or a cap of -1,
        // keeps the WebView's own result.
        if(maxHeight > -1 && getMeasuredHeight() > maxHeight){
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // The WebView's own handling runs first, and its result is returned unchanged whatever the
        // pinch tracking does.
        boolean result = super.onTouchEvent(motionEvent);

        if (! isClickable()) return result;

        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(motionEvent.getX(), motionEvent.getY());
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = computeSpacing(motionEvent);
                // Fingers 5 px apart or closer do not start a pinch, which also keeps the later
                // ratio from dividing by a near-zero distance.
                if(startDistance > 5f){
                    computeMidpoint(midPoint, motionEvent);
                    touchMode = 2;
                    lastScale = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(touchMode == 2) {
                    float distance = computeSpacing(motionEvent);
                    if(distance > 5f){
                        // Example: a start distance of 200 and a current distance of 300 give 1.5.
                        // Because lastScale is reset to 0, the first move above 1.0 zooms in at
                        // once. After that, zoomIn runs again only when the ratio differs from the
                        // last zoomed ratio by more than 0.3; after 1.1, the next step comes above
                        // 1.4.
                        currentScale = distance / startDistance;

                        if(currentScale > 1.0 && Math.abs(lastScale-currentScale) > 0.3){
                            zoomIn();
                            lastScale = currentScale;
                        }
                        // Zooming out has no step threshold: every move with a ratio below 1.0
                        // calls zoomOut while the scaled content is still taller than
                        // maxScaledHeight.
                        if(currentScale < 1.0 && getContentHeight()*getScale() > maxScaledHeight) {
                            zoomOut();
                            System.out.println(getScale());
                        }
                    }
                }
                break;
            // Lifting either finger ends the pinch; moves are ignored until a new second finger
            // comes down.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = 0;
                break;
        }
        return result;
    }

    public void setMaxHeight(int maxHeight){
        this.maxHeight = maxHeight;
    }



}
