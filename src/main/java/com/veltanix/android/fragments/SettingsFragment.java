/*
 * Builds a settings screen from an XML preferences resource and attaches behaviour to three
 * entries found by key: a fixed version summary, a feedback entry that opens an email chooser, and
 * a logout entry that asks for confirmation first. Confirming clears the stored session, signs out
 * of Firebase Authentication, starts VerifyNoActivity and finishes the current task's activities.
 */
package com.veltanix.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.veltanix.android.R;
import com.veltanix.android.activity.auth.VerifyNoActivity;
import com.veltanix.android.utils.Prefs;

public class SettingsFragment extends PreferenceFragment {
    private FirebaseAuth mAuth;
    private Preference feedbackPref, logoutPref, prefVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the Preferences from the XML file
        addPreferencesFromResource(R.xml.preferences);

        // Each key must exist in the preferences XML; otherwise findPreference returns null and
        // the calls below throw NullPointerException.
        prefVersion = findPreference("versi");
        feedbackPref = findPreference("feedback");
        logoutPref = findPreference("logout");
        mAuth = FirebaseAuth.getInstance();

        prefVersion.setSummary("1.0.3");

        feedbackPref.setOnPreferenceClickListener(preference -> {
            intentToMail();
            // Returning false reports the click as not handled, so default preference handling
            // still runs.
            return false;
        });

        logoutPref.setOnPreferenceClickListener(preference -> {
            logout();
            return false;
        });
    }

    private boolean logout(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // set pesan dari dialog alert
        alertDialogBuilder.setMessage("Apakah anda yakin ingin logout");
        // Cancelable lets Back or a touch outside dismiss the dialog, with the same effect as
        // "Tidak".
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Ya",(dialog, id) -> clearSession());
        alertDialogBuilder.setNegativeButton("Tidak",(dialog, id) -> {
            dialog.cancel();
        });

        // membuat alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        return false;

    }

    private void clearSession(){
        Prefs.unsetSession();

        mAuth.signOut();

        Intent intent = new Intent(getActivity(), VerifyNoActivity.class);
        startActivity(intent);
        // finishAffinity runs after startActivity, so the verification screen is already requested
        // when this activity and those below it with the same affinity are finished.
        getActivity().finishAffinity();
    }

    private boolean intentToMail(){

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        emailIntent.setData(Uri.parse("mailto:support@payportal.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_subject) + " 1.0.3");

        startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.email_chooser)));

        return false;
    }

}
