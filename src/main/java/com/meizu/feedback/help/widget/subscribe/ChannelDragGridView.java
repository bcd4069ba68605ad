/*
 * A GridView whose items can be long-pressed and dragged with the platform drag-and-drop
 * framework, reordering cells with translate animations and auto-scrolling when the pointer nears
 * the top or bottom. A long click hides the pressed cell and starts a drag carrying its position,
 * then drag events map the pointer to a cell, animate the cells in between and report swaps
 * through a DragCallback, taken from the adapter when it implements that interface. fromPosition
 * and toPosition are shared by the drag events, the animation listeners and resetDragState, which
 * restores hidden cells and clears both when the drag ends. Header and footer counts mark end
 * positions that cannot be dragged or targeted.
 */
package com.meizu.feedback.help.widget.subscribe;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class ChannelDragGridView extends CommonChannelGridView implements AdapterView.OnItemLongClickListener {
    private int fromPosition;                 //记录item移动出去时的位置
    /**
     * Set by reorderTo to the hovered cell and read when a swap animation ends; INVALID_POSITION
     * outside a drag.
     */
    private int toPosition = AdapterView.INVALID_POSITION;
    private int headerUnDragCount;           //header不允许拖动的个数
    private int footerUnDragCount;           //footer不允许拖动的个数
    private AutoScroller autoScroller; //拖动到边界时自动滚动的runnable
    private Handler dragHandler;
    private DragCallback dragCallback;
    private int[] screenLocation = new int[2];
    /**
     * Raw press coordinates, refreshed on every intercepted touch event and read by
     * ItemShadowBuilder to place the shadow's touch point.
     */
    private float downRawY;
    private float downRawX;

    public ChannelDragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ChannelDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A non-callback adapter leaves any earlier callback in place.
        if (adapter instanceof DragCallback) {
            this.dragCallback = (DragCallback) adapter;
        }
    }

    /**
     * 获取移动View的高度
     */
    private int getItemHeight() {
        // The first child's height serves as the row height; with no children it is 0.
        if (getChildCount() > 0 && getChildAt(0) != null) {
            return getChildAt(0).getHeight();
        } else {
            return 0;
        }
    }


    private TranslateAnimation createSwapAnimation(final View srcView, View targetView,
                                                                  final int swapPosition) {

        // The deltas move srcView onto targetView's slot, e.g. target 200px to the right on the
        // same row gives (200, 0); only drawing moves, the layout does not.
        TranslateAnimation anim = new TranslateAnimation(0, targetView.getLeft() - srcView.getLeft(),
                0, targetView.getTop() - srcView.getTop());


        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reports the swap and advances fromPosition to the hovered cell, so the dragged
                // item's position follows the reorder; clearing the animation afterwards lets the
                // adapter's updated layout show.
                if (dragCallback != null) {
                    dragCallback.onItemsSwapped(fromPosition, toPosition);
                    fromPosition = toPosition;
                    dragCallback.onDragEntered(fromPosition);
                }
                srcView.clearAnimation();
                invalidate();
            }
        });

        return anim;
    }

    private void initView() {
        this.autoScroller = new AutoScroller();
        this.dragHandler = new DragHandler();
        setOnItemLongClickListener(this);
    }


    public int getHeaderUnDragCount() {
        return headerUnDragCount;
    }


    /**
     * 拖动换位时自动滚动的逻辑
     *
     * @param position
     * @param y
     */
    public void autoScrollIfNeeded(int position, int y) {
        // Edges sit half a row above the bottom and one and a half rows below the top; with height
        // 1000 and rows 100 they are 950 and 150.
        int itemHeight = getItemHeight();
        int bottomEdge = getHeight() - itemHeight / 2;
        int topEdge = (int) (itemHeight * 1.5);

        if (y >= bottomEdge) {
            // Speed grows with depth past the edge, e.g. y=980 gives (980-950)/6=5; a value under
            // 6 rounds to 0 and is raised to 1 so scrolling still moves.
            int speed = (y - bottomEdge) / 6;
            if (speed == 0) {
                speed = 1;
            }
            this.autoScroller.setSpeed(speed);
        } else if (y <= topEdge) {
            int speed = (topEdge - y) / 6;
            if (speed == 0) {
                speed = 1;
            }
            this.autoScroller.setSpeed(speed);
        }

        // Gives -1 while idle, so both direction checks below pass and a scroll can start.
        int direction = autoScroller.getPendingDirection();
        if (y >= bottomEdge && direction != AutoScroller.DIRECTION_DOWN) {
            // start ignores calls while running, so the opposite scroll is stopped first.
            if (direction == AutoScroller.DIRECTION_UP) {
                autoScroller.stop();
            }
            autoScroller.start(AutoScroller.DIRECTION_DOWN);
        } else if (y <= topEdge && direction != AutoScroller.DIRECTION_UP) {
            if (direction == AutoScroller.DIRECTION_DOWN) {
                autoScroller.stop();
            }
            autoScroller.start(AutoScroller.DIRECTION_UP);
        } else if (topEdge < y && y < bottomEdge && autoScroller.isScrolling()) {
            autoScroller.stop();
        }

    }


    public void reorderTo(int fromPos, int toPos) {
        if (fromPos == toPos) {
            return;
        }

        // Hovering the cell already animated to does nothing, so staying over one cell does not
        // restart animations.
        if (toPosition == fromPos) {
            return;
        }

        int first = getFirstVisiblePosition();


        /*
         * 通过位移动画实现Item换位的效果
         */
        View targetView = null;
        // Stored for the animation-end listener, which reports the swap with it.
        toPosition = fromPos;
        // onDragEvent passes the hovered cell as fromPos and the dragged item's position as toPos;
        // hovering 5 with the item at 2 takes the else branch and slides cells 5, 4, 3 onto 4, 3,
        // 2.
        if (fromPos <= toPos) {
            for (int i = fromPos; i < toPos; i++) {
                View v1 = getChildAt(i - first);
                View v2 = getChildAt(i - first + 1);
                // getChildAt returns null for a position off screen; the loop returns early while
                // animations already started keep running.
                if (v1 == null || v2 == null) {
                    Log.d("onDragTo", "targetPos is " + toPos);
                    Log.d("onDragTo", "view is null");
                    return;
                }

                targetView = v1;
                Animation animation = createSwapAnimation(targetView, v2, i);
                targetView.startAnimation(animation);

            }
        } else {
            for (int i = fromPos; i >= toPos + 1; i--) {
                View v1 = getChildAt(i - first);
                View v2 = getChildAt(i - first - 1);
                if (v1 == null || v2 == null) {
                    Log.d("onDragTo", "targetPos is " + toPos);
                    Log.d("onDragTo", "view is null");
                    return;
                }

                targetView = v1;

                Animation animation = createSwapAnimation(targetView, v2, i);
                targetView.startAnimation(animation);

            }
        }

    }

    public void resetDragState() {
        if (autoScroller.isScrolling()) {
            autoScroller.stop();
        }

        // Positions become child indexes by subtracting the first visible position; only children
        // in range are touched.
        int curToVisibleCount = toPosition - getFirstVisiblePosition();
        int curFromVisibleCount = fromPosition - getFirstVisiblePosition();
        if (curToVisibleCount >= 0 && curToVisibleCount < getChildCount()) {
            View lastView = getChildAt(curToVisibleCount);
            if (lastView != null) {
                // Undoes the alpha 0 set on the dragged cell by onItemLongClick.
                lastView.setAlpha(1);
            }
        }

        if (curFromVisibleCount >= 0 && curFromVisibleCount < getChildCount()) {
            View lastView = getChildAt(curFromVisibleCount);
            if (lastView != null) {
                lastView.setAlpha(1);
            }
        }
        toPosition = AdapterView.INVALID_POSITION;
        fromPosition = AdapterView.INVALID_POSITION;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        super.onDragEvent(event);

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Records this view's screen origin in screenLocation at drag start.
                getLocationOnScreen(screenLocation);
                // The event coordinates are already relative to this view.
                int startPos = pointToPosition(x, y);
                // pointToPosition gives INVALID_POSITION when the point is over no cell.
                if (startPos < 0) {
                    // 坐标无法定位时，使用拖动时传入的位置
                    Object localState = event.getLocalState();
                    if (localState instanceof Integer) {
                        startPos = (Integer) event.getLocalState();
                    }
                    if (startPos < 0) {
                        // Returning false to ACTION_DRAG_STARTED tells the framework this view
                        // wants no more events for this drag.
                        return false;
                    }
                }
                fromPosition = startPos;
                if (dragCallback != null) {
                    dragCallback.onDragEntered(startPos);
                    dragCallback.onDragMoved(startPos);
                }
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                int pos = pointToPosition(x, y);
                // With header 2, footer 1 and 10 items only positions 2 to 8 reorder;
                // INVALID_POSITION also fails this check.
                if (pos >= headerUnDragCount && pos < getCount() - footerUnDragCount) {
                    Log.d("DragEvent", "pos:" + pos);
                    reorderTo(pos, fromPosition);
                    autoScrollIfNeeded(pos, y);
                }
                break;

            case DragEvent.ACTION_DROP:
                dragHandler.removeCallbacksAndMessages(null);
                // Gets the item containing the dragged data
                int dropPosition = pointToPosition(x, y);
                if (dragCallback != null) {
                    dragCallback.onDragTargetChanged(dropPosition);
                }
                break;

            case DragEvent.ACTION_DRAG_ENDED:
            case 100: // 非标准的action，同样结束拖动
                resetDragState();
                if (dragCallback != null) {
                    dragCallback.onDragTargetChanged(AdapterView.INVALID_POSITION);
                }
                break;
            default:
                break;
        }
        // Returning true keeps this view receiving events for the current drag.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every event passing through is recorded, so the last value before a long click is where
        // the finger was pressed.
        downRawX = ev.getRawX();
        downRawY = ev.getRawY();
        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (position >= headerUnDragCount && position < getCount() - footerUnDragCount) {
            // The cell is hidden so only the shadow shows; startDrag's local state carries the
            // position used as a fallback at ACTION_DRAG_STARTED.
            view.setAlpha(0);
            startDrag(null, new ItemShadowBuilder(view), position, 0);
        } else {
            if (dragCallback != null) {
                dragCallback.onDragRejected();
            }
            // Returning false leaves the long click unconsumed.
            return false;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch events other than cancel are consumed unhandled, so a second finger cannot
        // scroll or select.
        if (event.getPointerCount() > 1 && event.getActionMasked() != MotionEvent.ACTION_CANCEL) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setFooterUnDragCount(int footerUnDragCount) {
        this.footerUnDragCount = footerUnDragCount;
    }

    public void setHeaderUnDragCount(int headerUnDragCount) {
        this.headerUnDragCount = headerUnDragCount;
    }

    /**
     * item拖动接口
     */
    public interface DragCallback {
        void onItemsSwapped(int fromPosition, int toPosition);

        void onDragRejected();

        void onDragEntered(int position);

        void onDragMoved(int position);

        void onDragTargetChanged(int position);
    }

    /**
     * Its handleMessage adds nothing; onDragEvent uses it only to clear pending messages on drop.
     */
    public static class DragHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }

    /**
     * User defined shadow builder
     */
    private class ItemShadowBuilder extends View.DragShadowBuilder {
        private View shadowView;

        public ItemShadowBuilder(View v) {
            super(v);
            shadowView = v;
        }

        @Override
        public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
            super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
            final int width = shadowView.getWidth();
            final int height = shadowView.getHeight();
            outShadowSize.set(width, height);
            int[] location = new int[2];
            shadowView.getLocationOnScreen(location);
            // Press point relative to the cell; e.g. width 200, height 100, touch (30, 80) gives
            // (100, 80), each axis raised to at least the centre, while a press outside the cell
            // gives the centre.
            int touchX = (int) downRawX - location[0];
            int touchY = (int) downRawY - location[1];
            if (touchX > width || touchX < 0 || touchY > height || touchY < 0) {
                outShadowTouchPoint.set(width / 2, height / 2);
            } else {
                outShadowTouchPoint.set(Math.max(width / 2, touchX), Math.max(height / 2, touchY));
            }
        }
    }

    /**
     * 拖动变换过程中，if move out of grideview bound,auto scroll the grideview
     */
    private class AutoScroller implements Runnable {
        public static final int DIRECTION_DOWN = 1;
        public static final int DIRECTION_UP = 0;
        /**
         * Holds the value from setSpeed, which run scrolls by on each 16 ms tick.
         */
        public int pendingDirection = DIRECTION_DOWN;
        private boolean running = false;
        private int direction;

        public int getPendingDirection() {
            return running ? direction : -1;
        }

        public boolean isScrolling() {
            return running;
        }

        public void setSpeed(int pixelsPerSecond) {
            pendingDirection = pixelsPerSecond;
        }

        /**
         * Calls while already running are ignored.
         */
        public void start(int direction) {
            if (!running) {
                this.direction = direction;
                running = true;
                if (direction == DIRECTION_UP) {
                    Log.d("scroll", "Up");
                } else {
                    Log.d("scroll", "Down");
                }
                post(autoScroller);
            }
        }

        public void stop() {
            Log.d("scroll", "STOP");
            // Cancels the pending tick before marking idle so no further scroll runs.
            removeCallbacks(this);
            running = false;
        }

        @Override
        public void run() {
            int first = getFirstVisiblePosition();
            int last = getLastVisiblePosition();

            int count = getCount();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();

            int paddedContentHeight = getHeight() - paddingTop - paddingBottom;
            int pos = 0, offsetY = 0;

            if (direction == DIRECTION_UP) {
                View targetView = ChannelDragGridView.this.getChildAt(0);
                if (targetView == null) {
                    stop();
                    return;
                }

                // Already at the top when the first item is visible and flush with the top
                // padding.
                if (first == 0 && paddingTop == targetView.getTop()) {
                    stop();
                    return;
                }

                pos = first;
                offsetY = 10;

            } else if (direction == DIRECTION_DOWN) {
                View lastView = ChannelDragGridView.this.getChildAt(last - first);
                if (lastView == null) {
                    stop();
                    return;
                }

                // Already at the end when the last item is visible and its bottom is inside the
                // content area.
                if (last == count - 1 && lastView.getBottom() <= paddingTop + paddedContentHeight) {
                    stop();
                    return;
                }

                pos = last;
                offsetY = -10;
            }
            View view = ChannelDragGridView.this.getChildAt(pos - first);
            // Projects the edge row 10px toward the scroll; if that already fits inside the
            // padding, the pending tick is cancelled and nothing is reposted.
            int newTop = view.getTop() + offsetY;

            if ((pos == 0 && newTop >= paddingTop) ||
                    (pos == count - 1 && newTop + view.getHeight() <= paddedContentHeight + paddingTop)) {
                removeCallbacks(autoScroller);
                return;
            }

            int timePassed = 16;
            // Upward scrolling uses a negative distance; smoothScrollBy with duration 0 moves at
            // once.
            int offset = direction == DIRECTION_UP ? -pendingDirection : pendingDirection;

            ChannelDragGridView.this.smoothScrollBy(offset, 0);
            // Removing before posting keeps one pending tick, about 60 per second.
            removeCallbacks(autoScroller);
            postDelayed(autoScroller, timePassed);
        }
    }
}
