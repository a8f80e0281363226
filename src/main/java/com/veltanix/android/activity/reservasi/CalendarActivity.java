/*
 * Lets the user pick a date from today up to the limit given by DateUtils.next2Month() and returns
 * it to the caller as an activity result. Picking a date finishes the activity at once and puts
 * the same day into two extras in different formats.
 */
package com.veltanix.android.activity.reservasi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.squareup.timessquare.CalendarPickerView;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.utils.DateUtils;
import com.veltanix.android.utils.Utils;

import java.util.Date;

public class CalendarActivity extends BaseActivity implements CalendarPickerView.OnDateSelectedListener {
    private Toolbar toolbar;
    private CalendarPickerView calendarPickerView;
    private long selectedDate, maxDate;
    private boolean pickDate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        toolbar = findViewById(R.id.toolbar);
        calendarPickerView = findViewById(R.id.calendar_view);
        Utils.setToolbar(toolbar, getString(R.string.toolbar_tgl), this);

        calendarPickerView.setOnDateSelectedListener(this);
        calendarInit();
    }

    private void calendarInit() {
        try {
            // Today is both the first selectable day and the preselected one. If init throws, the
            // exception is only printed and the picker has no range.
            calendarPickerView.init(DateUtils.today(), DateUtils.next2Month()).setShortWeekdays(DateUtils.weekDayLabelsShort()).withSelectedDate(DateUtils.today());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSelected(Date date) {
        Intent intent = new Intent();
        // "tgl_berangkat" is day-first (dd-MM-yyyy) and "tgl_berangkat_simple" is year-first
        // (yyyy-MM-dd), both zero-padded, so day 5 of month 3 gives "05-03-…" and "…-03-05".
        intent.putExtra("tgl_berangkat", DateUtils.getStringDate("dd-MM-yyyy", date));
        intent.putExtra("tgl_berangkat_simple", DateUtils.getStringDate("yyyy-MM-dd", date));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Required by the listener interface; a selection ends the activity, so there is nothing to
     * undo.
     */
    @Override
    public void onDateUnselected(Date date) {
    }

}
