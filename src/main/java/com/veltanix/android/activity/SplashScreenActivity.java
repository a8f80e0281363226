/*
 * Shows the splash layout, then decides which screen comes next. When the device is online and the
 * build flavor is "arjuno", it first reads one record under the "arjuno" reference in Firebase
 * Realtime Database, saves its URLs to Prefs, and either opens UpdateActivity or falls through to
 * the timer. Otherwise it goes straight to a 3-second timer. The timer then calls intentTo, which
 * routes on onboardingDone and on whether the stored user has a name. compositeDisposable ties the
 * timer to this activity's lifetime.
 */
package com.veltanix.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.veltanix.android.BuildConfig;
import com.veltanix.android.R;
import com.veltanix.android.activity.auth.VerifyNoActivity;
import com.veltanix.android.model.Link;
import com.veltanix.android.model.User;
import com.veltanix.android.utils.Debug;
import com.veltanix.android.utils.Prefs;
import com.veltanix.android.utils.Utils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class SplashScreenActivity extends BaseActivity {

    private FirebaseAuth mAuth;
    private User user;
    /**
     * Read only by intentTo, and this class never assigns it after this initial true.
     */
    private boolean onboardingDone = true;
    /**
     * Holds the timer subscription so onDestroy can dispose it and intentTo does not fire after
     * the activity is gone.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private DatabaseReference myRef;
    private FirebaseDatabase database;
    private int verCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mAuth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("arjuno");
        // The stored user is dereferenced here and again in intentTo, so this code relies on
        // Prefs.getUser returning a User whose fullname is set.
        user = Prefs.getUser();
        Debug.e("User", user.fullname);
        // Offline, the remote version check is skipped entirely. Only an online build of the
        // "arjuno" flavor waits on the database before the timer.
        if (!isNetworkOn(getApplicationContext())) {
            initializeSplash();
        } else {
            if (BuildConfig.FLAVOR.equalsIgnoreCase("arjuno")) {
                getVersionCode();
            } else {
                initializeSplash();
            }
        }
    }

    private void initializeSplash() {
        // Fires once after 3 seconds on the main thread and then calls intentTo, which starts the
        // next activity and finishes this one.
        compositeDisposable.add(Completable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::intentTo));
    }

    private void getVersionCode() {
        // addValueEventListener delivers the current value and any later change. Each branch
        // removes the listener, so only the first result is acted on. On cancellation the listener
        // is removed after a toast, and no timer is started.
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The snapshot maps onto Link. version_code arrives as a string and is parsed to
                // an int. The four URLs are stored before the branch, so they are saved whichever
                // way it goes.
                Link link = snapshot.getValue(Link.class);
                verCode = Integer.parseInt(link.getVersion_code());
                Prefs.setUrlNearby(link.getUrl_nearby());
                Prefs.setUrlPaymentMethod(link.getUrl_payment_method());
                Prefs.setUrlAbout(link.getUrl_about());
                Prefs.setUrlPrivacy(link.getUrl_privacy());
                // A remote code of 6 or more opens UpdateActivity and closes the splash. A code of
                // 5 or less continues through the normal 3-second timer.
                if (verCode > 5) {
                    Intent intent = new Intent(getApplicationContext(), UpdateActivity.class);
                    startActivity(intent);
                    finish();
                    myRef.removeEventListener(this);
                } else {
                    initializeSplash();
                    myRef.removeEventListener(this);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Utils.longToast(databaseError + "");
                myRef.removeEventListener(this);
            }
        });
    }

    private void intentTo() {
        if (onboardingDone) {
            // An empty stored name sends the user into the phone verification flow. A named user
            // goes straight to MainActivity.
            if (user.fullname.isEmpty()) {
                startActivity(new Intent(getApplicationContext(), VerifyNoActivity.class));
                finish();
            } else {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(getApplicationContext(), OnboardingActivity.class));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing here cancels a timer that has not fired yet.
        if (!compositeDisposable.isDisposed())
            compositeDisposable.dispose();
        super.onDestroy();
    }
}
