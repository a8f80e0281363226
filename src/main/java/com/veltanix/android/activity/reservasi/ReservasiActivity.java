/*
 * Builds a trip search from a branch, route, departure date and passenger count, each chosen on
 * its own screen or sheet. Choices depend on one another: picking a branch clears route and
 * schedule, picking a route clears the schedule, and picking a date clears the schedule. The route
 * screen needs a branch, and the schedule screen needs a route. The date is kept in dd-MM-yyyy
 * form for other screens and shown as a formatted label. Search needs a route and at least one
 * passenger, then opens JadwalActivity without a request code.
 */
package com.veltanix.android.activity.reservasi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.fragments.BottomSheetFragment;
import com.veltanix.android.model.Cabang;
import com.veltanix.android.model.Jadwal;
import com.veltanix.android.model.Jurusan;
import com.veltanix.android.utils.DateUtils;
import com.veltanix.android.utils.Prefs;
import com.veltanix.android.utils.Utils;

/**
 * Search form for branch, route, date, schedule and passenger count. Each picker but the passenger
 * count (set by BottomSheetFragment) returns through onActivityResult, matched by request code 20
 * to 23.
 */
public class ReservasiActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView kursi;
    private RelativeLayout rlCabang;
    private RelativeLayout rlJurusan;
    private RelativeLayout rlTgl;
    private RelativeLayout rlJadwal;
    private RelativeLayout rlPenumpang;
    private LinearLayout rootView;
    private TextView tvCabang;
    private TextView tvJurusan;
    private TextView tvJadwal;
    private TextView tvTgl;
    private TextView tvPenumpang;

    private Button btnSearch;

    private Cabang cabang;
    private Jurusan jurusan;
    private Jadwal jadwal;
    private String tglBerangkat;
    /**
     * Starts at 1, so a search works without the passenger sheet ever being opened.
     */
    private int jmlPenumpang = 1;

    private BottomSheetFragment bottomSheetFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservasi);

        toolbar = findViewById(R.id.toolbar);
        kursi  =findViewById(R.id.lbl_kursi);

        rlCabang = findViewById(R.id.rl_cabang);
        rlJurusan = findViewById(R.id.rl_jurusan);
        rlTgl = findViewById(R.id.rl_tgl);
        rlJadwal = findViewById(R.id.rl_jadwal);
        rlPenumpang = findViewById(R.id.rl_penumpang);
        tvCabang = findViewById(R.id.tv_cabang);
        tvJurusan = findViewById(R.id.tv_jurusan);
        tvJadwal = findViewById(R.id.tv_jadwal);
        tvTgl = findViewById(R.id.tv_calendar);
        tvPenumpang = findViewById(R.id.tv_penumpang);
        rootView = findViewById(R.id.root_view);
        btnSearch = findViewById(R.id.btn_cari);

        Utils.setToolbar(toolbar,getString(R.string.reservasi),ReservasiActivity.this);

        setDefaultDate();

        rlCabang.setOnClickListener(view-> {
            intentToCabang();
        });
        rlJurusan.setOnClickListener(view-> {
            intentToJurusan();
        });
        rlTgl.setOnClickListener(view-> {
            intentToCalendar();
        });
        rlJadwal.setOnClickListener(view-> {
            intentToJadwal();
        });
        btnSearch.setOnClickListener(view->intentToKursi());

        rlPenumpang.setOnClickListener(view -> openDialog());

    }

    private void openDialog() {
        bottomSheetFragment = new BottomSheetFragment();
        bottomSheetFragment.show(getSupportFragmentManager(),bottomSheetFragment.getTag());
    }

    /**
     * Public so the passenger sheet can report the count. It dismisses the sheet created by
     * openDialog, so it must not be called before openDialog has run. A count of 3 shows "3
     * Orang".
     */
    public void setPenumpang(int penumpang){
        this.jmlPenumpang = penumpang;
        bottomSheetFragment.dismiss();
        tvPenumpang.setText(penumpang+" Orang");
    }

    private void setDefaultDate() {
        // tglBerangkat is the dd-MM-yyyy form sent to other screens; the yyyy-MM-dd form is only
        // passed to the one-argument getStringDate for the label.
        tglBerangkat = DateUtils.getStringDate("dd-MM-yyyy",DateUtils.today());
        String tgl = DateUtils.getStringDate("yyyy-MM-dd",DateUtils.today());
        tvTgl.setText(DateUtils.getStringDate(tgl));
    }

    private void intentToCalendar() {
        // A new date drops the chosen schedule, so a schedule never stays with a date other than
        // the one it was looked up for.
        tvJadwal.setText("");
        jadwal = null;

        Intent calendar = new Intent(getApplicationContext(), CalendarAlterActivity.class);
        startActivityForResult(calendar, 23);
    }

    private void intentToCabang() {
        // A new branch invalidates route and schedule, so all three are cleared before the picker
        // opens; cancelling the picker leaves them empty.
        tvCabang.setText("");
        tvJurusan.setText("");
        tvJadwal.setText("");
        cabang=null;
        jurusan=null;
        jadwal=null;

        Intent outlet = new Intent(getApplicationContext(), CabangActivity.class);
        startActivityForResult(outlet, 20);
    }

    private void intentToJurusan() {
        tvJurusan.setText("");
        tvJadwal.setText("");
        jurusan=null;
        jadwal=null;

        // The route picker is keyed by the branch id, sent as kode_cabang.
        if(cabang != null){
            Intent intent = new Intent(getApplicationContext(), JurusanActivity.class);
            intent.putExtra("kode_cabang",cabang.getId());
            startActivityForResult(intent, 21);
        } else {
            Utils.longSnackbar(rootView,getString(R.string.no_selected_outlet));
        }
    }

    private void intentToJadwal() {
        // Only the label is cleared here; the jadwal field keeps its old value until a new result
        // arrives.
        tvJadwal.setText("");
        if(jurusan != null){
            Intent intent = new Intent(getApplicationContext(), JadwalActivity.class);
            intent.putExtra("jurusan",jurusan);
            intent.putExtra("cabang",cabang);
            intent.putExtra("tgl_berangkat",tglBerangkat);
            startActivityForResult(intent, 22);
        } else {
            Utils.longSnackbar(rootView,getString(R.string.no_selected_route));
        }
    }

    private void intentToKursi() {
        if(jurusan != null){
            if (jmlPenumpang > 0){
                // The stored seat selection is reset to 0 before each search. The chosen jadwal is
                // not sent; JadwalActivity receives branch, route, date and count.
                Prefs.setSelectedSeat(0);
                Intent intent = new Intent(getApplicationContext(), JadwalActivity.class);
                intent.putExtra("cabang",cabang);
                intent.putExtra("jurusan",jurusan);
                intent.putExtra("tgl_berangkat",tglBerangkat);
                intent.putExtra("jumlah_penumpang",jmlPenumpang);
                startActivity(intent);
            } else {
                Utils.longSnackbar(rootView,getString(R.string.no_selected_passenger));
            }
        } else {
            // Without a route, the message names the branch when none is set, else the route.
            Utils.longSnackbar(rootView,getString(cabang == null ? R.string.no_selected_outlet : R.string.no_selected_route));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing here, so the fields stay as the matching intentTo
        // method left them, e.g. cabang stays null after cancelling the branch picker.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 20:
                    cabang = data.getParcelableExtra("cabang");
                    tvCabang.setText(cabang.getNama());
                    break;
                case 21:
                    jurusan = data.getParcelableExtra("jurusan");
                    tvJurusan.setText(jurusan.getNama());
                    break;
                case 22:
                    jadwal = data.getParcelableExtra("jadwal");
                    tvJadwal.setText(jadwal.getJam_berangkat());
                    break;
                case 23:
                    // The calendar returns two strings: the simple form feeds the label, and
                    // tgl_berangkat replaces the stored date.
                    String tgl_berangkat_simple = data.getStringExtra("tgl_berangkat_simple");
                    tglBerangkat = data.getStringExtra("tgl_berangkat");
                    tvTgl.setText(DateUtils.getStringDate(tgl_berangkat_simple));
                    break;
            }
        }
    }
}
