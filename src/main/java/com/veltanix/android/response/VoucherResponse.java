/*
 * Unlike the other responses, this envelope keeps status and pesan, so callers can see why a
 * voucher check failed.
 */
package com.veltanix.android.response;

import com.veltanix.android.model.Voucher;

/**
 * The backend's answer to a voucher check.
 */
public class VoucherResponse {
    private TiketuxBean tiketux;

    public TiketuxBean getTiketux() {
        return tiketux;
    }

    public static class TiketuxBean {
        private String status;
        private String pesan;
        private Voucher result;

        public String getStatus() {
            return status;
        }

        public String getPesan() {
            return pesan;
        }

        public Voucher getResult() {
            return result;
        }
    }
}
