/*
 * Collects the names of one to four passengers and shows the booker's name, email and phone from
 * the stored user. getBundle reads the booking extras, jmlPenumpang among them, and Prefs supplies
 * the user. Both must be in place before cbChange, setPemesan and setPenumpang run, because those
 * read them. On submit, checkForm validates only the first jmlPenumpang fields, joins their texts
 * with commas, and intentToPembayaran starts MetodePembayaranActivity with every extra received
 * plus the joined names.
 */
package com.veltanix.android.activity.reservasi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.model.Cabang;
import com.veltanix.android.model.Jadwal;
import com.veltanix.android.model.Jurusan;
import com.veltanix.android.model.User;
import com.veltanix.android.utils.Prefs;
import com.veltanix.android.utils.Utils;

public class PenumpangActivity extends BaseActivity {

    private CheckBox cbPenumpang;
    private EditText etPenumpang1;
    private EditText etPenumpang2;
    private EditText etPenumpang3;
    private EditText etPenumpang4;
    private Button btnSubmit;
    private Toolbar toolbar;
    private TextInputLayout tiPenumpang1;
    private TextInputLayout tiPenumpang2;
    private TextInputLayout tiPenumpang3;
    private TextInputLayout tiPenumpang4;
    private RelativeLayout rlRoot;
    /**
     * noKursi through jadwal are never changed here; they are only carried to the next screen
     * under the same keys.
     */
    private String noKursi;
    private int harga;
    private int hargaNormal;
    private String tglBerangkat;
    /**
     * Expected to be 1 to 4; any other value leaves field visibility as in the layout, and
     * checkForm then does nothing.
     */
    private int jmlPenumpang;
    private Cabang cabang;
    private Jurusan jurusan;
    private Jadwal jadwal;

    private TextView namaPemesan;
    private TextView emailPemesan;
    private TextView noPemesan;

    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_penumpang);

        toolbar = findViewById(R.id.toolbar);
        namaPemesan = findViewById(R.id.tv_nama);
        emailPemesan = findViewById(R.id.tv_email);
        noPemesan = findViewById(R.id.tv_telp);

        cbPenumpang = findViewById(R.id.cbPenumpang);
        etPenumpang1 = findViewById(R.id.penumpang1);
        etPenumpang2 = findViewById(R.id.penumpang2);
        etPenumpang3 = findViewById(R.id.penumpang3);
        etPenumpang4 = findViewById(R.id.penumpang4);
        tiPenumpang1 = findViewById(R.id.ti_penumpang1);
        tiPenumpang2 = findViewById(R.id.ti_penumpang2);
        tiPenumpang3 = findViewById(R.id.ti_penumpang3);
        tiPenumpang4 = findViewById(R.id.ti_penumpang4);

        rlRoot = findViewById(R.id.root_view);
        btnSubmit = findViewById(R.id.btn_submit);

        Utils.setToolbar(toolbar,getString(R.string.toolbar_passenger),PenumpangActivity.this);
        getBundle();

        // The user must be read before cbChange and setPemesan, which both read its fields.
        user = Prefs.getUser();

        cbChange();
        setPemesan();
        setPenumpang();

        btnSubmit.setOnClickListener(view->checkForm());

    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            cabang = bundle.getParcelable("cabang");
            jurusan = bundle.getParcelable("jurusan");
            jadwal = bundle.getParcelable("jadwal");
            noKursi = bundle.getString("no_kursi");
            harga = bundle.getInt("harga");
            hargaNormal = bundle.getInt("harga_normal");
            tglBerangkat = bundle.getString("tgl_berangkat");
            jmlPenumpang = bundle.getInt("jumlah_penumpang");
        }
    }

    private void cbChange() {
        // Checking the box writes the user's full name into all four fields, hidden ones too;
        // unchecking empties all four, including names typed by hand. Only the visible ones are
        // read later.
        cbPenumpang.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                etPenumpang1.setText(user.fullname);
                etPenumpang2.setText(user.fullname);
                etPenumpang3.setText(user.fullname);
                etPenumpang4.setText(user.fullname);
            } else {
                etPenumpang1.setText("");
                etPenumpang2.setText("");
                etPenumpang3.setText("");
                etPenumpang4.setText("");
            }
        });
    }

    private void setPemesan() {
        // Shows the booker's details read from the stored user.
        namaPemesan.setText(user.fullname);
        emailPemesan.setText(user.email);
        noPemesan.setText(user.phone);
    }

    private void setPenumpang() {
        // Shows the first jmlPenumpang input layouts and hides the rest; the switch has no default
        // branch.
        switch (jmlPenumpang){
            case 1:
                tiPenumpang1.setVisibility(View.VISIBLE);
                tiPenumpang2.setVisibility(View.GONE);
                tiPenumpang3.setVisibility(View.GONE);
                tiPenumpang4.setVisibility(View.GONE);
                break;
            case 2:
                tiPenumpang1.setVisibility(View.VISIBLE);
                tiPenumpang2.setVisibility(View.VISIBLE);
                tiPenumpang3.setVisibility(View.GONE);
                tiPenumpang4.setVisibility(View.GONE);
                break;
            case 3:
                tiPenumpang1.setVisibility(View.VISIBLE);
                tiPenumpang2.setVisibility(View.VISIBLE);
                tiPenumpang3.setVisibility(View.VISIBLE);
                tiPenumpang4.setVisibility(View.GONE);
                break;
            case 4:
                tiPenumpang1.setVisibility(View.VISIBLE);
                tiPenumpang2.setVisibility(View.VISIBLE);
                tiPenumpang3.setVisibility(View.VISIBLE);
                tiPenumpang4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Earlier errors are cleared first. form takes its value from the first field's check, and any
     * later empty field sets it back to false. For three passengers with "A", "" and "C", field 2
     * gets an error, the snackbar shows, and nothing opens. Emptiness is tested on the raw text,
     * so a name of spaces passes.
     */
    private void checkForm() {
        clearError();
        boolean form = false;
        switch (jmlPenumpang){
            case 1:
                if (etPenumpang1.getText().toString().isEmpty()){
                    form = false;
                    tiPenumpang1.setError(getString(R.string.error_passenger1));
                } else {
                    form = true;
                }
                if (form){
                    intentToPembayaran(etPenumpang1.getText().toString());
                } else {
                    Utils.longSnackbar(rlRoot,getString(R.string.fill_all));
                }
                break;
            case 2:
                if (etPenumpang1.getText().toString().isEmpty()){
                    form = false;
                    tiPenumpang1.setError(getString(R.string.error_passenger1));
                } else {
                    form = true;
                }
                if (etPenumpang2.getText().toString().isEmpty()){
                    form = false;
                    tiPenumpang2.setError(getString(R.string.error_passenger2));
                }
                if (form){
                    // Names are joined with commas and no spaces, so "A" and "B" become "A,B".
                    intentToPembayaran(etPenumpang1.getText().toString() + "," + etPenumpang2.getText().toString());
                } else {
                    Utils.longSnackbar(rlRoot,getString(R.string.fill_all));
                }
                break;
            case 3:
                if (etPenumpang1.getText().toString().isEmpty()){
                    form = false;
                    tiPenumpang1.setError(getString(R.string.error_passenger1));
                } else {
                    form = true;
                }
                if (etPenumpang2.getText().toString().isEmpty()){
                    form = false;
                    tiPenumpang2.setError(getString(R.string.error_passenger2));
                }
                if (etPenumpang3.getText().toString().isEmpty()){
                    form = false;
                    tiPenumpang3.setError(getString(R.string.error_passenger3));
                }
                if (form){
                    intentToPembayaran(etPenumpang1.getText().toString() + "," + etPenumpang2.getText().toString() + "," + etPenumpang3.getText().toString());
                } else {
                    Utils.longSnackbar(rlRoot,getString(R.string.fill_all));
                }
                break;
            case 4:
                if (etPenumpang1.getText().toString().isEmpty()){
                    form = false;
                    tiPenumpang1.setError(getString(R.string.error_passenger1));
                } else {
                    form = true;
                }
                if (etPenumpang2.getText().toString().isEmpty()){
                    form = false;
                    tiPenumpang2.setError(getString(R.string.error_passenger2));
                }
                if (etPenumpang3.getText().toString().isEmpty()){
                    form = false;
                    tiPenumpang3.setError(getString(R.string.error_passenger3));
                }
                if (etPenumpang4.getText().toString().isEmpty()){
                    form = false;
                    tiPenumpang4.setError(getString(R.string.error_passenger4));
                }
                if (form){
                    intentToPembayaran(etPenumpang1.getText().toString() + "," + etPenumpang2.getText().toString() + "," + etPenumpang3.getText().toString() + "," + etPenumpang4.getText().toString());
                } else {
                    Utils.longSnackbar(rlRoot,getString(R.string.fill_all));
                }
                break;
        }
    }

    /**
     * setErrorEnabled(false) removes the error text from all four layouts; setError in checkForm
     * shows it again on the empty fields only.
     */
    private void clearError() {
        tiPenumpang1.setErrorEnabled(false);
        tiPenumpang2.setErrorEnabled(false);
        tiPenumpang3.setErrorEnabled(false);
        tiPenumpang4.setErrorEnabled(false);
    }

    /**
     * Forwards each extra under the key it was read from. When the intent had no extras, this
     * forwards nulls and zeros, and namaPenumpang goes under "nama_penumpang".
     */
    private void intentToPembayaran(String namaPenumpang) {
        Intent pembayaran = new Intent(PenumpangActivity.this,MetodePembayaranActivity.class);
        pembayaran.putExtra("cabang",cabang);
        pembayaran.putExtra("jurusan",jurusan);
        pembayaran.putExtra("jadwal",jadwal);
        pembayaran.putExtra("no_kursi",noKursi);
        pembayaran.putExtra("harga",harga);
        pembayaran.putExtra("harga_normal",hargaNormal);
        pembayaran.putExtra("tgl_berangkat",tglBerangkat);
        pembayaran.putExtra("jumlah_penumpang",jmlPenumpang);
        pembayaran.putExtra("nama_penumpang",namaPenumpang);
        startActivity(pembayaran);
    }
}
