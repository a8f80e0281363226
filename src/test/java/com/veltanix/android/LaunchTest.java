/*
 * Boots the app from its launcher intent under Robolectric and checks which screen the splash
 * hands over to. launch() resolves the launcher activity from the package manager, advances the
 * main looper across the splash delay and starts the activity the splash requested. The tests
 * check that screen with and without a signed-in user.
 */
package com.veltanix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.veltanix.android.activity.MainActivity;
import com.veltanix.android.activity.SplashScreenActivity;
import com.veltanix.android.activity.auth.VerifyNoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher would; the README's start command runs the first test.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest extends AppTest {

    private static Activity launch() throws Exception {
        // The class comes from the launch intent rather than a literal, so the first assertion
        // follows whatever launcher activity the manifest declares.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        assertTrue(splash instanceof SplashScreenActivity);
        // Nothing may start by 2900 ms of looper time, but something must by 3000 ms, which pins
        // the handoff to that window. peek leaves the intent queued, while getNext removes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    @Test
    public void launchesPhoneSignInWithoutStoredUser() throws Exception {
        Activity screen = launch();
        assertTrue(screen instanceof VerifyNoActivity);

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts(root)) System.out.println("  " + text);
        // Sized from the decor view, which setup has already laid out. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
    }

    @Test
    public void launchesMainMenuWithStoredUser() throws Exception {
        signIn("Budi", "081200000001");
        assertTrue(launch() instanceof MainActivity);
    }
}
