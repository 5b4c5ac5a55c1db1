/*
 * Small replacement for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves.
 * Written from how the project calls it; only the members the project uses, drawing the data plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * A line chart drawn plainly on a Canvas: left axis labels and grid, x axis labels at the bottom,
 * each data set as a line (optionally filled below), the highlight lines and the marker.
 * The whole x range of the data is always shown (no zoom or pan). A tap or drag highlights the
 * entry nearest the finger and reports it to the OnChartValueSelectedListener; tapping the same
 * entry again, or where there is none, reports onNothingSelected.
 */
public class LineChart extends ViewGroup {

    private static final int FILL_ALPHA = 85;

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();

    private IMarker marker;
    private Highlight highlighted;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;

    private boolean customViewPortOffsets = false;
    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private float offsetBottom;
    private float extraBottomOffset = 0f;

    private final RectF content = new RectF();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final GestureDetector gestureDetector;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(dp(0.7f));
        labelPaint.setTextSize(dp(10f));
        axisRight.setEnabled(false);
        gestureDetector = new GestureDetector(context, new Gestures());
    }

    // ---- settings ----

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        selectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        gestureListener = l;
    }

    /** Fixed offsets (pixels) of the drawing area from the view's edges. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customViewPortOffsets = true;
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    /** Extra space (dp) below the chart; used only while no fixed view port offsets are set. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    // ---- data ----

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    /** Drops the data and the highlight. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    /** Shows the whole data range again (this chart never zooms, so it only redraws). */
    public void fitScreen() {
        invalidate();
    }

    public float getLowestVisibleX() {
        return xMin();
    }

    public float getHighestVisibleX() {
        return xMax();
    }

    // ---- highlighting ----

    /** Highlights the entry of data set dataSetIndex nearest to x; an invalid index clears it. */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        LineDataSet set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        Entry e = set == null ? null : set.getEntryForXValue(x);
        if (e == null) {
            highlightValue(null, callListener);
            return;
        }
        highlightValue(new Highlight(e.getX(), e.getY(), toPixelX(e.getX()), toPixelY(e.getY()), dataSetIndex),
                callListener);
    }

    /** Highlights h (null clears), telling the listener when callListener is true. */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null ? null : entryFor(h);
        highlighted = e == null ? null : h;
        if (callListener && selectionListener != null) {
            if (highlighted == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, highlighted);
            }
        }
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted == null ? null : new Highlight[]{highlighted};
    }

    /** The entry nearest to the touch point among highlight-enabled data sets, or null. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (data == null) {
            return null;
        }
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            LineDataSet set = sets.get(i);
            if (!set.isHighlightEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            Entry e = set.getEntryForXValue(toValueX(x));
            if (e == null) {
                continue;
            }
            float px = toPixelX(e.getX());
            float py = toPixelY(e.getY());
            float dx = Math.abs(px - x);
            float dy = Math.abs(py - y);
            if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                bestDx = dx;
                bestDy = dy;
                best = new Highlight(e.getX(), e.getY(), px, py, i);
            }
        }
        return best;
    }

    private Entry entryFor(Highlight h) {
        LineDataSet set = data == null ? null : data.getDataSetByIndex(h.getDataSetIndex());
        return set == null ? null : set.getEntryForXValue(h.getX());
    }

    // ---- geometry ----

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void computeContentRect() {
        if (customViewPortOffsets) {
            content.set(offsetLeft, offsetTop, getWidth() - offsetRight, getHeight() - offsetBottom);
        } else {
            float left = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? dp(40f) : dp(10f);
            float right = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled() ? dp(40f) : dp(10f);
            content.set(left, dp(10f), getWidth() - right, getHeight() - dp(20f) - dp(extraBottomOffset));
        }
        if (content.right < content.left) content.right = content.left;
        if (content.bottom < content.top) content.bottom = content.top;
    }

    private float xMin() {
        return data == null ? 0f : data.getXMin();
    }

    private float xMax() {
        return data == null ? 0f : data.getXMax();
    }

    private float yMin() {
        if (axisLeft.isAxisMinCustom()) return axisLeft.getAxisMinimum();
        return data == null ? 0f : data.getYMin();
    }

    private float yMax() {
        if (axisLeft.isAxisMaxCustom()) return axisLeft.getAxisMaximum();
        return data == null ? 0f : data.getYMax();
    }

    private float toPixelX(float x) {
        computeContentRect();
        float min = xMin();
        float range = xMax() - min;
        if (range == 0f) return content.centerX();
        return content.left + (x - min) / range * content.width();
    }

    private float toPixelY(float y) {
        computeContentRect();
        float min = yMin();
        float range = yMax() - min;
        if (range == 0f || Float.isNaN(range) || Float.isInfinite(range)) return content.centerY();
        return content.bottom - (y - min) / range * content.height();
    }

    private float toValueX(float px) {
        computeContentRect();
        if (content.width() == 0f) return xMin();
        return xMin() + (px - content.left) / content.width() * (xMax() - xMin());
    }

    // ---- drawing ----

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // no children
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeContentRect();
        if (data == null) {
            return;
        }
        drawYAxis(canvas);
        drawXAxis(canvas);

        int save = canvas.save();
        canvas.clipRect(content);
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawHighlight(canvas);
        canvas.restoreToCount(save);

        if (marker != null && highlighted != null) {
            Entry e = entryFor(highlighted);
            if (e != null) {
                marker.refreshContent(e, highlighted);
                marker.draw(canvas, toPixelX(e.getX()), toPixelY(e.getY()));
            }
        }
    }

    private void drawYAxis(Canvas canvas) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        float min = yMin();
        float max = yMax();
        int count = axisLeft.getLabelCount();
        float step = (max - min) / (count - 1);
        gridPaint.setColor(axisLeft.getGridColor());
        labelPaint.setColor(axisLeft.getTextColor());
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < count; i++) {
            float value = min + step * i;
            float py = toPixelY(value);
            if (axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, py, content.right, py, gridPaint);
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                String label = axisLeft.getFormattedLabel(step >= 1f ? Math.round(value) : value);
                float textHalf = (labelPaint.descent() - labelPaint.ascent()) / 2f - labelPaint.descent();
                canvas.drawText(label, content.left - dp(axisLeft.getXOffset()),
                        py + textHalf + dp(axisLeft.getYOffset()), labelPaint);
            }
        }
        if (axisLeft.isDrawZeroLineEnabled() && min <= 0f && max >= 0f) {
            gridPaint.setColor(axisLeft.getZeroLineColor());
            float py = toPixelY(0f);
            canvas.drawLine(content.left, py, content.right, py, gridPaint);
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            gridPaint.setColor(axisLeft.getGridColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, gridPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float min = xMin();
        float max = xMax();
        int count = xAxis.getLabelCount();
        float step = (max - min) / (count - 1);
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP
                || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        gridPaint.setColor(xAxis.getGridColor());
        labelPaint.setColor(xAxis.getTextColor());
        labelPaint.setTextAlign(Paint.Align.LEFT);
        float baseline = top ? content.top - dp(xAxis.getYOffset()) - labelPaint.descent()
                : content.bottom + dp(xAxis.getYOffset()) - labelPaint.ascent();
        for (int i = 0; i < count; i++) {
            float value = min + step * i;
            float px = toPixelX(value);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px, content.top, px, content.bottom, gridPaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String label = xAxis.getFormattedLabel(value);
                float w = labelPaint.measureText(label);
                float left = px - w / 2f;
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    left = Math.max(0f, Math.min(getWidth() - w, left));
                }
                canvas.drawText(label, left, baseline, labelPaint);
            }
            if (count == 1) break;
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            float py = top ? content.top : content.bottom;
            canvas.drawLine(content.left, py, content.right, py, gridPaint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) {
            return;
        }
        if (set.isDrawFilledEnabled()) {
            path.reset();
            Entry first = values.get(0);
            path.moveTo(toPixelX(first.getX()), content.bottom);
            for (Entry e : values) {
                path.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
            }
            path.lineTo(toPixelX(values.get(values.size() - 1).getX()), content.bottom);
            path.close();
            fillPaint.setColor(set.getFillColor());
            fillPaint.setAlpha(FILL_ALPHA);
            canvas.drawPath(path, fillPaint);
        }
        if (set.getLineWidth() > 0f && values.size() > 1) {
            path.reset();
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                if (i == 0) {
                    path.moveTo(toPixelX(e.getX()), toPixelY(e.getY()));
                } else {
                    path.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
                }
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, linePaint);
        }
        if (set.isDrawCirclesEnabled()) {
            fillPaint.setColor(set.getColor());
            for (Entry e : values) {
                canvas.drawCircle(toPixelX(e.getX()), toPixelY(e.getY()), dp(4f), fillPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null) {
            return;
        }
        LineDataSet set = data.getDataSetByIndex(highlighted.getDataSetIndex());
        Entry e = entryFor(highlighted);
        if (set == null || e == null) {
            return;
        }
        linePaint.setColor(set.getHighLightColor());
        linePaint.setStrokeWidth(dp(set.getHighlightLineWidth()));
        float px = toPixelX(e.getX());
        float py = toPixelY(e.getY());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(px, content.top, px, content.bottom, linePaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(content.left, py, content.right, py, linePaint);
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastGesture = ChartTouchListener.ChartGesture.NONE;
            if (gestureListener != null) {
                gestureListener.onChartGestureStart(event, lastGesture);
            }
        }
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            if (gestureListener != null) {
                gestureListener.onChartGestureEnd(event, lastGesture);
            }
        }
        return true;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
            if (gestureListener != null) {
                gestureListener.onChartSingleTapped(e);
            }
            Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
            if (h == null || h.equalTo(highlighted)) {
                highlightValue(null, true);
            } else {
                highlightValue(h, true);
            }
            performClick();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (lastGesture != ChartTouchListener.ChartGesture.DRAG) {
                lastGesture = ChartTouchListener.ChartGesture.DRAG;
                ViewParent parent = getParent();
                if (parent != null && Math.abs(distanceX) >= Math.abs(distanceY)) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            Highlight h = getHighlightByTouchPoint(e2.getX(), e2.getY());
            if (h != null && !h.equalTo(highlighted)) {
                highlightValue(h, true);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
            if (gestureListener != null) {
                gestureListener.onChartLongPressed(e);
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
            if (gestureListener != null) {
                gestureListener.onChartDoubleTapped(e);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastGesture = ChartTouchListener.ChartGesture.FLING;
            if (gestureListener != null) {
                gestureListener.onChartFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }
    }
}
