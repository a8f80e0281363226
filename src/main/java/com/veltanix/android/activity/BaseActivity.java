/*
 * Gives every screen thin helpers that forward to Utils and Prefs, plus snackbar, toast and
 * fragment-transaction shortcuts. The inherited mToolbar field is shared state: a subclass may
 * assign it itself, and setSubActivity looks it up only while it is still null. The
 * isLastActivities flag is only stored and returned here, for callers to read. setSubActivity
 * needs setContentView to have run first, because it searches the current layout.
 */
package com.veltanix.android.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.veltanix.android.R;
import com.veltanix.android.utils.Prefs;
import com.veltanix.android.utils.Utils;
import com.veltanix.android.widget.LoadingIndicator;

/**
 * Helpers every screen shares: toolbar, preferences, network state, loading indicator, messages
 * and fragment changes.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Stays null until a subclass assigns it or setSubActivity finds it, so getToolbar can return
     * null.
     */
    protected Toolbar mToolbar;
    private boolean isLastActivities;

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Has no parameters, so it sits beside Activity's getSharedPreferences(String, int) rather
     * than replacing it, and it returns the app-wide file from Prefs.
     */
    public SharedPreferences getSharedPreferences() {
        return Prefs.get();
    }

    public boolean isNetworkOn(Context context) {
        return Utils.isNetworkOn(context);
    }

    public boolean setLoadingIndicator(LoadingIndicator indicator, boolean show) {
        return Utils.setLoadingIndicator(indicator, show);
    }

    public boolean setLoadingIndicator(LoadingIndicator indicator, ImageView label, boolean show) {
        // The label is shown or hidden first, then the result of Utils is returned as it is.
        label.setVisibility(show ? View.VISIBLE : View.GONE);
        return Utils.setLoadingIndicator(indicator, show);
    }

    public void showSnackbar(View view, String message, boolean isSuccess) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // The colour is colorPricePaid when isSuccess is true and colorPriceStrike otherwise.
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this,
                isSuccess ? R.color.colorPricePaid : R.color.colorPriceStrike));
        snackbar.show();
    }

    public void showSnackbar(View view, int message, boolean isSuccess) {
        showSnackbar(view, getString(message), isSuccess);
    }

    public void showToast(Context context, String message, boolean isError) {
        // Errors stay on screen for the long duration and other messages for the short one.
        Toast.makeText(context, message, isError ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showToast(Context context, int message, boolean isError) {
        showToast(context, context.getString(message), isError);
    }

    public void changeFragment(int idContent, Fragment fragment) {
        // Adding to the back stack lets Back bring the replaced fragment back.
        getSupportFragmentManager().beginTransaction().replace(idContent, fragment).addToBackStack(null).commit();
    }

    public void addFragment(int idContent, Fragment fragment) {
        // Nothing is added to the back stack, so Back does not undo this. Adding twice to the same
        // container puts two fragments in it.
        getSupportFragmentManager().beginTransaction().add(idContent, fragment).commit();
    }

    public void removeFragment(int idContent) {
        // If the container holds no fragment, nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(idContent);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    public boolean isLastActivities() {
        return isLastActivities;
    }

    public void setIsLastActivities(boolean isLast) {
        isLastActivities = isLast;
    }

    /**
     * Uses the layout's toolbar as the action bar, titled, with an up arrow.
     */
    public void setSubActivity(String title) {
        // Looks the toolbar up only if a subclass has not set it already, so a toolbar assigned in
        // onCreate is reused.
        if (mToolbar == null) {
            mToolbar = findViewById(R.id.toolbar);
        }
        Utils.setToolbar(mToolbar, title, this);
    }

    public void setSubActivity(int title) {
        setSubActivity(getString(title));
    }
}
