/*
 * Lists passenger-count choices in a bottom sheet. Tapping a row passes that choice's count to the
 * BottomSheetFragment given at construction.
 */
package com.veltanix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanix.android.R;
import com.veltanix.android.fragments.BottomSheetFragment;
import com.veltanix.android.model.JmlPenumpang;

import java.util.List;

public class PenumpangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity parentAct;
    private Context context;
    private List<JmlPenumpang> arrlist;
    private TextView tvPenumpang;
    private BottomSheetFragment fragment;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_penumpang, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Must be called before the list is laid out, because getItemCount reads this list directly.
     */
    public void setArray(List<JmlPenumpang> arrlist) {
        this.arrlist = arrlist;
    }

    public PenumpangAdapter(Context context, BottomSheetFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setActivity(Activity parentAct) {
        this.parentAct = parentAct;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Looked up on each bind because the anonymous holder keeps no view references.
        tvPenumpang = holder.itemView.findViewById(R.id.penumpang);

        tvPenumpang.setText(arrlist.get(position).penumpang);

        // The label shown and the number sent are separate fields: penumpang is the text, and
        // jmlPenumpang is what the fragment receives.
        holder.itemView.setOnClickListener(v -> fragment.setJmlPenumpang(arrlist.get(position).jmlPenumpang));

    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }
}
