/*
 * Shows reservation payment methods as an expandable list, where header rows name a group and
 * method rows show a name and a logo. The item type decides both the holder created and the bind
 * path. Positions refer to the library's visibleItems, the rows currently shown. Tapping a method
 * row passes that item to the MetodePembayaranActivity stored on it.
 */
package com.veltanix.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.innodroid.expandablerecycler.ExpandableRecyclerAdapter;
import com.veltanix.android.R;
import com.veltanix.android.activity.reservasi.MetodePembayaranActivity;

import java.util.List;

/**
 * Expandable payment-method list. Header rows have TYPE_HEADER, method rows have TYPE_PEMBAYARAN.
 * Items are supplied once, at construction.
 */
public class MetodePembayaranAdapter extends ExpandableRecyclerAdapter<MetodePembayaranAdapter.MetodePembayaran> {

    /**
     * Set by the detailed MetodePembayaran constructor. Headers use TYPE_HEADER.
     */
    public static final int TYPE_PEMBAYARAN = 1001;

    public MetodePembayaranAdapter(Context context, List<MetodePembayaran> itemList) {
        super(context);
        // The item list is given to the library's setItems here and is not replaced anywhere in
        // this class.
        setItems(itemList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_HEADER gets a method row, so a new item type would be treated
        // as a method.
        if (viewType != TYPE_HEADER) {
            return new PembayaranViewHolder(inflate(R.layout.item_pembayaran, parent));
        } else {
            return new HeaderViewHolder(inflate(R.layout.item_header, parent));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Uses the same test as onCreateViewHolder, so each cast matches the holder class created
        // for that type.
        if (type != TYPE_HEADER) {
            ((PembayaranViewHolder) holder).bind(position);
        } else  {
            ((HeaderViewHolder) holder).bind(position);
        }
    }

    public class PembayaranViewHolder extends ViewHolder {
        TextView name;
        ImageView img;
        RelativeLayout mItem;

        public PembayaranViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_name);
            img = itemView.findViewById(R.id.item_image);
            mItem = itemView.findViewById(R.id.item);
        }

        /**
         * The click re-reads visibleItems at this index and hands the method to its activity,
         * which shows the terms. mActivity must be set for method rows.
         */
        public void bind(final int position) {
            name.setText(visibleItems.get(position).mNama);
            // Glide loads ivLogo asynchronously with the adapter's context, replacing whatever
            // image a recycled holder showed.
            Glide.with(mContext).load(visibleItems.get(position).ivLogo).into(img);
            mItem.setOnClickListener(v -> {
                visibleItems.get(position).mActivity.showDialogTerm(visibleItems.get(position));
            });
        }
    }

    public class HeaderViewHolder extends ExpandableRecyclerAdapter.HeaderViewHolder {
        TextView header;
        public HeaderViewHolder(View itemView) {
            // The arrow image is handed to the library's header holder along with the row view.
            super(itemView, (ImageView) itemView.findViewById(R.id.item_arrow));
            header = itemView.findViewById(R.id.item_header_name);
        }

        @Override
        public void bind(int position) {
            // The library's own header binding runs first, then the group name is written.
            super.bind(position);
            header.setText(visibleItems.get(position).mNama);
        }
    }

    /**
     * One class serves both row kinds. The type given to ListItem marks an instance as a header or
     * a method.
     */
    public static class MetodePembayaran extends ListItem {
        public String mNama;
        public String ivLogo;
        public String mKode;
        public String mTerms;
        public String biayaAdmin;
        public MetodePembayaranActivity mActivity;

        public MetodePembayaran(String nama) {
            // A header sets only mNama. Logo, code, terms, fee and activity stay null.
            super(TYPE_HEADER);
            mNama = nama;
        }

        public MetodePembayaran(String nama,
                                String logo,
                                String kode,
                                String terms,
                                String bayar,
                                MetodePembayaranActivity activity) {
            // A method row carries its logo, code, terms, admin fee as text, and the activity that
            // handles a tap.
            super(TYPE_PEMBAYARAN);
            mNama = nama;
            ivLogo = logo;
            mKode = kode;
            mTerms = terms;
            biayaAdmin = bayar;
            mActivity = activity;
        }

    }
}
