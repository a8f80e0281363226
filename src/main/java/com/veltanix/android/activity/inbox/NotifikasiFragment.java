/*
 * Inflates R.layout.fragment_notifikasi as the fragment's view; attachToRoot is false because the
 * fragment manager adds the view to the container itself.
 */
package com.veltanix.android.activity.inbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.veltanix.android.R;

public class NotifikasiFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifikasi, container, false);
    }


}
