/*
 * Builds the booking summary table. createTableLayout appends rows for route, date, time, seats,
 * passengers, prices, admin fee, payment channel and total to the given TableLayout, each through
 * addRow. A single shared instance is created from the first caller's application context. Rows
 * are appended, not replaced, so calling it twice on the same table shows the summary twice.
 */
package com.veltanix.android.widget;

import android.content.Context;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.veltanix.android.model.Cabang;
import com.veltanix.android.model.Jadwal;
import com.veltanix.android.model.Jurusan;
import com.veltanix.android.model.Pembayaran;
import com.veltanix.android.utils.StringUtils;

/**
 * Fills the booking summary table, one label and value per row.
 */
public class InfoPemesanan {
    /**
     * Holds the application context rather than an activity, so the shared instance keeps no
     * screen alive.
     */
    private static InfoPemesanan instance;
    private final Context context;

    private InfoPemesanan(Context context) {
        this.context = context;
    }

    public static InfoPemesanan getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is kept; the context passed on later calls is ignored.
            instance = new InfoPemesanan(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * harga is the fare after seat promos, hargaNormal the full fare; the total adds the admin fee
     * to harga.
     */
    public void createTableLayout(TableLayout table, Cabang cabang, Jurusan jurusan, Jadwal jadwal, String noKursi,
                                  int harga, int biayaAdmin, Pembayaran pembayaran, String tglBerangkat,
                                  int jmlPenumpang, String namaPenumpang, int hargaNormal) {
        addRow(table, "Rute", cabang.getNama() + " - " + jurusan.getNama());
        addRow(table, "Tanggal", tglBerangkat);
        addRow(table, "Jam", jadwal.getJam_berangkat());
        addRow(table, "Kursi", noKursi);
        addRow(table, "Penumpang", jmlPenumpang + " Orang (" + namaPenumpang + ")");
        addRow(table, "Harga", StringUtils.toRupiahFormat(hargaNormal));
        // The discount row appears only when promos lowered the fare. With hargaNormal 230000 and
        // harga 215000 it shows Diskon Rp 15.000; equal fares show no row.
        if (hargaNormal > harga) {
            addRow(table, "Diskon", StringUtils.toRupiahFormat(hargaNormal - harga));
        }
        addRow(table, "Biaya Admin", StringUtils.toRupiahFormat(biayaAdmin));
        addRow(table, "Pembayaran", pembayaran.getNama());
        // Worked example: harga 215000 plus biayaAdmin 4000 gives Total Rp 219.000.
        addRow(table, "Total", StringUtils.toRupiahFormat(harga + biayaAdmin));
    }

    private void addRow(TableLayout table, String label, String value) {
        TableRow row = new TableRow(context);
        TextView labelView = new TextView(context);
        TextView valueView = new TextView(context);
        labelView.setText(label);
        valueView.setText(value);
        // Padding values are raw pixels. The 24 on the label's right keeps the value column apart
        // from the labels.
        labelView.setPadding(0, 8, 24, 8);
        valueView.setPadding(0, 8, 0, 8);
        row.addView(labelView);
        row.addView(valueView);
        table.addView(row);
    }
}
