/*
 * Fills the landing-screen menu grid from a list of MenuLanding entries, showing each entry's name
 * and drawable. Taps are routed by the entry's name. Some names open the reservation, history,
 * nearby-bus or payment-guide screen, and others only show a Coming Soon snackbar. setArray must
 * be called before the grid is laid out, because getItemCount reads the list directly.
 */
package com.veltanix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanix.android.R;
import com.veltanix.android.activity.carabayar.ListCaraBayarActivity;
import com.veltanix.android.activity.nearby.NearbyActivity;
import com.veltanix.android.activity.reservasi.ReservasiActivity;
import com.veltanix.android.activity.riwayat.RiwayatActivity;
import com.veltanix.android.model.MenuLanding;
import com.veltanix.android.utils.Utils;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity parentAct;
    private Context context;
    private List<MenuLanding> arrlist;
    private TextView tvTitle;
    private ImageView ivImage;
    private RelativeLayout cardView;
    private LinearLayout parent;
    private ImageView mRoundNotif;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough. The row's
        // views are looked up on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void setArray(List<MenuLanding> arrlist) {
        this.arrlist = arrlist;
    }

    /**
     * This context is used both to resolve drawables and to start the target screens.
     */
    public MenuAdapter(Context context) {
        this.context = context;
    }

    public void setActivity(Activity parentAct) {
        this.parentAct = parentAct;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // These fields are overwritten on each bind and always refer to the row bound most
        // recently, so a tap uses the view it is given instead.
        ivImage = holder.itemView.findViewById(R.id.ivImage);
        tvTitle = holder.itemView.findViewById(R.id.tvTitle);
        cardView = holder.itemView.findViewById(R.id.CardView);
        mRoundNotif = holder.itemView.findViewById(R.id.roundNotif);
        parent = holder.itemView.findViewById(R.id.parent);

        tvTitle.setText(arrlist.get(position).name);
        // img is a drawable resource id, resolved through ContextCompat against the context given
        // at construction.
        ivImage.setImageDrawable(ContextCompat.getDrawable(context, arrlist.get(position).img));
        // The notification dot is hidden on every row.
        mRoundNotif.setVisibility(View.GONE);

        cardView.setOnClickListener(v -> {
            // Matching is by exact display name at tap time, using the entry at the position
            // captured when the row was bound. A name with no case here, or a renamed entry, does
            // nothing on tap.
            switch (arrlist.get(position).name) {

                // These names only show a Coming Soon snackbar on the tapped view.
                case "Inbox":
                    Utils.longSnackbar(v, "Coming Soon");
                    break;
                case "Reservasi":
                    // Screens are started from the adapter's context, not from the activity passed
                    // to setActivity.
                    Intent iReservasi = new Intent(context, ReservasiActivity.class);
                    context.startActivity(iReservasi);
                    break;
                case "Layanan":
                    Utils.longSnackbar(v, "Coming Soon");
                    break;
                case "Riwayat":
                    Intent iRiwayat = new Intent(context, RiwayatActivity.class);
                    context.startActivity(iRiwayat);
                    break;
                case "Terdekat":
                    Utils.longSnackbar(v, "Coming Soon");
                    break;
                case "Tracking":
                    Utils.longSnackbar(v, "Coming Soon");
                    break;
                case "Bus Terdekat":
                    Intent iBusTerdekat = new Intent(context, NearbyActivity.class);
                    context.startActivity(iBusTerdekat);
                    break;
                case "Cara Bayar":
                    Intent iCaraBayar = new Intent(context, ListCaraBayarActivity.class);
                    context.startActivity(iCaraBayar);
                    break;

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }
}
