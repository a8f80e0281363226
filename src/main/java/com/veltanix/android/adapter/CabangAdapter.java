/*
 * Shows Cabang rows grouped under sticky city headers and, on a tap, hands the chosen row back to
 * CabangActivity as its result. Rows come from setArray or setFilter, and one of them must run
 * before the RecyclerView first asks for a count. Once setDataSearch stores a non-null text,
 * binding goes through highlight, which bolds each match in the name and kode. Header ids and
 * header labels are both read from the row's kota.
 */
package com.veltanix.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.veltanix.android.R;
import com.veltanix.android.activity.reservasi.CabangActivity;
import com.veltanix.android.model.Cabang;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class CabangAdapter extends RecyclerView.Adapter<CabangAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private List<Cabang> arrlist;
    private Context context;
    private CabangActivity cabangActivity;
    /**
     * Null until setDataSearch runs. Any non-null value, even an empty one, sends binding through
     * highlight.
     */
    private String search = null;
    private Activity parentAct;

    public CabangAdapter(Context context, CabangActivity cabangActivity) {
        this.context = context;
        this.cabangActivity = cabangActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_cabang, parent, false);
        return new CabangAdapter.ViewHolder(v);

    }

    /**
     * Only stores the text. Rows already on screen keep their old look until they are rebound, for
     * example by the notify in setFilter.
     */
    public void setDataSearch(String search) {
        this.search = search;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list reach this adapter, and no
     * change notification is sent.
     */
    public void setArray(List<Cabang> arrlist) {
        this.arrlist = arrlist;
    }

    public void setActivity(Activity parentAct) {
        this.parentAct = parentAct;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setFilter(List<Cabang> listItems) {
        // Copies into a fresh list, so the adapter stops sharing the list given to setArray.
        // notifyDataSetChanged then rebinds every visible row, which also applies a newly set
        // search.
        arrlist = new ArrayList<>();
        arrlist.addAll(listItems);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Cabang cabang = arrlist.get(position);
        if (search != null) {
            holder.mCabang.setText(highlight(search, cabang.getNama()));
            holder.mKode.setText(highlight(search, cabang.getKode()));
        } else {
            holder.mCabang.setText(cabang.getNama());
            holder.mKode.setText(cabang.getKode());
        }
        holder.mAlamat.setText(cabang.getAlamat());

        // Set again on every bind so a recycled row always returns the Cabang it now shows. The
        // result carries it under the "cabang" key with RESULT_OK, and the screen then closes.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("cabang", cabang);
            cabangActivity.setResult(Activity.RESULT_OK, intent);
            cabangActivity.finish();
        });
    }

    /**
     * The header id is the hash of the first word of kota, ignoring case, kept non-negative as the
     * header decoration needs, so consecutive rows whose city starts with the same word share one
     * header. Any word works, punctuation aside.
     */
    @Override
    public long getHeaderId(int position) {
        Cabang cabang = arrlist.get(position);
        // Example: a hash of -1 becomes 4294967295 after the mask.
        return cabang.getKota().split(" ")[0].toUpperCase().hashCode() & 0xffffffffL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_header, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = holder.itemView.findViewById(R.id.primary);
        // The label shows the full kota while the id uses only its first word, so cities sharing a
        // first word sit under one header carrying a single row's full name.
        textView.setText(arrlist.get(position).getKota());
    }

    @Override
    public int getItemCount() {
        return arrlist.size();
    }


    /**
     * Example: search "ba" on "Bandung Barat" normalizes to "bandung barat" and bolds 0..2 and
     * 8..10. The result is either the original String or a SpannableString copy of it with bold
     * spans.
     */
    public static CharSequence highlight(String search, String originalText) {
        // ignore case and accents
        // the same thing should have been done for the search text
        String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

        int start = normalizedText.indexOf(search);
        Spannable highlighted = new SpannableString(originalText);
        // When nothing matches, or the search is empty, the plain string is returned instead of a
        // Spannable.
        if (start < 0 || search.isEmpty()) {
            // not found, nothing to do
            return originalText;
        } else {
            while (start >= 0) {
                // Spans go on originalText at indices found in normalizedText. The min calls keep
                // both ends within originalText's length, so setSpan never gets an index past its
                // end.
                int spanStart = Math.min(start, originalText.length());
                int spanEnd = Math.min(start + search.length(), originalText.length());

                highlighted.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Resuming at spanEnd keeps matches from overlapping: "aa" in "aaa" is bolded
                // once, at 0..2. The loop stops when indexOf returns -1.
                start = normalizedText.indexOf(search, spanEnd);
            }
        }

        return highlighted;
    }

    /**
     * Finds the three text views once per inflated row, so each bind only sets their text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mCabang;
        TextView mKode;
        TextView mAlamat;

        public ViewHolder(View itemView) {
            super(itemView);
            mCabang = itemView.findViewById(R.id.primary);
            mKode = itemView.findViewById(R.id.secondary);
            mAlamat = itemView.findViewById(R.id.third);
        }
    }
}
