/*
 * Shows tracking entries as cards with ticket number, sender and recipient names and cities, and
 * status, all read from the TrackingList at the bound position. setArray must supply a list before
 * the RecyclerView asks for its size. Spacer layouts are shown at the first and last positions to
 * pad the ends of the list.
 */
package com.veltanix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanix.android.R;
import com.veltanix.android.model.TrackingList;

import java.util.List;

public class TrackingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the views of the row bound last. Each bind looks them up again and overwrites
     * them, so they are not per-row state.
     */
    private TextView tvResi;
    private TextView tvPengirim;
    private TextView tvPenerima;
    private TextView tvStatus;
    private TextView tvKotaPengirim;
    private TextView tvKotaPenerima;
    private LinearLayout marginTop;
    private LinearLayout marginBot;
    private CardView mCard;

    private Activity parentAct;
    private Context context;
    private List<TrackingList> arrlist;

    public void setArray(List<TrackingList> array){
        arrlist = array;
    }

    public TrackingAdapter(Context context){this.context = context;}

    public void setActivity(Activity activity){parentAct = activity;}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tracking, parent, false);

        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        mCard = holder.itemView.findViewById(R.id.card_layout);
        tvResi = holder.itemView.findViewById(R.id.no_resi);
        tvPengirim = holder.itemView.findViewById(R.id.nama_pengirim);
        tvPenerima = holder.itemView.findViewById(R.id.nama_penerima);
        tvStatus = holder.itemView.findViewById(R.id.status);
        tvKotaPenerima = holder.itemView.findViewById(R.id.kota_penerima);
        tvKotaPengirim = holder.itemView.findViewById(R.id.kota_pengirim);

        marginTop = holder.itemView.findViewById(R.id.marginTop);
        marginBot = holder.itemView.findViewById(R.id.marginBot);

        // Each getter's result is passed straight to setText, with no formatting or fallback for
        // missing values.
        tvResi.setText(arrlist.get(position).getNoTiket());
        tvPengirim.setText(arrlist.get(position).getNamaPengirim());
        tvPenerima.setText(arrlist.get(position).getNamaPenerima());
        tvStatus.setText(arrlist.get(position).getStatus());
        tvKotaPengirim.setText(arrlist.get(position).getKotaPengirim());
        tvKotaPenerima.setText(arrlist.get(position).getKotaPenerima());

        // With 3 entries, position 0 shows the top spacer, position 2 shows the bottom spacer, and
        // position 1 hides both. With a single entry only the first branch runs, so only the top
        // spacer is set. The first branch leaves marginBot, and the second leaves marginTop, as
        // the layout or an earlier bind left them.
        if (position == 0){
            marginTop.setVisibility(View.VISIBLE);
        }else if (position == arrlist.size() - 1){
            marginBot.setVisibility(View.VISIBLE);
        }else {
            marginTop.setVisibility(View.GONE);
            marginBot.setVisibility(View.GONE);
        }

        // The listener is empty, so taps on the card are taken without any action.
        mCard.setOnClickListener((view -> {

        }));
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }
}
