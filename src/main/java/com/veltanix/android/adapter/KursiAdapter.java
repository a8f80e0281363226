/*
 * Shows a bus seat map as a grid of selectable seats, one cell per PetaLayout entry. setArray
 * wraps each entry in an unselected SelectableKursi and keeps both lists side by side, so one
 * position indexes the same seat in each. onBindViewHolder picks the seat icon, visibility and
 * clickability from the entry's status code and promo code, then restores the holder's checked
 * state from the model. Taps come back through onItemSelected. In single-selection mode it clears
 * every other seat, then passes the seat on to the listener given at construction.
 */
package com.veltanix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanix.android.R;
import com.veltanix.android.activity.reservasi.KursiActivity;
import com.veltanix.android.adapter.SelectableViewHolder.OnItemSelectedListener;
import com.veltanix.android.model.PetaLayout;
import com.veltanix.android.model.SelectableKursi;

import java.util.ArrayList;
import java.util.List;

public class KursiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SelectableViewHolder.OnItemSelectedListener {

    private Context context;
    public OnItemSelectedListener itemSelectedListener;
    /**
     * Receives every tapped seat from onItemSelected, after this adapter has updated the
     * selection.
     */
    public OnItemSelectedListener listener;
    /**
     * Status codes matched in onBindViewHolder. Only the driver, available, no-seat and extra
     * codes have their own case, so every other code, booked and sold included, is drawn as a
     * sold, disabled seat.
     */
    private static final String SEAT_BOOKED = "b";
    private static final String SEAT_SMOKING = "smk";
    private static final String SEAT_ON_FLAG = "t";
    private static final String SEAT_EXTRA = "kx";
    private static final String SEAT_TOILET = "t";
    private static final String SEAT_NO_SEAT = "x";
    private static final String SEAT_DRIVER = "s";
    private static final String SEAT_AVAILABLE = "p";
    private static final String SEAT_SOLD = "c";
    private int jmlPenumpang;
    private String namaSupir;
    private KursiActivity kursiActivity;

    private Activity parentAct;
    private List<PetaLayout> kurpos;
    /**
     * Same order and size as kurpos. getItemCount reads it, so setArray must run before the list
     * is shown.
     */
    private List<SelectableKursi> mValues;
    /**
     * Reused by getSelectedItems, so a list it returned is cleared and refilled on the next call.
     */
    private List<PetaLayout> selectedItems = new ArrayList<>();
    private boolean isMultiSelectionEnabled = false;

    public KursiAdapter(OnItemSelectedListener listener, boolean isMultiSelectionEnabled, Context context, int jmlPenumpang) {
        this.listener = listener;
        this.isMultiSelectionEnabled = isMultiSelectionEnabled;
        this.jmlPenumpang = jmlPenumpang;
        this.context = context;
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        int layoutId;
        // Both view types inflate the same seat layout, so the selection mode does not change how
        // a cell looks.
        switch (viewType) {
            case SelectableViewHolder.MULTI_SELECTION:
                layoutId = R.layout.item_list_kursi;
                break;
            case SelectableViewHolder.SINGLE_SELECTION:
            default:
                layoutId = R.layout.item_list_kursi;
                break;
        }
        view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The holder gets this adapter as its selection listener, which routes its taps into
        // onItemSelected.
        return new SelectableViewHolder(view, this, context, jmlPenumpang);
    }

    public void setArray(List<PetaLayout> kurpos) {

        // Each call starts a fresh model list, so earlier selections are dropped. The RecyclerView
        // is not notified here, so the caller has to refresh it.
        mValues = new ArrayList<>();
        for (PetaLayout data : kurpos) {
            mValues.add(new SelectableKursi(data, false));
        }
        this.kurpos = kurpos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectableViewHolder viewHolder = (SelectableViewHolder) holder;
        SelectableKursi item = mValues.get(position);
        String nomor = item.getLabel();
        viewHolder.mItem = item;
        viewHolder.mNoKursi.setText(nomor);

        // The status is read from kurpos at the same position, which relies on setArray having
        // built mValues in that order. A null status would throw in the switch.
        String statusKursi = kurpos.get(position).getStatus();
        switch (statusKursi) {
            case SEAT_DRIVER:
                viewHolder.mKursi.setVisibility(View.VISIBLE);
                viewHolder.mNoKursi.setTextSize(12);
                viewHolder.mNoKursi.setPadding(2, 0, 0, 0);
                viewHolder.mItem.setRes_kursi(R.drawable.ic_kursi_driver);
                viewHolder.mKursi.setEnabled(false);
                viewHolder.mKursi.setImageResource(R.drawable.ic_kursi_driver);
                break;
            case SEAT_AVAILABLE:
                viewHolder.mKursi.setVisibility(View.VISIBLE);
                viewHolder.mKursi.setEnabled(true);
                viewHolder.mItem.setRes_kursi(R.drawable.ic_kursi_available);
                viewHolder.mKursi.setImageResource(R.drawable.ic_kursi_available);

                // A non-empty promo code swaps in the sale icon while the seat stays selectable.
                // For example, status p with promo code A1 shows ic_kursi_sale. A null promo code
                // would throw.
                if (!kurpos.get(position).getKodepromo().isEmpty()) {
                    viewHolder.mKursi.setVisibility(View.VISIBLE);
                    viewHolder.mKursi.setEnabled(true);
                    viewHolder.mItem.setRes_kursi(R.drawable.ic_kursi_sale);
                    viewHolder.mKursi.setImageResource(R.drawable.ic_kursi_sale);
                }
                break;
            case SEAT_NO_SEAT:
                viewHolder.mKursi.setVisibility(View.GONE);
                viewHolder.mKursi.setEnabled(false);
                viewHolder.mItem.setRes_kursi(R.drawable.ic_kursi_noseat);
                viewHolder.mKursi.setImageResource(R.drawable.ic_kursi_noseat);
                break;
            case SEAT_EXTRA:
                // An extra cell takes no space and loses its label. A no-seat cell keeps the
                // number text set above.
                viewHolder.mKursi.setVisibility(View.GONE);
                viewHolder.mKursi.setEnabled(false);
                viewHolder.mItem.setRes_kursi(R.drawable.ic_kursi_noseat);
                viewHolder.mKursi.setImageResource(R.drawable.ic_kursi_noseat);
                viewHolder.mNoKursi.setText("");
                break;
            // Any other status code, such as b or c, lands here and is shown sold and disabled. A
            // promo code only changes the icon to the sold-sale one.
            default:
                viewHolder.mKursi.setVisibility(View.VISIBLE);
                viewHolder.mKursi.setEnabled(false);
                viewHolder.mItem.setRes_kursi(R.drawable.ic_kursi_sold);
                viewHolder.mKursi.setImageResource(R.drawable.ic_kursi_sold);

                if (!kurpos.get(position).getKodepromo().isEmpty()) {
                    viewHolder.mKursi.setVisibility(View.VISIBLE);
                    viewHolder.mKursi.setEnabled(false);
                    viewHolder.mItem.setRes_kursi(R.drawable.ic_kursi_sale_sold);
                    viewHolder.mKursi.setImageResource(R.drawable.ic_kursi_sale_sold);
                }
                break;
        }
        // Holders are recycled, so the checked state is set from the model on each bind rather
        // than kept from the previous seat.
        viewHolder.setChecked(viewHolder.mItem.isSelected());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public List<PetaLayout> getSelectedItems() {
        selectedItems.clear();
        for (SelectableKursi item : mValues) {
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    @Override
    public int getItemViewType(int position) {
        if (isMultiSelectionEnabled) {
            return SelectableViewHolder.MULTI_SELECTION;
        } else {
            return SelectableViewHolder.SINGLE_SELECTION;
        }

    }

    @Override
    public void onItemSelected(SelectableKursi item) {
        // In single-selection mode every other selected seat is cleared and the tapped seat keeps
        // the state the holder gave it. All rows are then redrawn. Multi-selection leaves other
        // seats alone.
        if (!isMultiSelectionEnabled) {
            for (SelectableKursi kursi : mValues) {
                if (!kursi.equals(item) && kursi.isSelected()) {
                    kursi.setSelected(false);
                } else if (kursi.equals(item) && item.isSelected()) {
                    kursi.setSelected(true);
                }
            }
            notifyDataSetChanged();
        }
        // The listener is called in both modes, so it must not be null.
        listener.onItemSelected(item);
    }

}
