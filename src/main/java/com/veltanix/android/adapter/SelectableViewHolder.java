/*
 * Holds one seat in a seat grid and toggles its selection when the seat image is tapped. A tap
 * deselects an already selected seat only when the view type is MULTI_SELECTION. Otherwise it
 * selects the seat if Prefs.getSelectedSeat() is below maxSelection, or shows the seat_exceed
 * toast. The listener is called on every tap, whether or not anything changed. mItem must be set
 * before the first tap, because the tap handler and setChecked both read it.
 */
package com.veltanix.android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanix.android.R;
import com.veltanix.android.model.SelectableKursi;
import com.veltanix.android.utils.Prefs;
import com.veltanix.android.utils.Utils;

public class SelectableViewHolder extends RecyclerView.ViewHolder {
    public static final int SINGLE_SELECTION = 1;
    public static final int MULTI_SELECTION = 2;

    public ImageView mKursi;
    public TextView mNoKursi, mNamaPenumpang;
    public SelectableKursi mItem;
    private SharedPreferences mShared;
    public OnItemSelectedListener itemSelectedListener;
    public Context context;

    public SelectableViewHolder(View itemView, OnItemSelectedListener listener, Context ctx, final int maxSelection) {
        super(itemView);
        context = ctx;
        itemSelectedListener = listener;

        mKursi = itemView.findViewById(R.id.kursi);
        mNoKursi = itemView.findViewById(R.id.noKursi);
        mNamaPenumpang = itemView.findViewById(R.id.namaPenumpang);

        mKursi.setOnClickListener(v -> {
            // toggle selection
            if (mItem.isSelected() && getItemViewType() == SelectableViewHolder.MULTI_SELECTION)
                setChecked(false);
            else if (Prefs.getSelectedSeat() < maxSelection) {
                // The count comes from Prefs, not from this holder, so the limit holds only as far
                // as that stored value is kept current. For example, with maxSelection 2 and a
                // stored count of 2, another seat is refused.
                setChecked(true);
            } else
                Utils.longToast(ctx.getString(R.string.seat_exceed));
            // notify the listener
            itemSelectedListener.onItemSelected(mItem);
        });
    }

    /**
     * A selected seat shows ic_kursi_selected when getNamapromo() is empty and
     * ic_kursi_sale_selected otherwise. Clearing the seat restores the item's own getRes_kursi()
     * image. The image changes before the item's selected flag is written.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            if (mItem.getNamapromo().isEmpty()) {
                mKursi.setImageResource(R.drawable.ic_kursi_selected);
            }else {
                mKursi.setImageResource(R.drawable.ic_kursi_sale_selected);
            }

        } else {
            mKursi.setImageResource(mItem.getRes_kursi());
        }

        mItem.setSelected(checked);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SelectableKursi item);
    }
}
