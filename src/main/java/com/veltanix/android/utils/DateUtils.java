package com.veltanix.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final Locale INDONESIA = new Locale("id", "ID");

    /**
     * Today at midnight.
     */
    public static Date today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date next2Month() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today());
        calendar.add(Calendar.MONTH, 2);
        return calendar.getTime();
    }

    /**
     * Short day names indexed like Calendar.SUNDAY..SATURDAY (index 0 unused).
     */
    public static String[] weekDayLabelsShort() {
        return new String[]{"", "Min", "Sen", "Sel", "Rab", "Kam", "Jum", "Sab"};
    }

    public static String getStringDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, INDONESIA).format(date);
    }

    /**
     * Turns a yyyy-MM-dd date into a display date, e.g. "2026-12-17" gives "Kamis, 17 Desember
     * 2026". Text that is not such a date is returned as it is.
     */
    public static String getStringDate(String date) {
        try {
            return getStringDate("EEEE, dd MMMM yyyy", new SimpleDateFormat("yyyy-MM-dd", INDONESIA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * "day-month-year" with the month counted from 0, as Calendar counts it, to dd-MM-yyyy, e.g.
     * "7-0-2027" gives "07-01-2027".
     */
    public static String getSimpleFormattedCal(String date) {
        String[] part = date.split("-");
        return getStringDate("dd-MM-yyyy", toDate(part[2], part[1], part[0]));
    }

    /**
     * "year-month-day" with the month counted from 0, as Calendar counts it, to yyyy-MM-dd.
     */
    public static String getSimpleFormattedCal2(String date) {
        String[] part = date.split("-");
        return getStringDate("yyyy-MM-dd", toDate(part[0], part[1], part[2]));
    }

    private static Date toDate(String year, String month, String day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
        return calendar.getTime();
    }
}
