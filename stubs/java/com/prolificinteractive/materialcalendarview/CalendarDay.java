/*
 * Small replacement for material-calendarview 2.x (com.prolificinteractive.materialcalendarview): the
 * registry here serves only 1.4.3, whose CalendarDay months are 0-based while the project is written
 * for the 2.x API (months 1..12). Only the members the project calls.
 */
package com.prolificinteractive.materialcalendarview;

import java.util.Calendar;

/** A calendar date; month is 1..12. Immutable. */
public final class CalendarDay implements Comparable<CalendarDay> {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** month is 1 (January) .. 12 (December). */
    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    public static CalendarDay today() {
        Calendar c = Calendar.getInstance();
        return new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    /** 1..12. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isBefore(CalendarDay other) {
        return compareTo(other) < 0;
    }

    public boolean isAfter(CalendarDay other) {
        return compareTo(other) > 0;
    }

    /** True when this day lies in [min, max]; a null bound is open. */
    public boolean isInRange(CalendarDay min, CalendarDay max) {
        return (min == null || !isBefore(min)) && (max == null || !isAfter(max));
    }

    private int key() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public int compareTo(CalendarDay other) {
        return Integer.compare(key(), other.key());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && ((CalendarDay) o).key() == key();
    }

    @Override
    public int hashCode() {
        return key();
    }

    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + month + "-" + day + "}";
    }
}
