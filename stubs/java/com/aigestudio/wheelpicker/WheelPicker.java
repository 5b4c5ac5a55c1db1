/*
 * Small replacement for WheelPicker (com.aigestudio.wheelpicker), which no registry here serves.
 * Only the members the project calls: getData/setData, setSelectedItemPosition, getCurrentItemPosition.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the items' toString() texts in rows, the current one in the middle between two
 * lines and in a stronger colour. Dragging or flinging scrolls it; it always settles on an item.
 * Not cyclic. No custom XML attributes.
 */
public class WheelPicker extends View {

    private static final int VISIBLE_ITEMS = 5;

    private List<?> data = new ArrayList<>();
    private int selectedPosition = 0;

    /** Scroll position in pixels: item i is centred when scrollOffset == i * itemHeight. */
    private float scrollOffset = 0f;
    private float lastY;
    private boolean dragging;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public List<?> getData() {
        return data;
    }

    /** Replaces the items; the selection is kept when still inside the list, else reset to 0. */
    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        if (selectedPosition >= this.data.size()) {
            selectedPosition = 0;
        }
        scroller.forceFinished(true);
        scrollOffset = selectedPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) {
            selectedPosition = 0;
        } else {
            selectedPosition = Math.max(0, Math.min(data.size() - 1, position));
        }
        scroller.forceFinished(true);
        scrollOffset = selectedPosition * itemHeight();
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /** The item now in the middle of the wheel. */
    public int getCurrentItemPosition() {
        if (data.isEmpty()) {
            return 0;
        }
        float h = itemHeight();
        int position = h <= 0f ? selectedPosition : Math.round(scrollOffset / h);
        return Math.max(0, Math.min(data.size() - 1, position));
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2f;
    }

    private float maxOffset() {
        return Math.max(0, data.size() - 1) * itemHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0f;
        for (Object item : data) {
            widest = Math.max(widest, textPaint.measureText(String.valueOf(item)));
        }
        int wantedWidth = (int) (widest + textPaint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        int current = getCurrentItemPosition();
        int reach = (int) Math.ceil(getHeight() / h / 2f) + 1;
        for (int i = current - reach; i <= current + reach; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + i * h - scrollOffset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            textPaint.setColor(i == current ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(String.valueOf(data.get(i)), centerX,
                    y - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollOffset = clamp(scrollOffset + lastY - event.getY());
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, (int) scrollOffset, 0, (int) -velocity, 0, 0, 0, (int) maxOffset());
                    // land on an item
                    int end = scroller.getFinalY();
                    int snapped = (int) (Math.round(end / itemHeight()) * itemHeight());
                    scroller.setFinalY((int) clamp(snapped));
                } else {
                    settle();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                postInvalidateOnAnimation();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void settle() {
        int target = (int) (getCurrentItemPosition() * itemHeight());
        scroller.startScroll(0, (int) scrollOffset, 0, target - (int) scrollOffset, 200);
    }

    private float clamp(float offset) {
        return Math.max(0f, Math.min(maxOffset(), offset));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = clamp(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (!dragging) {
            int position = getCurrentItemPosition();
            if (position != selectedPosition || scrollOffset != position * itemHeight()) {
                selectedPosition = position;
                scrollOffset = position * itemHeight();
                invalidate();
            }
        }
    }
}
