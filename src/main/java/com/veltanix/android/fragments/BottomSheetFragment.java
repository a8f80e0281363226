/*
 * Shows a bottom sheet that lists passenger counts from one to four and passes a chosen count to
 * the host reservation screen. onCreateView inflates the sheet, sets up a vertical list, builds
 * the adapter with this fragment, then fills it through setPenumpang.
 */
package com.veltanix.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.veltanix.android.R;
import com.veltanix.android.activity.reservasi.ReservasiActivity;
import com.veltanix.android.adapter.PenumpangAdapter;
import com.veltanix.android.model.JmlPenumpang;

import java.util.ArrayList;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    private RecyclerView rvPenumpang;
    private PenumpangAdapter penumpangAdapter;
    private ArrayList<JmlPenumpang> listPenumpang = new ArrayList<>();

    public BottomSheetFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_passenger, container, false);

        rvPenumpang = view.findViewById(R.id.rv_penumpang);

        rvPenumpang.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        rvPenumpang.getLayoutManager().setAutoMeasureEnabled(true);
        rvPenumpang.setNestedScrollingEnabled(true);
        rvPenumpang.setHasFixedSize(true);

        // Created before setPenumpang runs, since that method hands the finished list to this
        // adapter and only then attaches it to the list view.
        penumpangAdapter = new PenumpangAdapter(requireActivity(), this);

        setPenumpang();

        return view;
    }

    /**
     * The host must be a ReservasiActivity and still attached; otherwise the cast throws
     * ClassCastException, or the call on a null activity throws NullPointerException.
     */
    public void setJmlPenumpang(int jml){
        ((ReservasiActivity)getActivity()).setPenumpang(jml);
    }

    private void setPenumpang(){

        // The two arrays are parallel: index i pairs a count with its label, so i = 2 gives 3 and
        // "3 Orang", and the label array must be at least as long as the count array.
        int[] penumpang = {1,2,3,4};
        String[] txtPenumpang = {"1 Orang", "2 Orang", "3 Orang", "4 Orang"};

        for (int i = 0; i < penumpang.length; i++) {

            JmlPenumpang jmlPenumpang = new JmlPenumpang();

            jmlPenumpang.jmlPenumpang = penumpang[i];
            jmlPenumpang.penumpang = txtPenumpang[i];

            listPenumpang.add(jmlPenumpang);

        }

        penumpangAdapter.setArray(listPenumpang);
        rvPenumpang.setAdapter(penumpangAdapter);

    }

}
