/*
 * Robolectric tests of the booking flow: the search form, departures list, seat grid, passenger
 * names, payment channels and vouchers, confirmation, the booking result and the payment web page.
 * Tests either start a screen from extras built by search, which fetches the branch and route from
 * the backend, or walk the screens with choosePayment and book, handing each step to the next with
 * follow. Each test books on its own day offset, so seats taken in one test sit on a different
 * date from those checked in another.
 */
package com.veltanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.veltanix.android.activity.reservasi.CabangActivity;
import com.veltanix.android.activity.reservasi.CalendarActivity;
import com.veltanix.android.activity.reservasi.CalendarAlterActivity;
import com.veltanix.android.activity.reservasi.JadwalActivity;
import com.veltanix.android.activity.reservasi.JurusanActivity;
import com.veltanix.android.activity.reservasi.KonfirmasiActivity;
import com.veltanix.android.activity.reservasi.KursiActivity;
import com.veltanix.android.activity.reservasi.MetodePembayaranActivity;
import com.veltanix.android.activity.reservasi.PembayaranWebActivity;
import com.veltanix.android.activity.reservasi.PemesananActivity;
import com.veltanix.android.activity.reservasi.PenumpangActivity;
import com.veltanix.android.activity.reservasi.ReservasiActivity;
import com.veltanix.android.adapter.CabangAdapter;
import com.veltanix.android.adapter.JadwalAdapter;
import com.veltanix.android.adapter.JurusanAdapter;
import com.veltanix.android.adapter.SelectableViewHolder;
import com.veltanix.android.model.Cabang;
import com.veltanix.android.model.Jadwal;
import com.veltanix.android.model.Jurusan;
import com.veltanix.android.utils.DateUtils;
import com.veltanix.android.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import tiketux.stub.TiketuxServer;

/**
 * The RecordingWebView shadow applies to every test here, so web views record the URL and body
 * they are asked to load or post.
 */
@Config(shadows = RecordingWebView.class)
public class BookingTest extends AppTest {

    /**
     * Turns backend JSON into the app's model classes, both for fetched outlets and for made-up
     * city lists.
     */
    private static final Gson GSON = new Gson();

    @Before
    public void signInBooker() {
        // Runs before every test, so each test starts signed in. The email that AppTest.signIn
        // sets is the one expected in the payment form body.
        signIn("Budi Santoso", "081299990001");
    }

    /** The date some days from today, as the app carries it (dd-MM-yyyy). */
    static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        // Negative offsets give past dates: day(-1) is yesterday, used for the empty departures
        // case. Calendar.add rolls over month ends, so an offset past the month's last day lands
        // in the next month.
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return DateUtils.getStringDate("dd-MM-yyyy", calendar.getTime());
    }

    static JsonElement result(String answer) {
        // Unwraps the answer's outer object down to its result member, which for outlet lists is
        // an array.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("tiketux").get("result");
    }

    static <T> T outlet(Class<T> type, String id, String path, String... fields) throws IOException {
        // Posts the form fields to path and scans the returned array for the outlet with a
        // matching id, deserializing only that one into type.
        for (JsonElement outlet : result(post(path, fields)).getAsJsonArray()) {
            if (outlet.getAsJsonObject().get("id").getAsString().equals(id)) return GSON.fromJson(outlet, type);
        }
        // An id the backend does not list fails the test here rather than passing null on.
        throw new AssertionError("no outlet " + id);
    }

    /** The extras ReservasiActivity's search gives the departures list. */
    static Intent search(String date, String from, String to, int passengers) throws IOException {
        // The route list is fetched with id_cabang set to the branch id, so the route is looked up
        // among that branch's routes.
        return new Intent().putExtra("cabang", outlet(Cabang.class, from, "cabang"))
                .putExtra("jurusan", outlet(Jurusan.class, to, "jurusan", "id_cabang", from))
                .putExtra("tgl_berangkat", date).putExtra("jumlah_penumpang", passengers);
    }

    static SelectableViewHolder seat(KursiActivity kursi, String label) {
        RecyclerView grid = kursi.findViewById(R.id.gridview);
        // Waits for the seat request to fill the grid. Only seats currently laid out as children
        // are searched.
        waitFor(() -> grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            SelectableViewHolder holder = (SelectableViewHolder) grid.getChildViewHolder(grid.getChildAt(i));
            // Seats are matched by their shown label, not by position.
            if (holder.mNoKursi.getText().toString().equals(label)) return holder;
        }
        throw new AssertionError("no seat " + label);
    }

    static int icon(ImageView view) {
        // The resource id the drawable was created from, so tests can compare seat icons against
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Departures -> seats -> passengers named after the booker -> the payment channel screen. */
    static MetodePembayaranActivity choosePayment(String date, String from, String to, String time, String... seats) throws IOException {
        // The passenger count equals the number of seats, so the seat screen accepts exactly this
        // many.
        JadwalActivity jadwal = start(JadwalActivity.class, search(date, from, to, seats.length));
        rowWith(jadwal.findViewById(R.id.rv_jadwal), time).performClick();
        KursiActivity kursi = follow(jadwal, KursiActivity.class);
        // Each label is looked up afresh, because seat() rescans the grid on every call.
        for (String label : seats) seat(kursi, label).mKursi.performClick();
        kursi.findViewById(R.id.btn_pilih).performClick();
        PenumpangActivity penumpang = follow(kursi, PenumpangActivity.class);
        ((CheckBox) penumpang.findViewById(R.id.cbPenumpang)).setChecked(true);
        penumpang.findViewById(R.id.btn_submit).performClick();
        return follow(penumpang, MetodePembayaranActivity.class);
    }

    /** Picks the channel, accepts its terms and confirms the booking. */
    static PemesananActivity book(MetodePembayaranActivity metode, String channel) {
        rowWith(metode.findViewById(R.id.rv_payment_methods), channel).performClick();
        // Accepting the channel's terms dialog is what starts KonfirmasiActivity.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        KonfirmasiActivity konfirmasi = follow(metode, KonfirmasiActivity.class);
        // The summary table's texts are joined with |, so the label and value of one row appear as
        // Label|value.
        String summary = shown(konfirmasi.findViewById(R.id.tableLayout));
        // If the check fails, the message argument prints the whole summary.
        assertTrue(summary, summary.contains("Pembayaran|" + channel) && summary.contains("Total|"));
        konfirmasi.findViewById(R.id.button_pay).performClick();
        // Confirming the payment dialog sends the booking to the backend.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The booking request is asynchronous, so the test polls for the result screen.
        waitFor(() -> shadowOf(konfirmasi).peekNextStartedActivity() != null);
        return follow(konfirmasi, PemesananActivity.class);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void useVoucher(MetodePembayaranActivity metode, String code) {
        metode.findViewById(R.id.button_voucher).performClick();
        // The voucher entry sheet is the latest dialog once the button is clicked.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_voucher)).setText(code);
        sheet.findViewById(R.id.btn_voucher_use).performClick();
        // The backend's answer shows as an AlertDialog: either a refusal message or an acceptance
        // that the caller confirms with the positive button.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    static String dialogMessage() {
        // android.R.id.message is the text view that AlertDialog uses for its message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Hands the picker's result back to the search form, as the system does. */
    static void pick(ReservasiActivity form, Activity picker) {
        // The picker was started for a result; its recorded intent is the request that the result
        // answers.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        // Delivers the picker's result code and data to the form. The two activities were built
        // separately, so the picker finishing does not reach the form by itself.
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void searchCarriesBranchRouteDateAndPassengers() {
        ReservasiActivity form = Robolectric.setupActivity(ReservasiActivity.class);
        // With nothing picked, the date shows today, converted first to yyyy-MM-dd and then to the
        // display form.
        assertEquals(DateUtils.getStringDate(DateUtils.getStringDate("yyyy-MM-dd", DateUtils.today())), text(form, R.id.tv_calendar));
        form.findViewById(R.id.rl_jurusan).performClick();
        // Choosing a route before a branch starts no picker; instead a message asks for the
        // branch.
        assertNull(shadowOf(form).getNextStartedActivity());
        waitFor(() -> texts(form.getWindow().getDecorView()).contains(form.getString(R.string.no_selected_outlet)));

        form.findViewById(R.id.rl_cabang).performClick();
        // Peeking leaves the pending request in place for pick to read later.
        CabangActivity cabang = start(CabangActivity.class, shadowOf(form).peekNextStartedActivityForResult().intent);
        rowWith(cabang.findViewById(R.id.rv_cabang), "Bandung Pasteur").performClick();
        pick(form, cabang);
        assertEquals("Bandung Pasteur", text(form, R.id.tv_cabang));

        form.findViewById(R.id.rl_jurusan).performClick();
        JurusanActivity jurusan = start(JurusanActivity.class, shadowOf(form).peekNextStartedActivityForResult().intent);
        rowWith(jurusan.findViewById(R.id.rv_jurusan), "Jakarta Sudirman").performClick();
        pick(form, jurusan);

        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // The first day of next month is always after today and sits on the calendar's next page,
        // which setCurrentDate then shows.
        next.set(Calendar.DAY_OF_MONTH, 1);
        form.findViewById(R.id.rl_tgl).performClick();
        CalendarAlterActivity calendar = start(CalendarAlterActivity.class, shadowOf(form).peekNextStartedActivityForResult().intent);
        MaterialCalendarView calendarView = calendar.findViewById(R.id.calendarView);
        CalendarDay first = CalendarDay.from(next);
        calendarView.setCurrentDate(first);
        // Lets the calendar lay out the new page before its day views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        dayView(calendarView, first).performClick();
        pick(form, calendar);
        assertEquals(DateUtils.getStringDate(DateUtils.getStringDate("yyyy-MM-dd", next.getTime())), text(form, R.id.tv_calendar));

        form.findViewById(R.id.rl_penumpang).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView counts = ShadowDialog.getLatestDialog().findViewById(R.id.rv_penumpang);
        // The passenger counts are listed in a dialog; choosing 2 Orang shows that count on the
        // form.
        rowWith(counts, "2 Orang").performClick();
        assertEquals("2 Orang", text(form, R.id.tv_penumpang));

        form.findViewById(R.id.btn_cari).performClick();
        JadwalActivity jadwal = follow(form, JadwalActivity.class);
        // The departures screen receives the date as dd-MM-yyyy and the count as an int extra.
        assertEquals(DateUtils.getStringDate("dd-MM-yyyy", next.getTime()), jadwal.getIntent().getStringExtra("tgl_berangkat"));
        assertEquals(2, jadwal.getIntent().getIntExtra("jumlah_penumpang", 0));
        rowWith(jadwal.findViewById(R.id.rv_jadwal), "08:00").performClick();
        Jadwal chosen = shadowOf(jadwal).getNextStartedActivity().getParcelableExtra("jadwal");
        // The chosen departure carries the same date in yyyy-MM-dd form.
        assertEquals(DateUtils.getStringDate("yyyy-MM-dd", next.getTime()), chosen.getTgl_berangkat_induk());
    }

    private static View dayView(View root, CalendarDay day) {
        // Depth-first search for the calendar's DayView showing the day's number. isShown skips
        // cells not currently displayed, and the first match wins.
        if (root.getClass().getSimpleName().equals("DayView") && root.isShown()
                && ((TextView) root).getText().toString().equals(String.valueOf(day.getDay()))) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = dayView(((android.view.ViewGroup) root).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        // null tells the caller that this branch held no match, so the search goes on with the
        // next child.
        return null;
    }

    @Test
    public void branchAndRouteHeadersTakeAnyCityAndEmptySearchEnds() throws Exception {
        CabangActivity cabang = Robolectric.setupActivity(CabangActivity.class);
        RecyclerView list = cabang.findViewById(R.id.rv_cabang);
        // Waits for the real branch list before its adapter is given test data.
        rowWith(list, "Bandung Pasteur");
        // Three city names: the first two share the prefix Kab. and the third is hyphenated. The
        // test needs the first two under one header and the third under another, with non-negative
        // header ids.
        String cities = "[{\"kota\": \"Kab. Bandung Barat\"}, {\"kota\": \"Kab. Garut\"}, {\"kota\": \"Pangkalanbalai-Banyuasin\"}]";
        CabangAdapter branches = (CabangAdapter) list.getAdapter();
        // setFilter replaces the branch adapter's list with the made-up cities.
        branches.setFilter(Arrays.asList(GSON.fromJson(cities, Cabang[].class)));
        JurusanAdapter routes = new JurusanAdapter(cabang);
        routes.setArray(Arrays.asList(GSON.fromJson(cities, Jurusan[].class)));
        for (StickyRecyclerHeadersAdapter<?> headers : Arrays.asList(branches, routes)) {
            assertEquals(headers.getHeaderId(0), headers.getHeaderId(1));
            assertTrue(headers.getHeaderId(2) >= 0 && headers.getHeaderId(2) != headers.getHeaderId(0));
        }

        // A daemon worker, so a highlight call that never returns cannot keep the test JVM alive.
        ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        });
        // An empty query must return the name unchanged. The 5-second get turns a hang into a
        // TimeoutException and a failed test.
        assertEquals("Bandung", worker.submit(() -> CabangAdapter.highlight("", "Bandung")).get(5, TimeUnit.SECONDS).toString());
        assertEquals("Bandung", worker.submit(() -> JurusanAdapter.highlight("", "Bandung")).get(5, TimeUnit.SECONDS).toString());
    }

    @Test
    public void otherDatePickerReturnsBothForms() {
        CalendarActivity calendar = Robolectric.setupActivity(CalendarActivity.class);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        // onDateSelected is called directly with a date ten days ahead. The result intent carries
        // that date in both formats, and the picker finishes.
        calendar.onDateSelected(day.getTime());
        Intent result = shadowOf(calendar).getResultIntent();
        assertEquals(DateUtils.getStringDate("dd-MM-yyyy", day.getTime()), result.getStringExtra("tgl_berangkat"));
        assertEquals(DateUtils.getStringDate("yyyy-MM-dd", day.getTime()), result.getStringExtra("tgl_berangkat_simple"));
        assertTrue(calendar.isFinishing());
    }

    @Test
    public void departuresShowPricesSeatsLeftAndEmptyMessage() throws IOException {
        JadwalActivity allSeats = start(JadwalActivity.class, search(day(3), "101", "103", 1));
        // The row for the 05:00 departure from branch 101 to 103, for one passenger.
        View row = rowWith(allSeats.findViewById(R.id.rv_jadwal), "05:00");
        // Both prices are shown on two lines, Rp 120.000 above Rp 100.000.
        assertTrue(shown(row), shown(row).contains("Rp 120.000\nRp 100.000"));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, row.getLayoutParams().width);
        assertEquals("Tersedia 14 Kursi", ((TextView) row.findViewById(R.id.third)).getText().toString());
        // The count covers every departure on that route and day: four here.
        assertEquals("Tersedia 4 Keberangkatan", text(allSeats, R.id.keberangkatan));
        assertEquals(View.GONE, allSeats.findViewById(R.id.message).getVisibility());

        JadwalActivity someSeats = start(JadwalActivity.class, search(day(3), "101", "201", 1));
        String range = shown(rowWith(someSeats.findViewById(R.id.rv_jadwal), "06:30"));
        // On this route the row shows a range, Rp 100.000 s/d Rp 115.000; the seat test on the
        // same route finds both promo and regular seats.
        assertTrue(range, range.contains("Rp 100.000\ns/d \nRp 115.000"));

        JadwalActivity past = start(JadwalActivity.class, search(day(-1), "101", "103", 1));
        // Yesterday's search yields no departures. The count text is set after the request
        // returns, so it is polled; then the empty message shows.
        waitFor(() -> "Tersedia 0 Keberangkatan".equals(text(past, R.id.keberangkatan)));
        assertEquals(View.VISIBLE, past.findViewById(R.id.message).getVisibility());
    }

    @Test
    public void todaysDeparturesWithinThreeHoursAreMarked() throws IOException {
        JadwalActivity jadwal = start(JadwalActivity.class, search(day(0), "101", "103", 1));
        Jadwal soon = new Jadwal();
        soon.setRute("Bandung Pasteur - Jakarta Sudirman");
        soon.setJam_berangkat(DateUtils.getStringDate("HH:mm", new java.util.Date(System.currentTimeMillis() + 3600_000)));
        soon.setPromo(Collections.emptyList());
        RecyclerView list = jadwal.findViewById(R.id.rv_jadwal);
        // Replaces the fetched list with one departure an hour from now on today's date, so the
        // marker check does not depend on the backend's times.
        list.setAdapter(new JadwalAdapter(jadwal, Collections.singletonList(soon), day(0)));
        waitFor(() -> list.getChildCount() == 1);
        // A departure today within three hours shows the ket view.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ket).getVisibility());
    }

    @Test
    public void seatsMustMatchPassengersAndPromoSeatsCostLess() throws IOException {
        // Another phone books seat 2 of the 06:30 departure first, so that seat must show as a
        // sold promo seat.
        reserve("081377770001", day(4), "1201", "101", "201", "06:30", "2", "Lain", "alfamart");
        JadwalActivity jadwal = start(JadwalActivity.class, search(day(4), "101", "201", 2));
        rowWith(jadwal.findViewById(R.id.rv_jadwal), "06:30").performClick();
        KursiActivity kursi = follow(jadwal, KursiActivity.class);

        assertEquals(R.drawable.ic_kursi_sale_sold, icon(seat(kursi, "2").mKursi));
        assertTrue(!seat(kursi, "2").mKursi.isEnabled());
        // Seat 1 is a free promo seat and seat 5 a free regular one.
        assertEquals(R.drawable.ic_kursi_sale, icon(seat(kursi, "1").mKursi));
        assertEquals(R.drawable.ic_kursi_available, icon(seat(kursi, "5").mKursi));

        seat(kursi, "1").mKursi.performClick();
        kursi.findViewById(R.id.btn_pilih).performClick();
        // One seat for two passengers is refused with a toast, and nothing starts.
        assertEquals(kursi.getString(R.string.passengger_less), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(kursi).getNextStartedActivity());

        seat(kursi, "5").mKursi.performClick();
        seat(kursi, "6").mKursi.performClick();
        // A third seat is refused, and the earlier two stay selected with their selected icons.
        assertEquals(kursi.getString(R.string.seat_exceed), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_kursi_sale_selected, icon(seat(kursi, "1").mKursi));
        assertEquals(R.drawable.ic_kursi_selected, icon(seat(kursi, "5").mKursi));
        // The amount sums the chosen seats: promo seat 1 at 100000 plus regular seat 5 at 115000
        // gives Rp 215.000.
        assertEquals(kursi.getString(R.string.seat_amount) + " Rp 215.000", text(kursi, R.id.harga));

        kursi.findViewById(R.id.btn_pilih).performClick();
        Intent next = shadowOf(kursi).getNextStartedActivity();
        assertEquals("1,5", next.getStringExtra("no_kursi"));
        assertEquals(215000, next.getIntExtra("harga", 0));
        // harga_normal prices both seats at the regular 115000: 2 × 115000 = 230000. With harga
        // 215000, the summary table then shows a Rp 15.000 discount.
        assertEquals(230000, next.getIntExtra("harga_normal", 0));
    }

    @Test
    public void seatCountdownClosesScreen() throws IOException {
        JadwalActivity jadwal = start(JadwalActivity.class, search(day(5), "103", "101", 1));
        rowWith(jadwal.findViewById(R.id.rv_jadwal), "07:00").performClick();
        KursiActivity kursi = follow(jadwal, KursiActivity.class);
        seat(kursi, "1");
        // Thirty seconds of looper time leave the seat screen open, and 61 more (91 in all) close
        // it, so the countdown ends between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(!kursi.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(kursi.isFinishing());
    }

    @Test
    public void emptyPassengerNamesAreFlagged() throws IOException {
        // Starts the passenger screen directly with three seats; the harga extra is not checked
        // here.
        Intent extras = search(day(6), "103", "101", 3).putExtra("no_kursi", "1,2,3").putExtra("harga", 360000);
        PenumpangActivity penumpang = start(PenumpangActivity.class, extras);
        // Only as many name fields as seats are shown, so the fourth stays hidden.
        assertEquals(View.GONE, penumpang.findViewById(R.id.ti_penumpang4).getVisibility());
        ((EditText) penumpang.findViewById(R.id.penumpang2)).setText("Ani");
        // Submitting with only the second name filled marks the first and third fields and starts
        // nothing.
        penumpang.findViewById(R.id.btn_submit).performClick();

        assertEquals(penumpang.getString(R.string.error_passenger1), ((TextInputLayout) penumpang.findViewById(R.id.ti_penumpang1)).getError());
        assertNull(((TextInputLayout) penumpang.findViewById(R.id.ti_penumpang2)).getError());
        assertEquals(penumpang.getString(R.string.error_passenger3), ((TextInputLayout) penumpang.findViewById(R.id.ti_penumpang3)).getError());
        assertNull(shadowOf(penumpang).getNextStartedActivity());

        ((EditText) penumpang.findViewById(R.id.penumpang1)).setText("Budi");
        ((EditText) penumpang.findViewById(R.id.penumpang3)).setText("Cici");
        penumpang.findViewById(R.id.btn_submit).performClick();
        Intent next = shadowOf(penumpang).getNextStartedActivity();
        // Names are joined with commas in field order, matching the seat order in no_kursi.
        assertEquals("Budi,Ani,Cici", next.getStringExtra("nama_penumpang"));
        assertEquals("1,2,3", next.getStringExtra("no_kursi"));
    }

    @Test
    public void channelsAreGroupedWithFlatAndPercentAdminFees() throws IOException {
        MetodePembayaranActivity metode = choosePayment(day(7), "101", "103", "05:00", "1", "3");
        RecyclerView channels = metode.findViewById(R.id.rv_payment_methods);
        rowWith(channels, "Virtual Account");
        rowWith(channels, "Gerai Retail");
        // The total before fees is two seats at Rp 100.000.
        assertEquals("Rp 200.000", text(metode, R.id.tv_harga_total));

        rowWith(channels, "BCA Virtual Account").performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The admin fee travels as a decimal string, here 4000.0.
        assertEquals("4000.0", shadowOf(metode).getNextStartedActivity().getStringExtra("biaya_admin"));

        rowWith(channels, "Visa / Mastercard").performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Declining the terms dialog starts nothing, and the channel can be picked again.
        assertNull(shadowOf(metode).getNextStartedActivity());
        rowWith(channels, "Visa / Mastercard").performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // This channel yields a different fee, 5000.0, on the same Rp 200.000 fare.
        assertEquals("5000.0", shadowOf(metode).getNextStartedActivity().getStringExtra("biaya_admin"));
    }

    @Test
    public void voucherIsRefusedAppliedAndCleared() throws IOException {
        MetodePembayaranActivity metode = choosePayment(day(8), "101", "103", "05:00", "1");
        metode.findViewById(R.id.button_voucher).performClick();
        // Using the voucher with an empty code is refused by toast before any request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_voucher_use).performClick();
        assertEquals("Kode potongan belum diisi", ShadowToast.getTextOfLatestToast());

        useVoucher(metode, "NGASAL");
        // An unknown code gets the server's refusal in a dialog.
        assertEquals("Kode potongan tidak ditemukan", dialogMessage());

        useVoucher(metode, "HEMAT25K");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("HEMAT25K", text(metode, R.id.voucher));
        // The discount comes off the fare: 100000 − 25000 = Rp 75.000, with the normal price shown
        // beside it.
        assertEquals("Rp 75.000", text(metode, R.id.tv_harga_total));
        assertEquals(View.VISIBLE, metode.findViewById(R.id.tv_harga_normal).getVisibility());
        // While a fare is still due, the direct pay button stays hidden and a channel must be
        // chosen.
        assertEquals(View.GONE, metode.findViewById(R.id.button_pay).getVisibility());

        rowWith(metode.findViewById(R.id.rv_payment_methods), "Alfamart").performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent confirm = shadowOf(metode).getNextStartedActivity();
        assertEquals("HEMAT25K", confirm.getStringExtra("kode_potongan"));
        // The voucher code and the discount amount go on to the confirmation screen.
        assertEquals(25000, confirm.getIntExtra("diskon", 0));

        metode.findViewById(R.id.btnClose).performClick();
        // Closing the voucher clears the code, restores Rp 100.000 and brings back the voucher
        // button.
        assertEquals("", text(metode, R.id.voucher));
        assertEquals("Rp 100.000", text(metode, R.id.tv_harga_total));
        assertEquals(View.VISIBLE, metode.findViewById(R.id.button_voucher).getVisibility());
    }

    @Test
    public void voucherCoveringFareBooksAtOnce() throws IOException {
        MetodePembayaranActivity metode = choosePayment(day(9), "101", "103", "08:00", "2");
        useVoucher(metode, "GRATIS100");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // This voucher covers the whole one-seat fare, leaving Rp 0, and the direct pay button
        // then books without a channel.
        assertEquals("Rp 0", text(metode, R.id.tv_harga_total));

        metode.findViewById(R.id.button_pay).performClick();
        // The backend is stopped after the dialog opens and before it is confirmed, so the booking
        // request fails. The error then shows on the screen and the dialog closes.
        TiketuxServer.stop();
        try {
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            waitFor(() -> texts(metode.getWindow().getDecorView()).contains(metode.getString(R.string.error_server)));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // It is restarted in finally so that the retry below and the remaining tests reach the
            // backend.
            TiketuxServer.start(8787);
        }
        metode.findViewById(R.id.button_pay).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(metode).peekNextStartedActivity() != null);
        PemesananActivity pemesanan = follow(metode, PemesananActivity.class);
        assertTrue(text(pemesanan, R.id.kode_booking).startsWith("TX"));
        // A booking with nothing to pay hides the pay button on the result screen.
        assertEquals(View.GONE, pemesanan.findViewById(R.id.button_pay).getVisibility());
    }

    @Test
    public void confirmedBookingShowsCodesAndPostsPaymentForm() throws IOException {
        // Two seats at 13:00, booked on the virtual-account channel.
        PemesananActivity pemesanan = book(choosePayment(day(10), "101", "103", "13:00", "4", "5"), "BCA Virtual Account");
        String kodeBooking = text(pemesanan, R.id.kode_booking);
        assertTrue(kodeBooking.startsWith("TX"));
        // The virtual account number has 16 characters.
        assertEquals(16, text(pemesanan, R.id.no_va_bank).length());
        assertEquals(View.VISIBLE, pemesanan.findViewById(R.id.layout_va).getVisibility());
        assertEquals("Rp 240.000", text(pemesanan, R.id.harga_tiket));
        assertEquals("Rp 4.000", text(pemesanan, R.id.biaya_layanan));
        // The ticket price Rp 240.000 is the normal fare for both seats. The total is the
        // discounted fare plus the Rp 4.000 fee: 200000 + 4000 = Rp 204.000.
        assertEquals("Rp 204.000", text(pemesanan, R.id.total_bayar));

        pemesanan.findViewById(R.id.button_pay).performClick();
        PembayaranWebActivity web = follow(pemesanan, PembayaranWebActivity.class);
        // Shadow.extract returns the shadow that recorded what the page was asked to load or post.
        RecordingWebView page = Shadow.extract(web.findViewById(R.id.webview));
        assertEquals(BuildConfig.API_URL + "bayar/" + kodeBooking, page.postedUrl);
        // The posted body is form-encoded: the @ in the signed-in email becomes %40, and the
        // amount equals the total due.
        assertTrue(page.postedBody, page.postedBody.startsWith("amount=204000&channel=va_bca&email=user%40example.com&kode_booking=" + kodeBooking + "&kode_pembayaran="));
    }

    @Test
    public void paymentPageLoadsByGetWithoutFormData() throws IOException {
        PemesananActivity pemesanan = book(choosePayment(day(11), "101", "103", "19:00", "6"), "GoPay");
        pemesanan.findViewById(R.id.button_pay).performClick();
        PembayaranWebActivity web = follow(pemesanan, PembayaranWebActivity.class);
        RecordingWebView page = Shadow.extract((WebView) web.findViewById(R.id.webview));
        // This channel's page opens with a plain load of the same bayar URL, and nothing is
        // posted.
        assertEquals(BuildConfig.API_URL + "bayar/" + text(pemesanan, R.id.kode_booking), page.getLastLoadedUrl());
        assertNull(page.postedUrl);
    }

    @Test
    public void seatBookedMeanwhileIsRefusedWithServerMessage() throws IOException {
        MetodePembayaranActivity metode = choosePayment(day(12), "101", "103", "05:00", "7");
        // Another phone takes seat 7 after it was chosen here but before this booking is sent.
        reserve("081377770002", day(12), "1101", "101", "103", "05:00", "7", "Lain", "alfamart");
        rowWith(metode.findViewById(R.id.rv_payment_methods), "Alfamart").performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        KonfirmasiActivity konfirmasi = follow(metode, KonfirmasiActivity.class);
        konfirmasi.findViewById(R.id.button_pay).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        // The server's refusal text is polled for anywhere in the window.
        waitFor(() -> texts(konfirmasi.getWindow().getDecorView()).contains("Kursi 7 sudah dipesan"));
        assertNull(shadowOf(konfirmasi).getNextStartedActivity());
        // The session stays signed in after the refusal.
        assertEquals("Budi Santoso", Prefs.getUser().fullname);
    }
}
