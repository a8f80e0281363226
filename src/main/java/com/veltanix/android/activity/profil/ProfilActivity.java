/*
 * Shows the stored user's name, phone and email, plus a QR code built from that user, and has a
 * back button that acts like the system back key.
 */
package com.veltanix.android.activity.profil;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.WriterException;
import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.model.User;
import com.veltanix.android.utils.Prefs;
import com.veltanix.android.utils.Utils;

public class ProfilActivity extends BaseActivity {
    private ImageView ivQr, ivBack;
    private Toolbar toolbar;
    private TextView name, email, phone;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil);

        ivQr = findViewById(R.id.iv_qrcode);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        ivBack = findViewById(R.id.back);

        try {
            // The QR payload is the phone and the full name joined by "#", as in
            // "<phone>#<fullname>". If encoding throws WriterException, the image stays empty and
            // the text fields below are still filled.
            ivQr.setImageBitmap(Utils.generateQRBitmap(Prefs.getUser().phone+"#"+Prefs.getUser().fullname));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        user = Prefs.getUser();
        name.setText(user.fullname);
        phone.setText(user.phone);
        email.setText(user.email);

        ivBack.setOnClickListener(v -> {
            onBackPressed();
        });
    }
}
