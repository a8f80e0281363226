package com.veltanix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanix.android.R;
import com.veltanix.android.model.DetailPaket;
import com.veltanix.android.utils.DateUtils;

import java.util.List;

/**
 * Status timeline for one package. line and line2 are the connector segments drawn around each
 * entry.
 */
public class TrackingDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private TextView txtWaktu;
    private TextView txtStatus;
    private TextView txtTempat;
    private RelativeLayout line;
    private RelativeLayout line2;

    private Activity parentAct;
    private Context context;
    private List<DetailPaket.Status> arrlist;

    /**
     * Must be called before layout. The list is held by reference.
     */
    public void setArray(List<DetailPaket.Status> array){
        arrlist = array;
    }

    public TrackingDetailAdapter(Context context){this.context = context;}

    public void setActivity(Activity activity){parentAct = activity;}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tracking_detail, parent, false);

        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        line = holder.itemView.findViewById(R.id.line);
        line2 = holder.itemView.findViewById(R.id.line2);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();
        line.setLayoutParams(params);
        Log.i("size", String.valueOf(arrlist.size()));
        // With 3 entries, entry 2 hides line and shows line2, entry 0 hides line2 and shows line,
        // and entry 1 shows line and hides line2. A single entry hides both. Every branch sets
        // both segments, so a recycled row keeps nothing of the entry it showed before.
        if (position == arrlist.size()-1){
            line.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);

            if (arrlist.size() == 1){
                line.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
        }else if (position == 0){
            line.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
        }else {
            line.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
        }

        txtWaktu = holder.itemView.findViewById(R.id.waktu);
        txtStatus = holder.itemView.findViewById(R.id.status);
        txtTempat = holder.itemView.findViewById(R.id.tempat);

        // A time must be empty or in the form "<date> <time>" separated by a space. A non-empty
        // value without a space makes split[1] throw. An empty value hides the field, and a
        // non-empty one shows it again on a recycled row.
        if (arrlist.get(position).getWaktu().equals("")){
            txtWaktu.setVisibility(View.GONE);
        }else {
            String[] split = arrlist.get(position).getWaktu().split(" ");
            String dateString = split[0];
            String timeString = split[1];

            txtWaktu.setText(DateUtils.getStringDate(dateString) + " " + timeString);
            txtWaktu.setVisibility(View.VISIBLE);
        }
        txtStatus.setText(arrlist.get(position).getStatus());
        // An empty place hides its view instead of showing blank text.
        if (arrlist.get(position).getTempat().equals("")){
            txtTempat.setVisibility(View.GONE);
        }else {
            txtTempat.setText(arrlist.get(position).getTempat());
            txtTempat.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }
}
