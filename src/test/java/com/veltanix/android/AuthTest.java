/*
 * Robolectric tests of phone sign-in. VerifyNoActivity takes a number and OtpActivity accepts the
 * SMS code read back from the log. The flow ends on MainActivity for a number the backend already
 * has, or on UserDataActivity to register a new one. Assertions follow where each screen leads,
 * through its next started activity, and what Prefs holds as the session user. Each test uses a
 * different number, so a registration posted by one does not make another test's number known.
 */
package com.veltanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltanix.android.activity.MainActivity;
import com.veltanix.android.activity.auth.OtpActivity;
import com.veltanix.android.activity.auth.UserDataActivity;
import com.veltanix.android.activity.auth.VerifyNoActivity;
import com.veltanix.android.activity.setting.SettingActivity;
import com.veltanix.android.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import tiketux.stub.TiketuxServer;

public class AuthTest extends AppTest {

    /** Types the number on VerifyNoActivity and opens the OTP screen it starts. */
    private static OtpActivity requestCode(String number) {
        // setupActivity runs the activity through create, start and resume, so its views can be
        // filled at once.
        VerifyNoActivity verify = Robolectric.setupActivity(VerifyNoActivity.class);
        ((EditText) verify.findViewById(R.id.phone)).setText(number);
        verify.findViewById(R.id.submit_phone).performClick();
        // The request runs off the main thread, so the test polls until the next activity is
        // queued. Peeking leaves it in place for follow to consume.
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        return follow(verify, OtpActivity.class);
    }

    /** The code of the last SMS, read from the log where the sign-in stand-in writes it. */
    private static String lastSmsCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("FirebaseAuthStub");
        // The newest entry is used. With an empty log, get(-1) throws, so a code must have been
        // requested first.
        String message = sms.get(sms.size() - 1).msg;
        // The code is the text after the last space: a message ending in " 123456" gives 123456.
        return message.substring(message.lastIndexOf(' ') + 1);
    }

    private static void submitCode(OtpActivity otp, String code) {
        ((EditText) otp.findViewById(R.id.txt_pin_entry)).setText(code);
        otp.findViewById(R.id.send_auth).performClick();
    }

    @Test
    public void knownUserSignsInAndSessionIsStored() throws Exception {
        // The number is registered directly with the backend first, so the OTP step finds a known
        // user.
        post("register", "nama", "Siti Aminah", "no_telp", "081211110001", "email", "siti@example.com");
        // The number is typed without its leading 0; the session later holds it with the 0 in
        // front.
        OtpActivity otp = requestCode("81211110001");
        // The OTP screen shows the number masked down to its last four digits.
        assertTrue(((TextView) otp.findViewById(R.id.no_telp)).getText().toString().contains("********0001"));
        submitCode(otp, lastSmsCode());
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);

        follow(otp, MainActivity.class);
        assertEquals("Siti Aminah", Prefs.getUser().fullname);
        assertEquals("081211110001", Prefs.getUser().phone);
        assertEquals("siti@example.com", Prefs.getUser().email);
    }

    @Test
    public void unknownUserRegistersThenLandsOnMainMenu() {
        OtpActivity otp = requestCode("81211110002");
        submitCode(otp, lastSmsCode());
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        // For an unknown number the code check alone stores nothing; the name stays empty until
        // the form is sent.
        assertEquals("", Prefs.getUser().fullname);

        UserDataActivity form = follow(otp, UserDataActivity.class);
        // The form arrives pre-filled with the number in its 0-prefixed form.
        assertEquals("081211110002", ((EditText) form.findViewById(R.id.no_telp)).getText().toString());
        ((EditText) form.findViewById(R.id.nama_lengkap)).setText("Rudi Hartono");
        ((EditText) form.findViewById(R.id.email)).setText("rudi@example.com");
        form.findViewById(R.id.send_auth).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

        follow(form, MainActivity.class);
        assertEquals("Rudi Hartono", Prefs.getUser().fullname);
        assertEquals("081211110002", Prefs.getUser().phone);
    }

    @Test
    public void codeCanBeResentAfterThreeMinutes() throws Exception {
        post("register", "nama", "Joko", "no_telp", "081211110007", "email", "joko@example.com");
        OtpActivity otp = requestCode("81211110007");
        // The resend control stays hidden while the countdown runs.
        assertEquals(View.GONE, otp.findViewById(R.id.res_otp).getVisibility());
        // idleFor moves the main looper's clock three minutes ahead and runs every countdown tick
        // in between, so the test takes no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(View.GONE, otp.findViewById(R.id.txt_countdown_otp).getVisibility());

        otp.findViewById(R.id.res_otp).performClick();
        // The resend has succeeded once this toast appears; the new code is then the latest log
        // entry.
        waitFor(() -> "Sms OTP telah dikirim".equals(ShadowToast.getTextOfLatestToast()));
        submitCode(otp, lastSmsCode());
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        follow(otp, MainActivity.class);
        assertEquals("Joko", Prefs.getUser().fullname);
    }

    @Test
    public void wrongCodeIsRefusedAndNothingStored() {
        OtpActivity otp = requestCode("81211110003");
        String code = lastSmsCode();
        // Only the sixth character changes: a digit goes up by one and 9 wraps to 0. So 123456
        // becomes 123457 and 123459 becomes 123450. The code needs at least six characters.
        submitCode(otp, code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1)));
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // A refused code starts no activity and leaves Prefs without a user name.
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertEquals("", Prefs.getUser().fullname);
    }

    @Test
    public void emptyAndMalformedInputIsRefused() {
        VerifyNoActivity verify = Robolectric.setupActivity(VerifyNoActivity.class);
        // An empty field is refused before any request, so the toast is checked without waiting.
        verify.findViewById(R.id.submit_phone).performClick();
        assertEquals("No telepon belum diisi.", ShadowToast.getTextOfLatestToast());

        ((EditText) verify.findViewById(R.id.phone)).setText("81x");
        verify.findViewById(R.id.submit_phone).performClick();
        // The error for the malformed number appears later, so the field is polled.
        waitFor(() -> ((EditText) verify.findViewById(R.id.phone)).getError() != null);
        assertNull(shadowOf(verify).getNextStartedActivity());

        OtpActivity otp = requestCode("81211110004");
        submitCode(otp, "");
        assertEquals(otp.getString(R.string.isi_otp), ShadowToast.getTextOfLatestToast());

        // UserDataActivity is started directly with the phone extra that the OTP screen would
        // pass.
        Intent intent = new Intent().putExtra("phone", "081211110004");
        UserDataActivity form = start(UserDataActivity.class, intent);
        ((EditText) form.findViewById(R.id.nama_lengkap)).setText("Dewi");
        form.findViewById(R.id.send_auth).performClick();
        // A name alone is refused as incomplete. Once the email is filled, its format is checked
        // next.
        assertEquals("Data tidak lengkap", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.email)).setText("dewi@example");
        form.findViewById(R.id.send_auth).performClick();
        assertEquals("Format email salah", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void serverErrorIsShownAndFormStays() {
        UserDataActivity form = start(UserDataActivity.class, new Intent().putExtra("phone", "081211110005"));
        ((EditText) form.findViewById(R.id.nama_lengkap)).setText("Andi");
        ((EditText) form.findViewById(R.id.email)).setText("andi@example.com");
        // Stopping the backend makes the registration request fail. Restarting it in finally keeps
        // the later tests of the class working even if the wait fails.
        TiketuxServer.stop();
        try {
            form.findViewById(R.id.send_auth).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            TiketuxServer.start(8787);
        }
        assertEquals(form.getString(R.string.error_server), ShadowToast.getTextOfLatestToast());
        // On failure the form stays open, starts nothing and stores no session.
        assertTrue(!form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("", Prefs.getUser().fullname);
    }

    @Test
    public void logoutAfterConfirmingClearsSession() {
        signIn("Budi", "081211110006");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);
        Preference logout = fragment.findPreference("logout");
        // Calls the preference's click listener directly, which is what tapping the logout entry
        // triggers.
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);
        // The positive button confirms the logout dialog. clickDialogButton also idles the looper
        // so the effects of the click run.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals("", Prefs.getUser().fullname);
        assertTrue(settings.isFinishing());
        // Logout returns the user to the number entry screen.
        follow(settings, VerifyNoActivity.class);
    }
}
