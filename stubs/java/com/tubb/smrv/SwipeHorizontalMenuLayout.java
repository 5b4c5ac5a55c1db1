/*
 * Small replacement for SwipeMenuRecyclerView's SwipeHorizontalMenuLayout (com.tubb.smrv), which no
 * registry here serves. Only the members the project calls: smoothOpenEndMenu, smoothCloseEndMenu,
 * isMenuOpen, setSwipeTapListener. The listener interface is the project's own
 * com.tubb.smrv.listener.SwipeTapListener.
 */
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.tubb.smrv.listener.SwipeTapListener;

/**
 * A FrameLayout whose first child is the content and whose second (last) child is the end menu.
 * The menu is laid out just past the end edge; opening scrolls this layout by the menu's width so
 * the content slides out and the menu slides in. Children need no particular ids.
 *
 * The user opens or closes the menu by a horizontal swipe, by tapping the visible content while
 * the menu is open (closes), or by a tap that no child handles (toggles). Each such user change
 * calls the SwipeTapListener's onOpen or onClose. The smooth* calls never call it.
 */
public class SwipeHorizontalMenuLayout extends FrameLayout {

    private static final int DURATION = 250;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;

    private SwipeTapListener swipeTapListener;
    private boolean menuOpen = false;

    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    public void setSwipeTapListener(SwipeTapListener listener) {
        swipeTapListener = listener;
    }

    /** True once the menu is open or opening. */
    public boolean isMenuOpen() {
        return menuOpen;
    }

    public void smoothOpenEndMenu() {
        menuOpen = true;
        smoothScrollTo(menuWidth());
    }

    public void smoothCloseEndMenu() {
        menuOpen = false;
        smoothScrollTo(0);
    }

    private View menuView() {
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private int menuWidth() {
        View menu = menuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    private void smoothScrollTo(int target) {
        scroller.forceFinished(true);
        if (getWidth() == 0 || !isAttachedToWindow()) {
            // Not shown yet: onLayout puts it in place.
            scrollTo(target, 0);
            return;
        }
        int dx = target - getScrollX();
        if (dx != 0) {
            scroller.startScroll(getScrollX(), 0, dx, 0, DURATION);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = menuView();
        if (menu == null) {
            return;
        }
        int width = right - left;
        int menuTop = menu.getTop();
        menu.layout(width, menuTop, width + menu.getMeasuredWidth(), menuTop + menu.getMeasuredHeight());
        if (scroller.isFinished() && !dragging) {
            scrollTo(menuOpen ? menu.getMeasuredWidth() : 0, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                dragging = false;
                // While open, a touch on the still visible part of the content belongs to this layout.
                return getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(ev.getX());
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        scroller.forceFinished(true);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuView() == null) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = ev.getX() - downX;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        startDrag(ev.getX());
                    }
                }
                if (dragging) {
                    int next = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), next)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean wasOpen = menuOpen;
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    boolean open;
                    if (Math.abs(velocity) > minFlingVelocity * 4) {
                        open = velocity < 0;
                    } else {
                        open = getScrollX() > menuWidth() / 2;
                    }
                    if (open) smoothOpenEndMenu(); else smoothCloseEndMenu();
                } else {
                    performClick();
                    if (wasOpen) smoothCloseEndMenu(); else smoothOpenEndMenu();
                }
                endTouch();
                if (wasOpen != menuOpen && swipeTapListener != null) {
                    if (menuOpen) swipeTapListener.onOpen(); else swipeTapListener.onClose();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (menuOpen) smoothOpenEndMenu(); else smoothCloseEndMenu();
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
