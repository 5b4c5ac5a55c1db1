/*
 * Small replacement for material-calendarview 2.x (com.prolificinteractive.materialcalendarview): the
 * registry here serves only 1.4.3, whose CalendarDay months are 0-based while the project is written
 * for the 2.x API (months 1..12). Only the members the project calls.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month view drawn on a Canvas: a title with previous/next arrows, the week day names and a grid
 * of the shown month's days. Tapping a day between the minimum and maximum dates selects it and
 * tells the OnDateSelectedListener; days outside that range are greyed and cannot be picked.
 * Single selection only. No custom XML attributes.
 */
public class MaterialCalendarView extends View {

    private static final int ROWS = 6;

    private CalendarDay selectedDate;
    private CalendarDay minimumDate;
    private CalendarDay maximumDate;
    /** First day of the shown month. */
    private CalendarDay currentMonth;
    private OnDateSelectedListener listener;

    private final int firstDayOfWeek;
    private final int accentColor;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat titleFormat = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());

    private float headerHeight;
    private float weekHeight;
    private float cellWidth;
    private float cellHeight;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        accentColor = resolveAccent(context);
        selectionPaint.setColor(accentColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        CalendarDay today = CalendarDay.today();
        currentMonth = CalendarDay.from(today.getYear(), today.getMonth(), 1);
    }

    private static int resolveAccent(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return a.getColor(0, Color.rgb(0x3F, 0x51, 0xB5));
        } finally {
            a.recycle();
        }
    }

    // ---- API ----

    public State state() {
        return new State();
    }

    /** Shows the month of day (the flag asks for an animation, which this view does not do). */
    public void setCurrentDate(CalendarDay day, boolean useSmoothScroll) {
        if (day == null) {
            return;
        }
        currentMonth = CalendarDay.from(day.getYear(), day.getMonth(), 1);
        invalidate();
    }

    public void setCurrentDate(CalendarDay day) {
        setCurrentDate(day, true);
    }

    public CalendarDay getCurrentDate() {
        return currentMonth;
    }

    /** Selects day (null clears) without telling the listener. */
    public void setSelectedDate(CalendarDay day) {
        selectedDate = day;
        invalidate();
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    public void clearSelection() {
        setSelectedDate(null);
    }

    public CalendarDay getMinimumDate() {
        return minimumDate;
    }

    public CalendarDay getMaximumDate() {
        return maximumDate;
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** The current settings; edit() starts a change of them. */
    public class State {

        public StateBuilder edit() {
            return new StateBuilder(minimumDate, maximumDate);
        }
    }

    /** Collects new range limits; commit() applies them, keeping limits not set here. */
    public class StateBuilder {

        private CalendarDay min;
        private CalendarDay max;

        StateBuilder(CalendarDay min, CalendarDay max) {
            this.min = min;
            this.max = max;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            min = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            max = day;
            return this;
        }

        public void commit() {
            minimumDate = min;
            maximumDate = max;
            invalidate();
        }
    }

    // ---- month maths ----

    private Calendar monthCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(currentMonth.getYear(), currentMonth.getMonth() - 1, 1);
        return c;
    }

    /** Column (0..6) of the 1st of the shown month. */
    private int firstColumn() {
        int dow = monthCalendar().get(Calendar.DAY_OF_WEEK);
        return (dow - firstDayOfWeek + 7) % 7;
    }

    private int daysInMonth() {
        return monthCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void shiftMonth(int delta) {
        Calendar c = monthCalendar();
        c.add(Calendar.MONTH, delta);
        currentMonth = CalendarDay.from(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
        invalidate();
    }

    private boolean canShift(int delta) {
        Calendar c = monthCalendar();
        c.add(Calendar.MONTH, delta);
        CalendarDay first = CalendarDay.from(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
        CalendarDay last = CalendarDay.from(first.getYear(), first.getMonth(),
                c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return (minimumDate == null || !last.isBefore(minimumDate))
                && (maximumDate == null || !first.isAfter(maximumDate));
    }

    // ---- layout and drawing ----

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) dp(7 * 44) : MeasureSpec.getSize(widthMeasureSpec);
        float cell = Math.min(width / 7f, dp(48));
        int wanted = (int) (dp(48) + dp(32) + ROWS * cell) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    private void computeMetrics() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        headerHeight = Math.min(dp(48), h / 8f);
        weekHeight = Math.min(dp(32), h / 8f);
        cellWidth = w / 7f;
        cellHeight = Math.max(0f, (h - headerHeight - weekHeight) / ROWS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeMetrics();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();

        // title and arrows
        textPaint.setTextSize(dp(16));
        textPaint.setFakeBoldText(true);
        textPaint.setColor(Color.DKGRAY);
        float titleBase = top + headerHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText(titleFormat.format(monthCalendar().getTime()), left + w / 2f, titleBase, textPaint);
        textPaint.setColor(canShift(-1) ? accentColor : Color.LTGRAY);
        canvas.drawText("\u2039", left + cellWidth / 2f, titleBase, textPaint);
        textPaint.setColor(canShift(1) ? accentColor : Color.LTGRAY);
        canvas.drawText("\u203A", left + w - cellWidth / 2f, titleBase, textPaint);
        textPaint.setFakeBoldText(false);

        // week day names
        textPaint.setTextSize(dp(12));
        textPaint.setColor(Color.GRAY);
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        float weekBase = top + headerHeight + weekHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        for (int col = 0; col < 7; col++) {
            int dow = (firstDayOfWeek - 1 + col) % 7 + 1;
            canvas.drawText(names[dow], left + cellWidth * (col + 0.5f), weekBase, textPaint);
        }

        // days
        textPaint.setTextSize(dp(14));
        float radius = Math.min(cellWidth, cellHeight) / 2f - dp(2);
        int first = firstColumn();
        int count = daysInMonth();
        for (int d = 1; d <= count; d++) {
            int index = first + d - 1;
            float cx = left + cellWidth * (index % 7 + 0.5f);
            float cy = top + headerHeight + weekHeight + cellHeight * (index / 7 + 0.5f);
            CalendarDay day = CalendarDay.from(currentMonth.getYear(), currentMonth.getMonth(), d);
            boolean selected = day.equals(selectedDate);
            if (selected) {
                canvas.drawCircle(cx, cy, Math.max(radius, 0f), selectionPaint);
                textPaint.setColor(Color.WHITE);
            } else if (day.isInRange(minimumDate, maximumDate)) {
                textPaint.setColor(Color.BLACK);
            } else {
                textPaint.setColor(Color.LTGRAY);
            }
            canvas.drawText(String.valueOf(d), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        computeMetrics();
        float x = event.getX() - getPaddingLeft();
        float y = event.getY() - getPaddingTop();
        if (cellWidth <= 0f || x < 0f) {
            return true;
        }
        int col = (int) (x / cellWidth);
        if (col > 6) {
            return true;
        }
        if (y < headerHeight) {
            if (col == 0 && canShift(-1)) shiftMonth(-1);
            if (col == 6 && canShift(1)) shiftMonth(1);
            return true;
        }
        if (y < headerHeight + weekHeight || cellHeight <= 0f) {
            return true;
        }
        int row = (int) ((y - headerHeight - weekHeight) / cellHeight);
        int d = row * 7 + col - firstColumn() + 1;
        if (row >= ROWS || d < 1 || d > daysInMonth()) {
            return true;
        }
        CalendarDay day = CalendarDay.from(currentMonth.getYear(), currentMonth.getMonth(), d);
        if (!day.isInRange(minimumDate, maximumDate)) {
            return true;
        }
        selectedDate = day;
        invalidate();
        performClick();
        if (listener != null) {
            listener.onDateSelected(this, day, true);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
