/*
 * Robolectric tests for the booking history screens, run against a stub ticket server. Bookings
 * are created through the inherited reserve helper, then shown in the list and detail activities.
 * The tests check texts, colours and visibility, and the intents, clipboard and web views each
 * screen produces. One test moves the server's static clock forward and puts it back before it
 * ends. Other tests may share that clock.
 */
package com.veltanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veltanix.android.activity.carabayar.CaraPembayaranActivity;
import com.veltanix.android.activity.carabayar.ListCaraBayarActivity;
import com.veltanix.android.activity.riwayat.CaraBayarActivity;
import com.veltanix.android.activity.riwayat.DetailRiwayatActivity;
import com.veltanix.android.activity.riwayat.PaymentWebActivity;
import com.veltanix.android.activity.riwayat.RiwayatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.time.Clock;
import java.time.Duration;

import tiketux.stub.TiketuxServer;

/**
 * RecordingWebView replaces the WebView shadow, so the payment form sent with postUrl can be read
 * back in the bayar test.
 */
@Config(shadows = RecordingWebView.class)
public class HistoryTest extends AppTest {

    /**
     * Starts the detail screen for one booking code and blocks until the data layout is visible
     * and the code text is filled in. Callers can then assert on the screen without reading it
     * half loaded.
     */
    private static DetailRiwayatActivity detail(String kodeBooking) {
        // Booking data reaches the activity only through the kode_booking extra.
        DetailRiwayatActivity detail = start(DetailRiwayatActivity.class, new Intent().putExtra("kode_booking", kodeBooking));
        waitFor(() -> detail.findViewById(R.id.layout_data).getVisibility() == View.VISIBLE
                && ((TextView) detail.findViewById(R.id.kode_booking)).getText().length() > 0);
        return detail;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * CardView returns a ColorStateList, so its default colour is taken to compare a plain int
     * with the one from colour().
     */
    private static int cardColour(View root, int id) {
        return ((CardView) root.findViewById(id)).getCardBackgroundColor().getDefaultColor();
    }

    /**
     * Resolves a colour resource to the same int form as cardColour, using the test application
     * context.
     */
    private static int colour(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    @Test
    public void historyListsBookingsOfStoredPhoneAndOpensDetail() throws IOException {
        // The signed-in phone decides which bookings the history list shows.
        signIn("Wati", "081244440001");
        // No booking exists yet for this phone, so the first screen must show the not-found view.
        RiwayatActivity empty = Robolectric.setupActivity(RiwayatActivity.class);
        waitFor(() -> empty.findViewById(R.id.et_not_found).getVisibility() == View.VISIBLE);

        String kode = reserve("081244440001", BookingTest.day(20), "1301", "103", "101", "07:00", "3", "Wati", "va_bni");
        // A booking under another phone on the same trip must not appear in the list.
        reserve("081244449999", BookingTest.day(20), "1301", "103", "101", "07:00", "4", "Orang Lain", "va_bni");
        SwipeRefreshLayout swipe = empty.findViewById(R.id.swipeRefreshLayout);
        // Refreshing is set by hand, as a swipe gesture would, so the checks below can see
        // onRefresh clear it.
        swipe.setRefreshing(true);
        empty.onRefresh();
        rowWith(empty.findViewById(R.id.rv_history), kode);
        assertEquals(View.GONE, empty.findViewById(R.id.et_not_found).getVisibility());
        // A newly built activity proves the loaded list holds exactly the one booking for the
        // signed-in phone, so the item count is 1.
        RiwayatActivity riwayat = Robolectric.setupActivity(RiwayatActivity.class);
        RecyclerView list = riwayat.findViewById(R.id.rv_history);
        View row = rowWith(list, kode);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Jakarta Sudirman " + riwayat.getString(R.string.arrow_right) + " Bandung Pasteur", text(row, R.id.cabang));
        assertEquals("Pending", text(row, R.id.status_pembayaran));
        assertEquals(colour(R.color.colorPriceUnpaid), cardColour(row, R.id.caorderStatus));

        row.performClick();
        // Robolectric records the intent started by the row click, and the booking code must
        // travel in the kode_booking extra.
        assertEquals(kode, shadowOf(riwayat).getNextStartedActivity().getStringExtra("kode_booking"));

        // With the server unreachable the refresh fails, yet the spinner must still stop.
        offline();
        swipe.setRefreshing(true);
        empty.onRefresh();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void bookedDetailShowsCodesCopiesThemAndPostsPaymentForm() throws IOException {
        // Two seats are booked for two passengers, which leads to the total of Rp 240.000 checked
        // below.
        String kode = reserve("081244440002", BookingTest.day(21), "1302", "103", "101", "12:00", "1,2", "Ani,Budi", "va_bca");
        DetailRiwayatActivity detail = detail(kode);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Jakarta Sudirman", text(screen, R.id.cabang_asal));
        assertEquals("12:00", text(screen, R.id.jam_berangkat));
        assertEquals("Ani", text(screen, R.id.tv_namaPemesan1));
        assertEquals("2", text(screen, R.id.no_kursi2));
        assertEquals("Rp 240.000", text(screen, R.id.txt_harga_total));
        assertEquals(detail.getString(R.string.pending), text(screen, R.id.status_pembayaran));
        assertEquals(colour(R.color.colorPriceUnpaid), cardColour(screen, R.id.cardStatus));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_bayar).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_cara_pembayaran).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_batas_pembayaran).getVisibility());

        detail.findViewById(R.id.iv_copy_kd_booking).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(kode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Clicking the price header twice opens and then closes the price breakdown.
        detail.findViewById(R.id.layout_harga).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_harga_detail).getVisibility());
        detail.findViewById(R.id.layout_harga).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.layout_harga_detail).getVisibility());

        detail.findViewById(R.id.btn_bayar).performClick();
        PaymentWebActivity web = follow(detail, PaymentWebActivity.class);
        // Shadow.extract returns the RecordingWebView shadow that holds the last posted URL and
        // body.
        RecordingWebView page = Shadow.extract(web.findViewById(R.id.webview));
        assertEquals(BuildConfig.API_URL + "bayar/" + kode, page.postedUrl);
        // The body is form-encoded, so plus and at signs in the email appear as %2B and %40. Only
        // the start is compared because more fields follow the booking code. The body is also the
        // failure message.
        assertTrue(page.postedBody, page.postedBody.startsWith("amount=244000&channel=va_bca&email=pemesan%2Btiket%40example.com&kode_booking=" + kode + "&"));
    }

    @Test
    public void statusDecidesColourAndButtons() throws IOException {
        String paid = reserve("081244440003", BookingTest.day(22), "1303", "103", "101", "18:00", "1", "Cici", "alfamart");
        // A second unpaid booking on the same trip is kept for the cancellation check near the
        // end.
        String unpaid = reserve("081244440003", BookingTest.day(22), "1303", "103", "101", "18:00", "2", "Dodi", "alfamart");
        // Posting to the stub's payment path before the detail opens makes the first booking show
        // as paid.
        post("bayar/" + paid);

        DetailRiwayatActivity paidDetail = detail(paid);
        assertEquals(paidDetail.getString(R.string.hint_paid), text(paidDetail.getWindow().getDecorView(), R.id.status_pembayaran));
        assertEquals(colour(R.color.colorPricePaid), cardColour(paidDetail.getWindow().getDecorView(), R.id.cardStatus));
        assertEquals(View.GONE, paidDetail.findViewById(R.id.btn_bayar).getVisibility());
        assertEquals(View.GONE, paidDetail.findViewById(R.id.btn_cara_pembayaran).getVisibility());

        // A loket booking stays pending but has no pay button. The how-to-pay button remains.
        DetailRiwayatActivity atCounter = detail(reserve("081244440003", BookingTest.day(22), "1303", "103", "101", "18:00", "3", "Eko", "loket"));
        assertEquals(atCounter.getString(R.string.pending), text(atCounter.getWindow().getDecorView(), R.id.status_pembayaran));
        assertEquals(View.GONE, atCounter.findViewById(R.id.btn_bayar).getVisibility());
        assertEquals(View.VISIBLE, atCounter.findViewById(R.id.btn_cara_pembayaran).getVisibility());

        // An empty channel plus an extra kodepotongan pair makes the booking read as paid, with no
        // payment guide.
        DetailRiwayatActivity free = detail(reserve("081244440003", BookingTest.day(22), "1303", "103", "101", "18:00", "4", "Fani", "", "kodepotongan", "GRATIS100"));
        assertEquals(free.getString(R.string.hint_paid), text(free.getWindow().getDecorView(), R.id.status_pembayaran));
        assertEquals(View.GONE, free.findViewById(R.id.btn_cara_pembayaran).getVisibility());

        Clock now = TiketuxServer.clock;
        // With the stub clock 61 minutes ahead, the unpaid booking made above reads as cancelled.
        TiketuxServer.clock = Clock.offset(now, Duration.ofMinutes(61));
        try {
            DetailRiwayatActivity cancelled = detail(unpaid);
            assertEquals(cancelled.getString(R.string.hint_cancel), text(cancelled.getWindow().getDecorView(), R.id.status_pembayaran));
            assertEquals(colour(R.color.colorPriceStrike), cardColour(cancelled.getWindow().getDecorView(), R.id.cardStatus));
            assertEquals(View.GONE, cancelled.findViewById(R.id.btn_bayar).getVisibility());
            assertEquals(View.GONE, cancelled.findViewById(R.id.btn_cara_pembayaran).getVisibility());
        } finally {
            // The clock is restored in finally so a failed assertion cannot leave later tests
            // running in shifted time.
            TiketuxServer.clock = now;
        }
    }

    @Test
    public void passengerAndPriceRowsFollowTicketCount() throws IOException {
        // Entry i books i+1 seats, one trip day apart, so each count gets its own booking.
        String[] seats = {"1", "1,2", "1,2,3", "1,2,3,4"};
        for (int count = 1; count <= 4; count++) {
            String kode = reserve("081244440004", BookingTest.day(23 + count), "1401", "102", "104", "09:00",
                    seats[count - 1], "A,B,C,D".substring(0, 2 * count - 1), "alfamart");
            DetailRiwayatActivity detail = detail(kode);
            int[] rows = {R.id.rel_penumpang1, R.id.rel_penumpang2, R.id.rel_penumpang3, R.id.rel_penumpang4};
            for (int i = 0; i < 4; i++) {
                assertEquals("ticket " + (i + 1) + " of " + count, i < count ? View.VISIBLE : View.GONE,
                        detail.findViewById(rows[i]).getVisibility());
            }
            // Price rows 2 and 3 appear once the count reaches 2 and 3.
            assertEquals(count >= 2 ? View.VISIBLE : View.GONE, detail.findViewById(R.id.layout_hargaPenumpang2).getVisibility());
            assertEquals(count >= 3 ? View.VISIBLE : View.GONE, detail.findViewById(R.id.layout_hargaPenumpang3).getVisibility());
            // The price per passenger stays Rp 95.000 for every count on this route.
            assertEquals("Rp 95.000", text(detail.getWindow().getDecorView(), R.id.txt_harga_penumpang1));
            // The last passenger's name field holds the last letter booked. For count 3 that is
            // "C" in tv_namaPemesan3.
            assertEquals(String.valueOf((char) ('A' + count - 1)), text(detail.getWindow().getDecorView(),
                    new int[]{R.id.tv_namaPemesan1, R.id.tv_namaPemesan2, R.id.tv_namaPemesan3, R.id.tv_namaPemesan4}[count - 1]));
        }
    }

    @Test
    public void howToPayShowsTheChannelsTerms() throws IOException {
        String kode = reserve("081244440005", BookingTest.day(30), "1601", "104", "202", "06:00", "5", "Eka", "kartu_kredit");
        DetailRiwayatActivity detail = detail(kode);
        detail.findViewById(R.id.btn_cara_pembayaran).performClick();
        CaraBayarActivity guide = follow(detail, CaraBayarActivity.class);
        // The guide screen puts its terms into a WebView, read here through Robolectric's WebView
        // shadow.
        ShadowWebView terms = Shadow.extract((WebView) guide.findViewById(R.id.terms));
        // The terms load after the activity starts, so the test waits for loadDataWithBaseURL
        // before reading its data.
        waitFor(() -> terms.getLastLoadDataWithBaseURL() != null);
        assertTrue(terms.getLastLoadDataWithBaseURL().data.contains("Biaya layanan 2,5% dari harga tiket"));
    }

    @Test
    public void paymentGuidesListEveryChannelByGroup() {
        ListCaraBayarActivity list = Robolectric.setupActivity(ListCaraBayarActivity.class);
        RecyclerView channels = list.findViewById(R.id.rv_payment_methods);
        rowWith(channels, "E-Wallet");
        // The count includes the E-Wallet group row found above, so group headers and channels
        // together make 11 items.
        assertEquals(11, channels.getAdapter().getItemCount());
        // Clicking a channel row must open its own guide, whose terms carry a different fee text
        // from the card channel.
        rowWith(channels, "GoPay").performClick();
        CaraPembayaranActivity guide = follow(list, CaraPembayaranActivity.class);
        ShadowWebView terms = Shadow.extract((WebView) guide.findViewById(R.id.terms));
        waitFor(() -> terms.getLastLoadDataWithBaseURL() != null);
        assertTrue(terms.getLastLoadDataWithBaseURL().data.contains("Biaya layanan 2% dari harga tiket"));
    }
}
