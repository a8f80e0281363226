package com.veltanix.android.utils;

import android.util.Patterns;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class StringUtils {

    public static boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Rupiah with dots between thousands, e.g. 150000 gives "Rp 150.000".
     */
    public static String toRupiahFormat(int nominal) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        return "Rp " + new DecimalFormat("#,##0", symbols).format(nominal);
    }

    /**
     * Takes the amount as text; decimals such as "2500.0" are dropped.
     */
    public static String toRupiahFormat(String nominal) {
        return toRupiahFormat((int) Double.parseDouble(nominal));
    }
}
