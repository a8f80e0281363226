package com.veltanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.veltanix.android.model.User;
import com.veltanix.android.utils.Prefs;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import tiketux.stub.TiketuxServer;

/**
 * Runs the app against the backend stand-in on this machine. Every test class runs in the same
 * sandbox (same graphics mode), so they share the one backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1600dp")
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() {
        TiketuxServer.start(8787);
    }

    /** Runs the main looper until the condition holds, while background requests finish. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Posts a form straight to the backend, as another device would, and returns its answer. */
    public static String post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(BuildConfig.API_URL + path).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Books seats of a departure straight at the backend, with any more form fields; returns the booking code. */
    public static String reserve(String phone, String date, String idProduk, String from, String to, String time,
                                 String seats, String names, String channel, String... more) throws IOException {
        List<String> fields = new ArrayList<>(Arrays.asList("tglberangkat", date, "tglBerangkatinduk", "", "idproduk", idProduk,
                "idoutletpickup", from, "idoutletdropoff", to, "jamberangkat", time, "telppemesan", phone,
                "namapemesan", "Pemesan", "emailpemesan", "pemesan+tiket@example.com", "namapenumpang", names,
                "nomorkursi", seats, "payment", channel));
        fields.addAll(Arrays.asList(more));
        String answer = post("reservasi", fields.toArray(new String[0]));
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("tiketux")
                .getAsJsonObject("result").get("kodeBooking").getAsString();
    }

    public static void signIn(String name, String phone) {
        User user = new User();
        user.fullname = name;
        user.phone = phone;
        user.email = "user@example.com";
        user.address = "-";
        Prefs.setSession(user);
    }

    /** Takes this device off the network, as Utils.isNetworkOn sees it. */
    public static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that from asked for, after checking it is of the expected type. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    public static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list with a text containing the given one, once the list shows rows. */
    public static View rowWith(RecyclerView list, String text) {
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String shown : texts(list.getChildAt(i))) {
                if (shown.contains(text)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** The visible texts under root, joined by "|". */
    public static String shown(View root) {
        return String.join("|", texts(root));
    }

    /** The texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return texts;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
