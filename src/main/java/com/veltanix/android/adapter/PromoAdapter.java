/*
 * Shows promotion cards whose icon image Glide loads from each PromoFirebase entry. Tapping a card
 * opens ImagesViewActivity with that icon value as the "highlight" extra. setArray must supply a
 * list before the RecyclerView asks for a count, because getItemCount reads it directly. The list
 * is kept by reference, and the constructor's context serves both Glide and starting the activity.
 */
package com.veltanix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veltanix.android.R;
import com.veltanix.android.activity.ImagesViewActivity;
import com.veltanix.android.model.PromoFirebase;

import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These hold the views of whichever row was bound last. Each bind looks them up again and
     * overwrites them, so they carry no per-row state.
     */
    private TextView tvTitle;
    private ImageView ivPromo;
    private CardView cardView;

    private Activity parentAct;
    private Context context;
    private List<PromoFirebase> arrlist;

    public void setArray(List<PromoFirebase> array){
        arrlist = array;
    }

    public PromoAdapter(Context context){this.context = context;}

    public void setActivity(Activity activity){parentAct = activity;}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_promo, parent, false);

        // The holder is an empty anonymous subclass with no cached views, so onBindViewHolder
        // finds every child view by id itself.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        tvTitle = holder.itemView.findViewById(R.id.tv_title);
        ivPromo = holder.itemView.findViewById(R.id.iv_promo);
        cardView = holder.itemView.findViewById(R.id.cardview);

        Glide.with(context).load(arrlist.get(position).getIcon()).into(ivPromo);

        cardView.setOnClickListener((view -> {
            Intent intent = new Intent(context, ImagesViewActivity.class);
            // The icon is read from the list when the card is tapped, using the position captured
            // at bind time, and is passed on unchanged.
            intent.putExtra("highlight", arrlist.get(position).getIcon());
            context.startActivity(intent);
        }));
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }
}
