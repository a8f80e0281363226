/*
 * Static helpers the screens share: toolbar setup, a connectivity check, long toasts and
 * snackbars, loading-indicator toggling and rendering text as a QR bitmap. They keep no state. The
 * no-argument network check and the toast use the context that App.getContext() returns, so they
 * can be called where no Context is at hand.
 */
package com.veltanix.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veltanix.android.App;
import com.veltanix.android.widget.LoadingIndicator;

public class Utils {

    /**
     * Makes the toolbar the action bar with the title and an up arrow that acts as Back.
     */
    public static void setToolbar(Toolbar toolbar, String title, AppCompatActivity activity) {
        activity.setSupportActionBar(toolbar);
        // getSupportActionBar() is read only after setSupportActionBar installed the toolbar, so
        // the title and the up arrow land on that toolbar.
        activity.getSupportActionBar().setTitle(title);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> activity.onBackPressed());
    }

    public static boolean isNetworkOn() {
        return isNetworkOn(App.getContext());
    }

    public static boolean isNetworkOn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A device with no active network gets null here and reports false; one whose active
        // network is not yet connected also reports false.
        return info != null && info.isConnected();
    }

    public static void longToast(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void longSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows or hides the indicator and returns the new state.
     */
    public static boolean setLoadingIndicator(LoadingIndicator indicator, boolean show) {
        // GONE rather than INVISIBLE, so a hidden indicator also gives up its layout space.
        indicator.setVisibility(show ? View.VISIBLE : View.GONE);
        return show;
    }

    public static Bitmap generateQRBitmap(String content) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 512, 512);
        // The bitmap takes the matrix's own size. RGB_565 holds no alpha, which black and white
        // modules do not need.
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                // Each set module becomes a black pixel and every other one white, with one
                // setPixel call per pixel: 512 × 512 gives 262,144 calls.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
