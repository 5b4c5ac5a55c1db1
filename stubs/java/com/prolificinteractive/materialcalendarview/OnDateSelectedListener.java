/*
 * Small replacement for material-calendarview 2.x (com.prolificinteractive.materialcalendarview): the
 * registry here serves only 1.4.3, whose CalendarDay months are 0-based while the project is written
 * for the 2.x API (months 1..12). Only the members the project calls.
 */
package com.prolificinteractive.materialcalendarview;

/** Told when the user taps a selectable day. */
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
