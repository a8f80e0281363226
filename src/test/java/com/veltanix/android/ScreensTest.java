/*
 * Opens individual screens under Robolectric and checks what each one shows or starts: menu rows
 * and options, web pages, the profile QR code, settings, promos, onboarding, inbox fragments,
 * tracking rows and the payment flow. Started activities are read back with
 * getNextStartedActivity, which removes each intent, so every click is checked against the intent
 * it alone produced. Adapters with no screen of their own are shown through listOn. Rows that
 * appear only after layout are awaited with waitFor before their texts are compared.
 */
package com.veltanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veltanix.android.activity.ImagesViewActivity;
import com.veltanix.android.activity.MainActivity;
import com.veltanix.android.activity.OnboardingActivity;
import com.veltanix.android.activity.UpdateActivity;
import com.veltanix.android.activity.auth.VerifyNoActivity;
import com.veltanix.android.activity.carabayar.ListCaraBayarActivity;
import com.veltanix.android.activity.inbox.NotifikasiFragment;
import com.veltanix.android.activity.inbox.PesanFragment;
import com.veltanix.android.activity.nearby.NearbyActivity;
import com.veltanix.android.activity.profil.ProfilActivity;
import com.veltanix.android.activity.promo.PromoDetailActivity;
import com.veltanix.android.activity.promo.PromoListActivity;
import com.veltanix.android.activity.reservasi.PemesananActivity;
import com.veltanix.android.activity.reservasi.ReservasiActivity;
import com.veltanix.android.activity.riwayat.RiwayatActivity;
import com.veltanix.android.activity.setting.AboutActivity;
import com.veltanix.android.activity.setting.CaraPembayaranActivity;
import com.veltanix.android.activity.setting.ChangelogActivity;
import com.veltanix.android.activity.setting.PrivacyActivity;
import com.veltanix.android.activity.setting.SettingActivity;
import com.veltanix.android.adapter.PromoAdapter;
import com.veltanix.android.adapter.TrackingAdapter;
import com.veltanix.android.adapter.TrackingDetailAdapter;
import com.veltanix.android.fragments.PembayaranFragment;
import com.veltanix.android.fragments.PemesananFragment;
import com.veltanix.android.model.DetailPaket;
import com.veltanix.android.model.PromoFirebase;
import com.veltanix.android.model.TrackingList;
import com.veltanix.android.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class ScreensTest extends AppTest {

    /**
     * Reads, through the WebView's Robolectric shadow, the last URL given to loadUrl on the view
     * with that id. It is null if the page loaded nothing.
     */
    private static String loadedUrl(Activity activity, int webViewId) {
        ShadowWebView page = Shadow.extract((WebView) activity.findViewById(webViewId));
        return page.getLastLoadedUrl();
    }

    /**
     * Assumes the screen has a Toolbar with id toolbar and a title set; otherwise this throws.
     */
    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** A list shown on top of the activity's content, for adapters whose screens are not in the app. */
    private static RecyclerView listOn(Activity activity, RecyclerView.Adapter<?> adapter) {
        // A RecyclerView lays out no rows without a layout manager. Adding it to the content frame
        // attaches it, so a layout pass binds rows, and callers then wait for those rows.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(list);
        return list;
    }

    @Test
    public void mainMenuItemsAndOptionsOpenTheirScreens() {
        signIn("Budi", "081255550001");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        // Each pair is a menu label and the activity its card must start. The click goes to the
        // CardView inside the row found by that text.
        Object[][] items = {{"Reservasi", ReservasiActivity.class}, {"Riwayat", RiwayatActivity.class},
                {"Bus Terdekat", NearbyActivity.class}, {"Cara Bayar", ListCaraBayarActivity.class}};
        for (Object[] item : items) {
            rowWith(menu, (String) item[0]).findViewById(R.id.CardView).performClick();
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Object[][] options = {{R.id.action_profil, ProfilActivity.class}, {R.id.action_promo, PromoListActivity.class},
                {R.id.action_setting, SettingActivity.class}};
        for (Object[] option : options) {
            // clickMenuItem reports whether the activity handled the options item, so an unhandled
            // id fails here before the intent check.
            assertTrue(shadowOf(main).clickMenuItem((Integer) option[0]));
            assertEquals(((Class<?>) option[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void webPagesLoadTheAddressesKeptInPrefs() {
        // These three pages share the view id webview_privacy and load fixed paths under API_URL.
        assertEquals(BuildConfig.API_URL + "halaman/nearby", loadedUrl(Robolectric.setupActivity(NearbyActivity.class), R.id.webview_privacy));
        assertEquals(BuildConfig.API_URL + "halaman/about", loadedUrl(Robolectric.setupActivity(AboutActivity.class), R.id.webview_privacy));
        assertEquals(BuildConfig.API_URL + "halaman/privacy", loadedUrl(Robolectric.setupActivity(PrivacyActivity.class), R.id.webview_privacy));
        // Uses a query string that no fixed path carries, so the later assertion passes only if
        // the screen loads what Prefs holds.
        Prefs.setUrlPaymentMethod(BuildConfig.API_URL + "halaman/cara-pembayaran?versi=2");
        CaraPembayaranActivity guide = Robolectric.setupActivity(CaraPembayaranActivity.class);
        assertEquals(BuildConfig.API_URL + "halaman/cara-pembayaran?versi=2", loadedUrl(guide, R.id.webview_privacy));
        assertEquals(guide.getString(R.string.setting_cara_pembayaran), title(guide));
    }

    @Test
    public void profileShowsUserAndQrCodeOfPhoneAndName() throws Exception {
        signIn("Sri Rahayu", "081255550002");
        ProfilActivity profil = Robolectric.setupActivity(ProfilActivity.class);
        assertEquals("Sri Rahayu", ((TextView) profil.findViewById(R.id.name)).getText().toString());
        assertEquals("081255550002", ((TextView) profil.findViewById(R.id.phone)).getText().toString());

        // The cast chain requires the ImageView's drawable to be a BitmapDrawable.
        Bitmap qr = ((BitmapDrawable) ((ImageView) profil.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Pixels are read as ARGB ints, turned into luminance and thresholded by HybridBinarizer.
        // decode throws if no QR code is found, hence the throws clause.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // The payload is the signed-in phone, then a '#', then the name, in that order.
        assertEquals("081255550002#Sri Rahayu", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void settingsShowVersionAndOpenPagesMailAndChangelog() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // The settings screen hosts a framework PreferenceFragment, so it is found through
        // getFragmentManager, not the support manager.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);
        assertEquals("1.0.3", fragment.findPreference("versi").getSummary().toString());

        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Positions 0 and 3 address preference rows by their place in the list. Reordering the
        // preferences changes which screen each click opens.
        list.performItemClick(null, 0, 0);
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 3, 0);
        assertEquals(ChangelogActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The feedback listener is called directly. Its chooser intent wraps the mail intent in
        // EXTRA_INTENT, and that intent's data is the mailto address.
        fragment.findPreference("feedback").getOnPreferenceClickListener().onPreferenceClick(fragment.findPreference("feedback"));
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@payportal.example", mail.getDataString());

        ChangelogActivity changelog = Robolectric.setupActivity(ChangelogActivity.class);
        RecyclerView notes = changelog.findViewById(R.id.recycler_view);
        // Notes bind after layout, so the test waits for two rows. The first row holds the version
        // heading and the second holds its first note, out of eight items in all.
        waitFor(() -> notes.getChildCount() > 1);
        assertEquals(Arrays.asList("Versi 1.0.3 Agustus 06, 2020"), texts(notes.getChildAt(0)));
        assertEquals(Arrays.asList("Update: Optimalisasi Apps"), texts(notes.getChildAt(1)));
        assertEquals(8, notes.getAdapter().getItemCount());
    }

    @Test
    public void promoScreensAreTitledAndCardOpensImage() {
        PromoListActivity promos = Robolectric.setupActivity(PromoListActivity.class);
        assertEquals(promos.getString(R.string.toolbar_all_promo), title(promos));
        assertEquals(promos.getString(R.string.toolbar_detail_promo), title(Robolectric.setupActivity(PromoDetailActivity.class)));

        // Only the icon is set. The card click passes that URL to ImagesViewActivity under the
        // extra highlight, and the test then waits until the image view has a drawable.
        PromoFirebase promo = new PromoFirebase();
        promo.setIcon(BuildConfig.API_URL + "logo/gopay.png");
        PromoAdapter adapter = new PromoAdapter(promos);
        adapter.setArray(Collections.singletonList(promo));
        RecyclerView list = listOn(promos, adapter);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.cardview).performClick();

        ImagesViewActivity image = follow(promos, ImagesViewActivity.class);
        assertEquals(promo.getIcon(), image.getIntent().getStringExtra("highlight"));
        ImageView view = image.findViewById(R.id.image);
        waitFor(() -> view.getDrawable() != null);
    }

    @Test
    public void onboardingPagesThenGoesToSignIn() {
        OnboardingActivity onboarding = Robolectric.setupActivity(OnboardingActivity.class);
        ViewPager pager = onboarding.findViewById(R.id.view_pager);
        // There are three pages. The first is checked, then the last, after idling the looper so
        // the pager builds the page it moves to.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(shown(pager).contains(onboarding.getString(R.string.onboard_title_1)));
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(pager).contains(onboarding.getString(R.string.onboard_desc_3)));

        // The start button both finishes onboarding and starts the phone sign-in screen.
        onboarding.findViewById(R.id.btn_mulai).performClick();
        assertTrue(onboarding.isFinishing());
        follow(onboarding, VerifyNoActivity.class);
    }

    @Test
    public void updateNoticeAndInboxPagesShow() {
        UpdateActivity update = Robolectric.setupActivity(UpdateActivity.class);
        assertEquals(update.getString(R.string.update_message), ((TextView) update.findViewById(R.id.tv_update)).getText().toString());

        MainActivity host = Robolectric.setupActivity(MainActivity.class);
        for (Fragment page : new Fragment[]{new NotifikasiFragment(), new PesanFragment()}) {
            // commitNow applies each replacement at once. isShown needs the fragment's view
            // attached, with every ancestor visible.
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
            assertNotNull(page.getView());
            assertTrue(page.getView().isShown());
        }
    }

    @Test
    public void trackingListsBindTheirRows() {
        MainActivity host = Robolectric.setupActivity(MainActivity.class);
        TrackingList first = new TrackingList();
        first.setNoTiket("PK0001");
        first.setNamaPengirim("Ani");
        first.setNamaPenerima("Budi");
        first.setKotaPengirim("Bandung");
        first.setKotaPenerima("Jakarta");
        first.setStatus("Dikirim");
        TrackingAdapter shipments = new TrackingAdapter(host);
        // The same shipment fills two rows, so both bind identical data. Row 0's texts come in
        // layout order: ticket, status, sender, sender city, receiver, receiver city.
        shipments.setArray(Arrays.asList(first, first));
        RecyclerView shipmentList = listOn(host, shipments);
        waitFor(() -> shipmentList.getChildCount() == 2);
        assertEquals(Arrays.asList("PK0001", "Dikirim", "Ani", "Bandung", "Budi", "Jakarta"), texts(shipmentList.getChildAt(0)));
        // The row at index 1, the last of two, shows its bottom margin view.
        assertEquals(View.VISIBLE, shipmentList.getChildAt(1).findViewById(R.id.marginBot).getVisibility());

        DetailPaket paket = new DetailPaket();
        // Status is an inner class, so each instance needs an enclosing DetailPaket.
        DetailPaket.Status sent = paket.new Status();
        sent.setStatus("Diterima di Bandung");
        sent.setWaktu("2026-12-17 10:30");
        sent.setTempat("Bandung Pasteur");
        DetailPaket.Status arrived = paket.new Status();
        arrived.setStatus("Sampai");
        // Empty time and place make the second row yield only its status text.
        arrived.setWaktu("");
        arrived.setTempat("");
        TrackingDetailAdapter steps = new TrackingDetailAdapter(host);
        steps.setArray(Arrays.asList(sent, arrived));
        RecyclerView stepList = listOn(host, steps);
        waitFor(() -> stepList.getChildCount() == 2);
        // The stored time text is shown in Indonesian as weekday, day, month name, year and time.
        assertEquals(Arrays.asList("Kamis, 17 Desember 2026 10:30", "Diterima di Bandung", "Bandung Pasteur"), texts(stepList.getChildAt(0)));
        assertEquals(Arrays.asList("Sampai"), texts(stepList.getChildAt(1)));
        assertEquals(View.GONE, stepList.getChildAt(0).findViewById(R.id.line2).getVisibility());

        // The second row's holder is rebound at position 0 of a new two-item list, directly and
        // without notifying the RecyclerView. This checks that a holder once bound as the last row
        // shows all the first-row texts again, with a visible line and a hidden line2.
        RecyclerView.ViewHolder last = stepList.getChildViewHolder(stepList.getChildAt(1));
        steps.setArray(Arrays.asList(sent, sent));
        steps.onBindViewHolder(last, 0);
        assertEquals(Arrays.asList("Kamis, 17 Desember 2026 10:30", "Diterima di Bandung", "Bandung Pasteur"), texts(last.itemView));
        assertEquals(View.VISIBLE, last.itemView.findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, last.itemView.findViewById(R.id.line2).getVisibility());
    }

    @Test
    public void paymentPageShowsBookingSummaryWhenFinished() {
        String url = BuildConfig.API_URL + "bayar/TX0000";
        // harga and harga_normal are int extras, while biaya_admin is a String. Intent getters are
        // typed, so changing a type here changes what the screen reads.
        Intent booking = new Intent().putExtra("kode_booking", "TX0000").putExtra("payment_url", url)
                .putExtra("harga", 100000).putExtra("harga_normal", 100000).putExtra("biaya_admin", "0");
        PemesananActivity host = start(PemesananActivity.class, booking);
        // The transaction runs on the main looper, so the looper is idled before the fragment is
        // looked up.
        host.changeFragment(R.id.content, PembayaranFragment.newInstance(url));
        shadowOf(Looper.getMainLooper()).idle();
        PembayaranFragment payment = (PembayaranFragment) host.getSupportFragmentManager().findFragmentById(R.id.content);
        WebView page = payment.getView().findViewById(R.id.webview);
        ShadowWebView shadow = Shadow.extract(page);
        assertEquals(url, shadow.getLastLoadedUrl());

        // Starting to load the finish page, which carries the booking id, makes the host swap in
        // the booking summary showing that code.
        shadow.getWebViewClient().onPageStarted(page, "https://www.payportal.example/bayar/selesai?id=TX0000", null);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment summary = host.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(summary instanceof PemesananFragment);
        assertEquals("TX0000", ((TextView) summary.getView().findViewById(R.id.kode_booking)).getText().toString());

        // Once the card page has finished loading, the summary still replaces the payment page
        // after the activity is stopped and 3 s of looper time pass.
        ActivityController<PemesananActivity> left = cardPaymentFinished(booking, url);
        left.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(left.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof PemesananFragment);
        // Here the activity is destroyed before those 3 s run. The test only needs the pending
        // work to complete without throwing.
        cardPaymentFinished(booking, url).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** A booking screen showing the payment page, where the card page has just finished loading. */
    private static ActivityController<PemesananActivity> cardPaymentFinished(Intent booking, String url) {
        // setup() takes the activity through create, start and resume before the payment fragment
        // is put in.
        ActivityController<PemesananActivity> host = Robolectric.buildActivity(PemesananActivity.class, booking).setup();
        host.get().changeFragment(R.id.content, PembayaranFragment.newInstance(url));
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = host.get().getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.webview);
        ShadowWebView shadow = Shadow.extract(page);
        // The client's onPageFinished is called with the card payment page's address. The activity
        // is returned still resumed, so the caller picks the lifecycle that follows.
        shadow.getWebViewClient().onPageFinished(page, "https://vtweb.sandbox.veritrans.co.id/v2/pay_with_credit_card");
        return host;
    }
}
