/*
 * Lists booking history entries as cards. Each card shows the route, departure date and time,
 * booking code, and a payment status chosen from the entry's status string. Tapping a card's inner
 * layout opens DetailRiwayatActivity with the booking code as the "kode_booking" extra. Callers
 * share the adapter's list through getHistoryList, and each bind hands that same list and the
 * activity to the holder.
 */
package com.veltanix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanix.android.R;
import com.veltanix.android.activity.riwayat.DetailRiwayatActivity;
import com.veltanix.android.model.History;
import com.veltanix.android.utils.DateUtils;

import java.util.ArrayList;

public class RiwayatAdapter extends RecyclerView.Adapter<RiwayatAdapter.ViewHolder> {

    private Context context;
    private ArrayList<History> mHistory;
    private Activity activity;

    /**
     * The list is kept by reference. getHistoryList returns the same instance, so edits made
     * through it show here once the adapter is notified.
     */
    public RiwayatAdapter(Context context, Activity activity, ArrayList<History> historyList) {
        this.context = context;
        this.activity = activity;
        mHistory = historyList;
    }

    public ArrayList<History> getHistoryList() {
        return mHistory;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_history, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // These are set on every bind, not in the holder constructor, because the constructor only
        // receives the view.
        holder.mHistoryList = getHistoryList();
        holder.activity = activity;

        // The route reads as origin, a space, the arrow_right string, a space, and destination.
        // cabangAsal, cabangTujuan and jamBerangkat must be non-null, because String.concat throws
        // on a null receiver or argument.
        holder.mCabang.setText(mHistory.get(position).cabangAsal
                .concat(" ")
                .concat(context.getString(R.string.arrow_right))
                .concat(" ")
                .concat(mHistory.get(position).cabangTujuan));
        holder.mKeberangkatan.setText(DateUtils.getStringDate(mHistory.get(position).tanggalBerangkat)
                .concat(" ")
                .concat(mHistory.get(position).jamBerangkat));
        holder.mKodeBooking.setText(mHistory.get(position).kodeBooking);

        // Status is matched ignoring case. "cancelled" gives Batal on colorPriceStrike, and
        // "Booked" gives Pending on colorPriceUnpaid. Any other value, including an empty string,
        // falls through to Dibayar on colorPricePaid. A null status throws.
        if (mHistory.get(position).status.equalsIgnoreCase("CANCELLED")) {
            holder.mCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPriceStrike));
            holder.mStatus.setText("Batal");
        } else if (mHistory.get(position).status.equalsIgnoreCase("BOOKED")) {
            holder.mCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPriceUnpaid));
            holder.mStatus.setText("Pending");
        } else {
            holder.mCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPricePaid));
            holder.mStatus.setText("Dibayar");
        }

        // Click listener for item
        holder.mCardLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, DetailRiwayatActivity.class);
            intent.putExtra("kode_booking", mHistory.get(position).kodeBooking);
            context.startActivity(intent);
        });
    }

    @Override public int getItemCount() {
        return mHistory.size();
    }

    /**
     * Caches the row's views once per inflated row and registers itself for click and long click
     * on the whole row. onClick does nothing, and onLongClick returns false, so a long press is
     * not consumed. Taps that act go through the mCardLayout listener set in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ArrayList<History> mHistoryList;
        public Activity activity;
        public CheckBox mSelected;
        public TextView mCabang, mKeberangkatan, mStatus, mKodeBooking;
        public CardView mCard;
        public RelativeLayout mCardLayout;

        public ViewHolder(View v) {
            super(v);
            mCabang = v.findViewById(R.id.cabang);
            mKeberangkatan = v.findViewById(R.id.keberangkatan);
            mStatus = v.findViewById(R.id.status_pembayaran);
            mCard = v.findViewById(R.id.caorderStatus);
            mKodeBooking = v.findViewById(R.id.kode_booking);
            mCardLayout = v.findViewById(R.id.ca_r1card1);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }
}
