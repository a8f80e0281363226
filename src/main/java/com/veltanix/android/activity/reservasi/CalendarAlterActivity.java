/*
 * Offers a month-view calendar that starts at today and returns the chosen date under the same two
 * extra keys that CalendarActivity sets, "tgl_berangkat" and "tgl_berangkat_simple". A caller can
 * therefore read either picker's result the same way. The registered change listener builds a
 * day-first and a year-first string from the CalendarDay fields and passes them through DateUtils
 * helpers before it finishes.
 */
package com.veltanix.android.activity.reservasi;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.utils.DateUtils;
import com.veltanix.android.utils.Debug;
import com.veltanix.android.utils.Utils;

public class CalendarAlterActivity extends BaseActivity implements OnDateSelectedListener{
    private MaterialCalendarView calendarView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_calendar);
        calendarView = findViewById(R.id.calendarView);
        toolbar = findViewById(R.id.toolbar);


        Utils.setToolbar(toolbar, "Pilih Tanggal", this);

        // Today starts selected and is also the minimum date, so earlier days cannot be picked.
        calendarView.setSelectedDate(CalendarDay.today());
        calendarView.state().edit()
                .setMinimumDate(CalendarDay.today())
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();

        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            Intent i = new Intent();
            // The fields are joined as plain ints with no zero padding, so day 5 gives "5-" rather
            // than "05-". getSimpleFormattedCal and getSimpleFormattedCal2 receive these raw
            // strings.
            String tglBerangkat = date.getDay()+"-"+date.getMonth()+"-"+date.getYear();
            String tglBerangkatSimple = date.getYear()+"-"+date.getMonth()+"-"+date.getDay();
            Debug.e("tglBerangkat", tglBerangkat);
            Debug.e("tglBerangkatSimple", tglBerangkatSimple);
            i.putExtra("tgl_berangkat", DateUtils.getSimpleFormattedCal(tglBerangkat));
            i.putExtra("tgl_berangkat_simple", DateUtils.getSimpleFormattedCal2(tglBerangkatSimple));
            setResult(RESULT_OK, i);
            finish();
        });
    }

    /**
     * Builds the same two extras as the lambda above but returns the unpadded strings directly,
     * without the DateUtils formatting.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        Intent i = new Intent();
        i.putExtra("tgl_berangkat", date.getDay() + "-" + date.getMonth() + "-" + date.getYear());
        i.putExtra("tgl_berangkat_simple", date.getYear() + "-" + date.getMonth() + "-" + date.getDay());
        setResult(RESULT_OK, i);
        finish();
    }

}
