/*
 * Lists Jadwal departures for one travel date and, when a row is tapped, opens seat selection on
 * JadwalActivity. Each bind fills in the route, the departure time with its travel estimate, the
 * remaining seats, the service name and an HTML price block. The price block takes one of three
 * forms, decided by the first promo entry. When the travel date is today, rows departing soon get
 * a label and a darker background. The holder keeps the bound Jadwal and the activity so its click
 * handler can pass the row back.
 */
package com.veltanix.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.veltanix.android.BuildConfig;
import com.veltanix.android.R;
import com.veltanix.android.activity.reservasi.JadwalActivity;
import com.veltanix.android.model.Jadwal;
import com.veltanix.android.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class JadwalAdapter extends RecyclerView.Adapter<JadwalAdapter.ViewHolder> {
    private List<Jadwal> mJadwals;
    private Context mContext;
    private JadwalActivity jadwalActivity;
    private String tgl_berangkat;
    public JadwalAdapter(JadwalActivity context, List<Jadwal> data, String tgl_berangkat) {
        mContext = context;
        mJadwals = data;
        this.tgl_berangkat = tgl_berangkat;
        jadwalActivity = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_jadwal, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Jadwal mJadwal = mJadwals.get(position);
        int sisakursi = mJadwal.getSisa_kursi();
        // The integer tarif is turned into a string, then formatted by toRupiahFormat.
        String harga =  StringUtils.toRupiahFormat(String.valueOf(mJadwal.getTarif()));
        String rute = mJadwal.getRute();
        // Set on every bind because onClick reads these fields. A recycled row then sends the
        // Jadwal it now shows, not one from an earlier use.
        holder.mJadwal = mJadwal;

        holder.jadwalActivity = jadwalActivity;

        // The route is HTML, so it is parsed and kept as a spannable buffer.
        holder.mJurusan.setText(Html.fromHtml(rute), TextView.BufferType.SPANNABLE);

        // Removing the colon turns "07:30" into 730, an HHmm integer that can be compared with
        // jam_comp.
        int jam_berangkat = Integer.parseInt(mJadwal.getJam_berangkat().replace(":",""));
        String jam = new SimpleDateFormat("HHmm").format(Calendar.getInstance().getTime());
        // tgl_berangkat is compared as text, so it must use this same dd-MM-yyyy form to match.
        String tgl = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
        // departures within the next three hours are marked
        int jam_comp = Integer.parseInt(jam) +300;
        // One named build flavor hides the seat count; every other flavor shows it.
        if (BuildConfig.FLAVOR.equals("sunjaya")){
            holder.mKursi.setVisibility(View.GONE);
        }else {
            holder.mKursi.setVisibility(View.VISIBLE);
        }

        // Both values are dd-MM-yyyy text, so the match is an exact string comparison.
        if (tgl.equals(tgl_berangkat)){
            // Example: at 14:05, jam is 1405 and jam_comp is 1705. A 16:30 departure gives 1630 <
            // 1705 and is marked, as is any earlier time today; 17:05 or later is not.
            if (jam_berangkat < jam_comp) {
                holder.mKet.setVisibility(View.VISIBLE);
                holder.mBackground.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorShadowTop));
            }else {
                holder.mKet.setVisibility(View.GONE);
                holder.mBackground.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorCardBackground));
            }
        }

        // Only the first promo entry is read. When its kursi is SEMUA, the full price is struck
        // through above the discounted one. Example: tarif 150000 and nominal 20000 show 150000
        // struck and 130000 in red, both through toRupiahFormat.
        if(mJadwal.getPromo().size() > 0){
            if(mJadwal.getPromo().get(0).getKursi().equalsIgnoreCase("SEMUA")){
                String nominal = "<p style='text-align:center'><strike><small>"+harga+"</small></strike></font><br>" +
                        "<font color='#EF5350'><b>"+StringUtils.toRupiahFormat(String.valueOf(mJadwal.getTarif()-mJadwal.getPromo().get(0).getNominal()))+"</b></font></p>";
                String kursi = "Tersedia <font color='#EF5350'><b>"+sisakursi+"</b></font> Kursi";
                String jam_tampil = "<b><font color='#EF5350'>"+ mJadwal.getJam_berangkat()+"</font></b> (Estimasi perjalanan "+mJadwal.getEstimasi_waktu_tempuh()+" Jam)";
                holder.mJamBerangkat.setText(Html.fromHtml(jam_tampil));
                holder.mKursi.setText(Html.fromHtml(kursi), TextView.BufferType.SPANNABLE);
                holder.mLayanan.setText(mJadwal.getNama_layanan());
                holder.mHarga.setText(Html.fromHtml(nominal), TextView.BufferType.SPANNABLE);

                holder.mSale.setVisibility(View.GONE);
            }else{
                String kursi = "Tersedia <font color='#EF5350'><b>"+sisakursi+"</b></font> Kursi";
                String jam_tampil = "<b><font color='#EF5350'>"+ mJadwal.getJam_berangkat()+"</font></b> (Estimasi perjalanan "+mJadwal.getEstimasi_waktu_tempuh()+" Jam)";
                // For any other kursi value, the price shows as a range: the discounted amount
                // "s/d" the full tarif, e.g. 130000 s/d 150000.
                int nominal = mJadwal.getTarif()-mJadwal.getPromo().get(0).getNominal();
                String nominal_promo = "<p style='text-align:center'><font color='#EF5350'><b>"+StringUtils.toRupiahFormat(String.valueOf(nominal))+"</b></font><br> s/d <br><font color='#EF5350'> <b>"+harga+"</b></font></p>";

                holder.mJamBerangkat.setText(Html.fromHtml(jam_tampil));
                holder.mKursi.setText(Html.fromHtml(kursi), TextView.BufferType.SPANNABLE);
                holder.mLayanan.setText(mJadwal.getNama_layanan());
                holder.mHarga.setText(Html.fromHtml(nominal_promo), TextView.BufferType.SPANNABLE);
                holder.mSale.setVisibility(View.GONE);
            }


        }else{
            // With no promo entries, only the full tarif is shown. mSale ends hidden in all three
            // branches.
            String nominal = "<p style='text-align:center'><b><font color='#EF5350'>"+harga+"</font><b></p>";
            String kursi = "Tersedia <font color='#EF5350'><b>"+sisakursi+"</b></font> Kursi";
            String jam_tampil = "<b><font color='#EF5350'>"+ mJadwal.getJam_berangkat()+"</font></b> (Estimasi perjalanan "+mJadwal.getEstimasi_waktu_tempuh()+" Jam)";

            holder.mJamBerangkat.setText(Html.fromHtml(jam_tampil));
            holder.mKursi.setText(Html.fromHtml(kursi), TextView.BufferType.SPANNABLE);
            holder.mLayanan.setText(mJadwal.getNama_layanan());
            holder.mHarga.setText(Html.fromHtml(nominal), TextView.BufferType.SPANNABLE);
            holder.mSale.setImageResource(R.drawable.ic_nonsale);
            holder.mSale.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mJadwals.size();
    }

    /**
     * Registers itself as the row's click listener once at creation. The data it forwards comes
     * from the fields filled in by each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private JadwalActivity jadwalActivity;
        private TextView mJurusan;
        private TextView mJamBerangkat;
        private TextView mKursi;
        private TextView mHarga;
        private Chip mLayanan;
        private  ImageView mSale;
        private TextView mKet;
        private Jadwal mJadwal;
        private RelativeLayout mBackground;

        private ViewHolder(View itemView) {
            super(itemView);
            mJurusan = itemView.findViewById(R.id.primary);
            mJamBerangkat = itemView.findViewById(R.id.secondary);
            mKursi = itemView.findViewById(R.id.third);
            mLayanan = itemView.findViewById(R.id.fourth);
            mHarga = itemView.findViewById(R.id.fifth);
            mSale = itemView.findViewById(R.id.sale);
            mKet = itemView.findViewById(R.id.ket);
            mBackground = itemView.findViewById(R.id.background);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Sends the Jadwal stored by the latest bind to the activity stored by that same bind.
            jadwalActivity.intentToKursi(mJadwal);
        }
    }
}
