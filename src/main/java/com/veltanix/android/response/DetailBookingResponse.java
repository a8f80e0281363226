/*
 * The Gson mapping for a booking detail. It has the booking code, its status and a list with one
 * DetailBooking per ticket, under tiketux.result. Field names match the JSON keys, because Gson
 * maps by field name. Unlike VoucherResponse, it has no status or pesan in the envelope.
 */
package com.veltanix.android.response;

import com.veltanix.android.model.DetailBooking;

import java.util.List;

/**
 * One booking with a DetailBooking per ticket.
 */
public class DetailBookingResponse {
    private TiketuxBean tiketux;

    public TiketuxBean getTiketux() {
        return tiketux;
    }

    public static class TiketuxBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            private String kode_booking;
            private String status;
            private List<DetailBooking> detail_tiket;

            public String getKode_booking() {
                return kode_booking;
            }

            public String getStatus() {
                return status;
            }

            public List<DetailBooking> getDetail_tiket() {
                return detail_tiket;
            }
        }
    }
}
