/*
 * Lets the user drag one chosen child, set with setDragChild, inside this layout, and treats a
 * touch that barely moves it as a click. Touches on that child are intercepted and fed to a
 * ViewDragHelper, whose callback keeps the child within the parent's bounds. On release the child
 * either gets performClick or slides to a left or right edge or a top or bottom edge, whichever is
 * closer. computeScroll drives that slide and then stores the child's bounds, which onLayout
 * reapplies so a later relayout does not move the child back.
 */
package com.jd.lib.avsdk.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

/**
 * Custom FrameLayout with draggable view within it.
 * If the child is clicked instead of dragged, the click callback will take effect
 * by using {@code performClick} of Android system.
 */
public class ViewDragFrameLayout extends FrameLayout {
    private static final String TAG = "ViewDragFrameLayout";

    /**
     * On release, movement below this distance on both axes counts as a click rather than a drag.
     */
    private final float scaledEdgeSlop;

    private final ViewDragHelper mHelper;

    private final ViewDragCallback mCallback;

    /** Whether the child has being dragged */
    private boolean mDragged = false;

    /** Child rect after settling, restored in onLayout. */
    private final Rect childRect;

    public ViewDragFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ViewDragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewDragFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaledEdgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
        mCallback = new ViewDragCallback();
        mHelper = ViewDragHelper.create(this, mCallback);
        childRect = new Rect(0, 0, 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        // A touch on the drag child is always taken, so the helper sees the whole gesture,
        // including one that turns out to be a click.
        if (mHelper.findTopChildUnder((int)x, (int)y) == mCallback.child) {
            return true;
        }
        return mHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mHelper.processTouchEvent(event);
        // Here we must return true, or the whole group will not handler touch event
        return true;
    }

    public void setDragChild(View view) {
        mCallback.child = view;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation one step per frame and asks for another draw until it
        // ends; only then is the final position saved.
        if (mHelper != null && mHelper.continueSettling(true)) {
            invalidate();
        } else {
            if (mCallback.child != null) {
                childRect.set(mCallback.child.getLeft(), mCallback.child.getTop(),
                        mCallback.child.getRight(), mCallback.child.getBottom());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Applies only after a real drag, since FrameLayout would otherwise put the child back at
        // its gravity position.
        if (mCallback.child != null && mDragged) {
            mCallback.child.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
        }
    }

    class ViewDragCallback extends ViewDragHelper.Callback {
        View child;

        int left;
        int top;

        int originalLeft;//起始位置左边距离
        int originalTop;//起始位置顶部距离
        int maxLeft;//最大的左边距
        int maxTop;//最大的顶部距离

        /**
         * Runs on each capture attempt and refreshes the bounds and start position for whichever
         * child is under the finger, but only the designated child is accepted.
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            //ViewDragHelper的特点，只要返回true，就表示任何子view都可以拖动
            maxLeft = getWidth() - child.getWidth();
            maxTop = getHeight() - child.getHeight();
            originalLeft = child.getLeft();
            originalTop = child.getTop();
            return this.child == child;//表示该子view支持拖动
        }

        //此处控制子view的横向滑动
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the left edge within 0..maxLeft. With a 1080px parent and a 300px child,
            // maxLeft is 780, so -20 becomes 0, 900 becomes 780 and 400 is kept.
            if (left > 0) {
                if (left < maxLeft) {
                } else {
                    left = maxLeft;
                }
            } else {
                left = 0;
            }
            return left;
        }

        //此处控制子view的纵向滑动
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Same rule as the horizontal clamp, within 0..maxTop.
            if (top > 0) {
                if (top < maxTop) {
                } else {
                    top = maxTop;
                }
            } else {
                top = 0;
            }
            return top;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            //将动态变化的左边距和顶部距离赋值给左右
            this.left = left;
            this.top = top;
            Log.e(TAG, "onViewPositionChanged: left=" + left + "\ttop = " + top);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public void onViewReleased(final View child, float xvel, float yvel) {
            super.onViewReleased(child, xvel, yvel);
            // Determine whether it's dragging or just a simply click
            final int deltaX = Math.abs(child.getLeft() - originalLeft);
            final int deltaY = Math.abs(child.getTop() - originalTop);
            if (deltaX < scaledEdgeSlop && deltaY < scaledEdgeSlop) {
                // Treat it's a simple click
                if (child.getVisibility() == View.VISIBLE) {
                    // Posted so the click runs after the current touch event has finished.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            child.performClick();
                        }
                    });
                }
                return;
            }

            mDragged = true;
            // left and top are the callback fields last set by onViewPositionChanged; dx and dy
            // start as the distances to the left and top edges.
            float dx = left;
            float dy = top;
            float width = child.getWidth();
            float height = child.getHeight();
            float maxX = getWidth() - width;
            float maxY = getHeight() - height;
            //靠左  还是  靠右
            int finalLeft = 0;
            int finalTop = 0;

            // Picks a side. With a 1080px parent, a 200px child and left 600, 600 > 1080 - 600 -
            // 100 = 380, so it goes right, with dx = 880 - 600 = 280 and finalLeft 880.
            if (left > getWidth() - left - width / 2f) {
                //靠右
                dx = maxX - left;
                finalLeft = (int) maxX;
            } else {
                //靠左
            }
            //靠上  还是  靠下
            if (top > getHeight() - top - height / 2f) {
                //靠下
                dy = maxY - top;
                finalTop = (int) maxY;
            } else {
                //靠上
            }

            // Continuing the example with a 1920px parent, a 300px child and top 500, the top side
            // wins with dy = 500. Since 280 is smaller, the child slides to left 880 and keeps top
            // 500.
            if (Math.min(dx, dy) == dx) {//说明离左右最近
                mHelper.settleCapturedViewAt(finalLeft, top);//贴边动画
            } else {//说明离上下最近
                mHelper.settleCapturedViewAt(left, finalTop);
            }

            // Starts the redraw that makes computeScroll run the settle animation.
            invalidate();
        }
    }
}
